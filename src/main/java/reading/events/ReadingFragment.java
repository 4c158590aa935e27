/*
 * Immutable value holding a filename and four optional Integer offsets, start and end within the
 * fragment and in absolute terms. equals, hashCode and toString cover all five fields, and
 * ContentReadEvent writes any null offset as 0 when it serializes them.
 */
package reading.events;

import java.util.Objects;

public final class ReadingFragment {
    public final String filename;
    /**
     * The offsets are boxed, so here an absent offset is kept apart from 0, even though
     * ContentReadEvent.toJson writes both the same way.
     */
    public final Integer fragmentStartOffset;
    public final Integer fragmentEndOffset;
    public final Integer absoluteStartOffset;
    public final Integer absoluteEndOffset;

    public ReadingFragment(String filename, Integer fragmentStartOffset, Integer fragmentEndOffset,
            Integer absoluteStartOffset, Integer absoluteEndOffset) {
        this.filename = filename;
        this.fragmentStartOffset = fragmentStartOffset;
        this.fragmentEndOffset = fragmentEndOffset;
        this.absoluteStartOffset = absoluteStartOffset;
        this.absoluteEndOffset = absoluteEndOffset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReadingFragment)) {
            return false;
        }
        ReadingFragment other = (ReadingFragment) o;
        // Objects.equals treats two null offsets as equal, and a null never equals a set value,
        // not even 0.
        if (!Objects.equals(filename, other.filename)) {
            return false;
        }
        if (!Objects.equals(fragmentStartOffset, other.fragmentStartOffset)) {
            return false;
        }
        if (!Objects.equals(fragmentEndOffset, other.fragmentEndOffset)) {
            return false;
        }
        if (!Objects.equals(absoluteStartOffset, other.absoluteStartOffset)) {
            return false;
        }
        if (!Objects.equals(absoluteEndOffset, other.absoluteEndOffset)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // filename is dereferenced directly, so it must be non-null for hashing, while null
        // offsets count as 0. Example: with every offset null, the result is the filename hash
        // times 31 to the fourth power, wrapping on overflow.
        int result = filename.hashCode() * 31;
        result = (result + (fragmentStartOffset == null ? 0 : fragmentStartOffset.hashCode())) * 31;
        result = (result + (fragmentEndOffset == null ? 0 : fragmentEndOffset.hashCode())) * 31;
        result = (result + (absoluteStartOffset == null ? 0 : absoluteStartOffset.hashCode())) * 31;
        return result + (absoluteEndOffset != null ? absoluteEndOffset.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("ReadingFragment(filename=").append(filename).append(", fragmentStartOffset=")
                .append(fragmentStartOffset).append(", fragmentEndOffset=").append(fragmentEndOffset)
                .append(", absoluteStartOffset=").append(absoluteStartOffset)
                .append(", absoluteEndOffset=").append(absoluteEndOffset).append(')').toString();
    }
}
