/*
 * Value key made of a type, a title, a sort order and a filter, compared field by field so that
 * equal keys also hash alike.
 */
package banner;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

public class CacheKey {
    public final int type;
    public final String title;
    /**
     * sortOrder and filter can change and take part in equals and hashCode, so changing them on a
     * key already stored in a hash-based map stops lookups from finding it.
     */
    public int sortOrder;
    public NewspaperFilter filter;

    public CacheKey(final int type, final String title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Exact class comparison, so an instance of a subclass is never equal to a CacheKey.
        if (o == null || CacheKey.class != o.getClass()) return false;

        final CacheKey cacheKey = (CacheKey) o;

        if (type != cacheKey.type) return false;
        if (sortOrder != cacheKey.sortOrder) return false;
        if (title != null ? !title.equals(cacheKey.title) : cacheKey.title != null) return false;
        return filter != null ? filter.equals(cacheKey.filter) : cacheKey.filter == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, plus fixed constants, so equal keys
        // always get equal hashes.
        int result = type;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + 0;
        result = 31 * result + 0;
        result = 31 * result + sortOrder;
        result = 31 * result + (filter != null ? filter.hashCode() : 0);
        result = 31 * result + 1;
        return result;
    }
}
