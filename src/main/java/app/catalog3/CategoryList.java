package app.catalog3;

import android.text.TextUtils;

/**
 * A language of the catalog's filters: its code (cid), display title and the number of titles in
 * it.
 */
public class CategoryList extends CatalogBase {

    public final String cid;
    public final String title;
    public int count;

    public CategoryList(String cid, String title) {
        this.cid = cid;
        this.title = title;
    }

    public CategoryList(String cid, String title, int count) {
        this(cid, title);
        this.count = count;
    }

    /**
     * A locale name such as "zh_TW" or "zh_CN_#Hans" as a language tag the web pages take: "zh-TW".
     */
    public static String toLanguageCode(String localeName) {
        if (TextUtils.isEmpty(localeName)) {
            return "en";
        }
        String code = localeName;
        int script = code.indexOf("_#");
        if (script >= 0) {
            code = code.substring(0, script);
        }
        return code.replace('_', '-');
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CategoryList)) return false;
        CategoryList other = (CategoryList) o;
        return cid != null ? cid.equals(other.cid) : other.cid == null;
    }

    @Override
    public int hashCode() {
        return cid != null ? cid.hashCode() : 0;
    }

    @Override
    public String toString() {
        return title != null ? title : String.valueOf(cid);
    }
}
