/*
 * Static helpers for the reading screens. They clear RxJava subscription sets, compute view
 * rectangles relative to a container or to the window's visible area, and build a divider view.
 * They also give top and bottom insets for the reader's navigation bars, which drop to zero while
 * the books provider's singleTapZoom flag is set, and read the status-bar height, screen size and
 * a search field's width. Global state is read only through AppComponent2.current().
 */
package app.reading.view;

import static app.ui.UiUtils.density;
import static app.ui.UiUtils.dpToPx;
import static app.ui.UiUtils.isLargeScreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Pair;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.localstore.LocalStoreDetailedListBase;

import app.di3.AppComponent2;
import androidx.collection.LruCache;

public class LayoutUtils {
    /** Cancels every task kept in the set (clearing all data); the set stays usable. */
    public static void clear(io.reactivex.disposables.CompositeDisposable disposables) {
        disposables.clear();
    }

    /**
     * The rect starts at the view's measured size at 0,0 and is shifted by the left and top of the
     * view and of each ancestor below container. A view at left 10 inside a parent at left 20
     * under container ends at left 30. If container is not an ancestor, the offsets add up to the
     * top of the hierarchy.
     */
    public static Rect getRelativeRect(View layout, ViewGroup container) {
        Rect rect = new Rect(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        View child = layout;

        while (child != container && child != null) {
            rect.offset(child.getLeft(), child.getTop());
            child = (ViewGroup) child.getParent();
        }

        return rect;
    }

    /**
     * Drops every subscription the bag holds; the bag stays usable for the next ones.
     */
    public static void reset(io.reactivex.disposables.CompositeDisposable disposables) {
        // Unlike clear, a null set is ignored here.
        if (disposables != null) {
            disposables.clear();
        }
    }

    public static void dismissQuietly(LruCache menu) {
        if (menu != null) {
            try {
                // trimToSize(-1) evicts every entry, even zero-sized ones; any exception it throws
                // is swallowed.
                menu.trimToSize(-1);
            } catch (Exception ignored) { }
        }
    }

    /**
     * A 1dp horizontal line spanning its parent less 16dp on each side. It carries LinearLayout
     * params, so it belongs in a LinearLayout.
     */
    public static FrameLayout createDivider(Context context) {
        FrameLayout result = new FrameLayout(context);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1));
        lp.setMargins(dpToPx(16), 0, dpToPx(16),0);
        result.setLayoutParams(lp);
        result.setBackgroundResource(R.color.grey_10);
        return result;
    }

    /**
     * Takes the drawable's own padding and raises left, right and top to at least 8dp, while
     * bottom keeps the drawable's value. At density 2, a drawable left padding of 4 becomes 16.
     */
    public static Rect getPaddingRect(Drawable background) {
        Rect paddingRect = new Rect();
        background.getPadding(paddingRect);
        int padding = (int)(density * 8);
        paddingRect.left = Math.max(padding, paddingRect.left);
        paddingRect.right = Math.max(padding, paddingRect.right);
        paddingRect.top = Math.max(padding, paddingRect.top);
        return paddingRect;
    }

    /**
     * Room for the bottom navigation bar: 44dp plus 2px on large screens, or the bar's dimension
     * plus 8dp plus 2px elsewhere. At density 2 on a large screen this is 90px.
     */
    public static int getBottomInset() {
        if (!AppComponent2.current().getBooksProvider().singleTapZoom) {
            if (isLargeScreen()) {
                return 2 + dpToPx(44);
            } else {
                Resources resources = AppComponent2.current().appContext.getResources();
                return 2 + resources.getDimensionPixelSize(R.dimen.newspaper_view_navigation_bottom_height)
                    + dpToPx(8);
            }
        }
        return 0;
    }

    public static int getTopInset() {
        if (!AppComponent2.current().getBooksProvider().singleTapZoom) {
            Resources resources = AppComponent2.current().appContext.getResources();
            // The top navigation bar's height plus 2px.
            return 2 + resources.getDimensionPixelOffset(R.dimen.newspaper_view_navigation_top_height);
        }
        return 0;
    }

    /**
     * The status bar's height, which the page keeps clear of outside full screen.
     */
    public static int getTopPadding() {
        Resources resources = AppComponent2.current().appContext.getResources();
        // getIdentifier returns 0 when the platform has no such dimension, which makes the padding
        // 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Pair<Integer, Integer> getScreenSize() {
        WindowManager wm = (WindowManager) AppComponent2.current().appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        try {
            // If Display.getSize is missing, the method falls back to getWidth and getHeight. The
            // pair holds width then height in pixels.
            display.getSize(size);
        } catch (NoSuchMethodError e) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        return new Pair<>(size.x, size.y);
    }

    /**
     * Width of a tablet screen's search field: it spans the list beside the filter panel, so the
     * screen's width less the panel's (the app's screen when no context is given).
     */
    public static int getSearchViewWidth(Context context) {
        int width = context != null ? app.ui.UiUtils.getDisplaySize(context).x : getScreenSize().first;
        return width - dpToPx(LocalStoreDetailedListBase.FILTER_PANEL_WIDTH_DP);
    }

    /**
     * Gives the view's bounds relative to the part of the activity window left visible, for
     * example the area above a soft keyboard.
     */
    public static Rect getVisibleFrame(View view, Activity activity) {
        Rect visibleFrame = new Rect();
        Rect activityFrame = new Rect(
            0, 0,
            activity.getWindow().getDecorView().getWidth(),
            activity.getWindow().getDecorView().getHeight()
        );

        computeVisibleFrame(view, visibleFrame, activityFrame);
        return visibleFrame;
    }

    /**
     * tmpRect is scratch space that this method overwrites with the window's visible display
     * frame, so its incoming values do not matter.
     */
    public static void computeVisibleFrame(View view, Rect visibleFrame, Rect tmpRect) {
        int[] coords = new int[2];

        // calculate the location of the view
        view.getLocationOnScreen(coords);

        // calculate the display frame to ensure we get the visible portion of the container
        // (e.g. space not covered by the keypad)
        view.getWindowVisibleDisplayFrame(tmpRect);

        // calculate the offsets of the view against the visible display frame
        visibleFrame.left = coords[0] - tmpRect.left;
        // A view at screen y 500 under a visible frame starting at y 80 gets top 420, and right
        // and bottom add its width and height.
        visibleFrame.top = coords[1] - tmpRect.top;
        visibleFrame.right = visibleFrame.left + view.getWidth();
        visibleFrame.bottom = visibleFrame.top + view.getHeight();
    }
}
