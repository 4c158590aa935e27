/*
 * Sizes its dialog window from the screen size and watches its content view for layout changes
 * through LayoutChangeListener; EditBookmarkDialog and CollectionsDialog override sizeToWindow.
 */
package bookmarks;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import app.authorization.LayoutChangeListener;
import app.ui.UiUtils;

public class SizedDialog extends Dialog {

    /**
     * 600 dp in pixels, the smallest width and height an extra large screen gets.
     */
    public static final int MIN_SIZE = UiUtils.dpToPx(600);

    public int factor = -1;

    public SizedDialog(Context context) {
        super(context);
    }

    public void sizeToWindow() {
        Point screenSize = UiUtils.getDisplaySize(getContext());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());

        // large screens use 70% of the screen, but never less than the minimum size
        int w1 = (int)(0.7 * screenSize.x);
        w1 = w1 < MIN_SIZE ? MIN_SIZE : w1;

        int h1 = (int)(0.7 * screenSize.y);
        h1 = h1 < MIN_SIZE ? MIN_SIZE : h1;

        // Other screens take 90% of each side with no floor. Example: a 1000x1600 px screen gives
        // 900x1440.
        lp.width = UiUtils.isExtraLargeScreen() ? w1 : (int)(0.9 * screenSize.x);
        lp.height = UiUtils.isExtraLargeScreen() ? h1 : (int)(0.9 * screenSize.y);

        getWindow().setAttributes(lp);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        view.addOnLayoutChangeListener(new LayoutChangeListener(this));
    }
}
