package com.evsanor.dravino.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A finger on the screen. It finds what the windows show (the topmost window first: a dialog or
 * popup over the activity), checks that the view is shown and on screen at non-zero size, and taps
 * the middle of its visible part with a touch down and up sent to its window's root, as Android
 * sends them: whatever lies on top there (a covering view, the view's clickable parent) takes the
 * tap, and a tap under another window that takes it (a dialog, a popup over the point, another activity's
 * screen) fails. No controller's method is called.
 */
public final class Touch {
    private Touch() {
    }

    /** The roots of the shown windows, the topmost first. */
    public static List<View> windows(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        List<View> shown = new ArrayList<>();
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown()) {
                shown.add(views.get(i));
            }
        }
        if (shown.isEmpty()) {
            shown.add(activity.getWindow().getDecorView());
        }
        return shown;
    }

    /** The shown view, in the topmost window that has one, whose text or description is the words (else contains them); null if none. */
    public static View find(Activity activity, String words) {
        for (View root : windows(activity)) {
            View found = find(root, words, true);
            if (found == null) {
                found = find(root, words, false);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view on screen under root whose text or description is (whole, or contains) the words; null if none. */
    public static View find(View root, String words, boolean whole) {
        if (!root.isShown()) {
            return null;
        }
        String text = root instanceof TextView ? String.valueOf(((TextView) root).getText()) : null;
        String description = root.getContentDescription() == null ? null : root.getContentDescription().toString();
        for (String said : new String[] {text, description}) {
            if (said != null && (whole ? said.trim().equals(words) : said.contains(words)) && onScreen(root)) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) root).getChildAt(i), words, whole);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the words show in a window, on screen at non-zero size. */
    public static boolean shows(Activity activity, String words) {
        View view = find(activity, words);
        return view != null && onScreen(view);
    }

    /** Whether the view is shown with a visible part of non-zero size inside its window. */
    public static boolean onScreen(View view) {
        Rect visible = new Rect();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && view.getLocalVisibleRect(visible) && !visible.isEmpty();
    }

    /** Taps the words where the topmost window that shows them shows them. */
    public static void tap(Activity activity, String words) {
        View view = find(activity, words);
        assertTrue("Not shown: " + words, view != null);
        tap(view);
    }

    /** Presses the back key: its down and up go to the topmost window, as Android sends them. */
    public static void back(Activity activity) {
        View top = windows(activity).get(0);
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
    }

    /** Taps the view in the middle of its visible part. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        Rect visible = new Rect();
        // the visible part in its window's coordinates (a local rect is offset wrongly inside an
        // alert dialog's button bar)
        assertTrue("Not on screen at non-zero size: " + view, onScreen(view) && view.getGlobalVisibleRect(visible));
        View root = view.getRootView();
        float x = visible.exactCenterX();
        float y = visible.exactCenterY();
        assertTrue("Off its window: " + view, x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        // a window above takes the touch, as on a device: a focusable modal one (a dialog) wherever
        // it falls, another (a popup) where it spans the point
        Rect window = place(root);
        List<View> roots = ((ShadowWindowManagerImpl) Shadow.extract(view.getContext().getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
        for (int i = roots.contains(root) ? roots.indexOf(root) + 1 : roots.size(); i < roots.size(); i++) {
            int flags = ((android.view.WindowManager.LayoutParams) roots.get(i).getLayoutParams()).flags;
            boolean modal = (flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
            assertTrue("Under another window: " + view + " under " + roots.get(i), !roots.get(i).isShown()
                    || !modal && !place(roots.get(i)).contains(window.left + (int) x, window.top + (int) y));
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Pulls the view down with a finger from the upper part of its visible part (a down, moves over
     * half its height, an up, sent to its window's root), then draws the screen's frames at their
     * times, as a device does, so view animations started by the pull end (a pull-to-refresh's
     * spinner starts the refresh only when its slide ends; Robolectric's own animation runner never
     * tells the view).
     */
    public static void pull(View view) {
        ShadowLooper.idleMainLooper();
        Rect visible = new Rect();
        assertTrue("Not on screen at non-zero size: " + view, onScreen(view) && view.getGlobalVisibleRect(visible));
        View root = view.getRootView();
        float x = visible.exactCenterX();
        float y = visible.top + visible.height() / 8f;
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        try {
            long start = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 20; i++) {
                root.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16, MotionEvent.ACTION_MOVE, x, y + i * visible.height() / 40f, 0));
            }
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + 340, MotionEvent.ACTION_UP, x, y + visible.height() / 2f, 0));
            android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
            for (int frame = 0; frame < 40; frame++) {
                ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(Shadow.extract(root), "setDrawingTime",
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(long.class, SystemClock.uptimeMillis()));
                root.draw(canvas);
            }
        } finally {
            org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
        }
    }

    /** The view drawn into a bitmap of its size (with the window's root: the screen as drawn). */
    public static android.graphics.Bitmap drawn(View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** Where the window manager puts a window's root on the screen: by its gravity and offsets. */
    static Rect place(View root) {
        android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
        android.util.DisplayMetrics screen = root.getResources().getDisplayMetrics();
        Rect placed = new Rect();
        android.view.Gravity.apply(params.gravity == 0 ? android.view.Gravity.TOP | android.view.Gravity.LEFT : params.gravity,
                root.getWidth(), root.getHeight(), new Rect(0, 0, screen.widthPixels, screen.heightPixels), params.x, params.y, placed);
        return placed;
    }
}
