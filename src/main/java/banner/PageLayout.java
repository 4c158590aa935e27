/*
 * Lays out a grid of cover pages for the current display. The constructor reads the screen size,
 * the shadow paddings and a density-based margin, then calls updateLayout. updateLayout picks a
 * column count and a page width. With minColumns 0, columns are fitted to the height left after a
 * 44dp strip. Otherwise they are fitted across the width minus margins and shadow padding. Both
 * paths run computeColumns and never go below 2 columns. getScale gives the ratio between page
 * height and page width, which toString also uses.
 */
package banner;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.reading.view.LayoutUtils;

import com.evsanor.dravino.android.china.R;

import app.ui.UiUtils;

public class PageLayout {
    public final Rect issueShadowPadding;
    public final Rect shadowPadding;
    public final int margin;
    public boolean hub;
    public int screenWidth;
    public boolean landscape;
    public int columns;
    public int pageWidth;

    public PageLayout(Context context, boolean hub) {
        // XOR with 1 flips the flag, giving 0 on large screens and 1 on others.
        int minColumns = (UiUtils.isLargeScreen() ? 1 : 0) ^ 1;
        this.hub = hub;
        if (UiUtils.isLargeScreen()) {
            // At density 2 the margin is 32 px on large screens and 28 px on others.
            margin = (int) (UiUtils.density * 16f);
        } else {
            margin = (int) (UiUtils.density * 14f);
        }
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        landscape = displayMetrics.widthPixels >= displayMetrics.heightPixels;

        context.getResources().getDimensionPixelOffset(R.dimen.menu_list_item_width);
        if (UiUtils.isLargeScreen()) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        }

        issueShadowPadding = LayoutUtils.getPaddingRect(context.getResources().getDrawable(R.drawable.issue_shadow));
        shadowPadding = LayoutUtils.getPaddingRect(context.getResources().getDrawable(R.drawable.shadow2));

        // The first layout uses the display's pixel size and the minColumns chosen above.
        updateLayout(displayMetrics.widthPixels, displayMetrics.heightPixels, minColumns);
    }


    // minColumns is 0 on large screens, where the columns are fitted to the available height
    public void updateLayout(int width, int height, int minColumns) {
        landscape = width >= height;
        float pageHeight;
        screenWidth = width;
        if (minColumns == 0) {
            final float availableHeight = height - 44f * UiUtils.density;
            float pageMinHeight = UiUtils.dpToPx(190);
            // For example, with 1600 px of height at density 2, availableHeight is 1512. If
            // dpToPx(190) is 380 px and the scale is 1, this gives 3 columns.
            final int columns = (int) (availableHeight / (getScale() * pageMinHeight));
            this.columns = Math.max(2, computeColumns(width, height, columns));
            final float scale = 1 / getScale();
            // One set of top and bottom padding is added across the whole height, and then each
            // page's own padding is taken off: pageHeight is (H + p) / n minus p.
            pageHeight = (availableHeight + issueShadowPadding.top + issueShadowPadding.bottom) / this.columns;
            pageHeight = pageHeight - issueShadowPadding.top - issueShadowPadding.bottom;
            pageHeight *= scale;
            pageWidth = (int) pageHeight;

            minColumns = Math.max(2, (int) (availableHeight / UiUtils.dpToPx(124)));
        } else {
            // For example, width 1080 minus 2 × 28 margin gives 1024. With 24 px of side shadow,
            // widthAvailable is 1000. If dpToPx(190) is 380, that gives 2 columns of 500 px each.
            float realHeight = (float) width - margin * 2;
            float widthAvailable = realHeight - (issueShadowPadding.left + issueShadowPadding.right);

            int minWidth = 190;
            final int columns = (int) (widthAvailable / UiUtils.dpToPx(minWidth));
            final int calculatedColumns = Math.max(2, computeColumns(width, height, columns));
            this.columns = calculatedColumns;

            pageWidth = (int) (widthAvailable / this.columns * 1f);

        }
    }

    public final int computeColumns(int width, int height, int columns) {
        // The extra column applies only to hub layouts in portrait.
        if (hub && !landscape) {
            final boolean lowDensity = UiUtils.density <= 1.5f;
            final boolean smallTablet = (UiUtils.isLargeScreen() && UiUtils.screenSize < 4 ? 1 : 0) != 0;
            // Width and height must be within a ratio of 1.4. A 1200×1600 screen gives 1.33 and
            // qualifies; a 1080×1920 screen gives 1.78 and does not.
            if (lowDensity && smallTablet && ((float) Math.max(width, height) / Math.min(width, height) < 1.4f)) {
                columns = columns + 1;
            }

        }
        return columns;
    }

    public final float getScale() {
        // Pages on screens that are not large are 1.36 times taller than wide; on large screens
        // they are square.
        return (UiUtils.isLargeScreen()) ? 1f : 1.36f;
    }

    @Override
    public String toString() {
        // For example, a pageWidth of 500 on a screen that is not large prints Height=680.
        return "Height=" + (int) (pageWidth * getScale()) + " Width=" + pageWidth + " Hub=" + hub;
    }
}
