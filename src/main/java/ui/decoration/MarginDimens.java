/*
 * Holds four dimension resource ids for DividerDecoration margins, where 0 means no margin, and
 * compares instances by those four values.
 */
package ui.decoration;

import androidx.annotation.DimenRes;

public final class MarginDimens {
    public final int left, top, right, bottom;

    /**
     * Each set bit of defaultsMask (1 left, 2 top, 4 right, 8 bottom) replaces that dimension with 0.
     */
    public MarginDimens(@DimenRes int left,
                        @DimenRes int top,
                        @DimenRes int right,
                        @DimenRes int bottom,
                        int defaultsMask) {
        // For example, mask 5 (bits 1 and 4) zeroes left and right and keeps top and bottom.
        this.left = (defaultsMask & 1) != 0 ? 0 : left;
        this.top = (defaultsMask & 2) != 0 ? 0 : top;
        this.right = (defaultsMask & 4) != 0 ? 0 : right;
        this.bottom = (defaultsMask & 8) != 0 ? 0 : bottom;
    }

    public MarginDimens() {
        // Mask 15 sets all four bits, so every side is 0 and DividerDecoration applies no inset.
        this(0, 0, 0, 0, 15);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MarginDimens)) {
            return false;
        }
        MarginDimens other = (MarginDimens) o;
        if (left != other.left) {
            return false;
        }
        if (top != other.top) {
            return false;
        }
        if (right != other.right) {
            return false;
        }
        return bottom == other.bottom;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal instances share a hash.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    @Override
    public String toString() {
        return "MarginDimens(left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + ')';
    }
}
