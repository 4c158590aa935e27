/*
 * Computes the leading-edge gap of RecyclerView items built from a list of PageEntry, leaving no
 * gap before an odd page that directly follows its preceding page so that such pairs sit flush.
 * The leading side is left, or right when reversed. Section starts and itemCount are fixed from
 * the list passed to the constructor, so first- and last-item handling follows that list rather
 * than the adapter's current count. Mode 0 also adds half gaps above and below each item.
 */
package ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import pages.PageEntry;

public final class SectionSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int mode;
    public final boolean reversed;
    public final int spacing;
    public Set<Integer> sectionStarts;
    public int itemCount;

    public SectionSpacingDecoration(boolean reversed, int spacing, List<PageEntry> items, int mode) {
        this.mode = mode;
        this.reversed = reversed;
        this.spacing = spacing;

        this.sectionStarts = new LinkedHashSet<>();

        if (items.isEmpty()) {
            return;
        }

        itemCount = items.size();
        sectionStarts = new LinkedHashSet<>();

        int previousPageIndex = -1;

        int i = 0;
        for (PageEntry item : items) {
            // With pages 1, 2, 3, 4 only index 2 is recorded: page 1 has no predecessor, and pages
            // 2 and 4 are even.
            if (previousPageIndex == item.pageNumber - 1 && item.pageNumber % 2 == 1) {
                sectionStarts.add(i);
            }

            previousPageIndex = item.pageNumber;
            i++;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        int horizontalSpacing = 0;
        if (position <= 0 || !sectionStarts.contains(position)) {
            horizontalSpacing = spacing;
        }

        if (reversed) {
            outRect.right = horizontalSpacing;
        } else {
            outRect.left = horizontalSpacing;
        }

        // Mode 0 keeps spacing at both ends and half spacing vertically
        if (mode == 0) {
            // A single item only gets the first-item half gap, since the last-item branch is not
            // reached once position 0 matches.
            if (position == 0) {
                if (reversed) {
                    outRect.right = spacing / 2;
                } else {
                    outRect.left = spacing / 2;
                }
            } else if (position == itemCount - 1) {
                if (reversed) {
                    outRect.left = spacing;
                } else {
                    outRect.right = spacing;
                }
            }

            outRect.top = spacing / 2;
            outRect.bottom = spacing / 2;
            return;
        }

        // Other modes remove the vertical gaps and the outer gap before the first item.
        outRect.top = 0;
        outRect.bottom = 0;

        if (position == 0) {
            if (reversed) {
                outRect.right = 0;
            } else {
                outRect.left = 0;
            }
        } else if (position == itemCount - 1) {
            if (reversed) {
                outRect.left = 0;
            } else {
                outRect.right = 0;
            }
        }
    }
}
