/*
 * ViewHolder for a page thumbnail whose title view depends on the screen size. On phones,
 * applyScrollEffect scales, fades and colours the thumbnail by its position, while large screens
 * are left as laid out.
 */
package app.pageslider;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;

import app.article.model.PageSection;
import app.di3.AppComponent2;
import app.ui.UiUtils;

public class PageThumbnailHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final ViewGroup parent;
    /**
     * Must be set before applyScrollEffect runs on a phone, as its isSelected is read there.
     */
    public PageSection itemState;
    public View rootView;
    public final TextView titleView;

    public PageThumbnailHolder(View view, ViewGroup parentView) {
        super(view);
        container = view;
        parent = parentView;
        rootView = view.findViewById(R.id.root);
        titleView = view.findViewById(UiUtils.isLargeScreen() ? com.appboy.R.id.text : R.id.textPhone);
        titleView.setVisibility(View.VISIBLE);
        if (!UiUtils.isLargeScreen())
            view.setBackgroundResource(0);
    }

    // Scales, fades and tints the item by its distance from a point just above the parent's vertical center.
    public void applyScrollEffect() {
        if (!UiUtils.isLargeScreen()) {
            // Example: parent height 800 px and 44 dp = 88 px give a center of 312; top 312 gives
            // scale 1, top 0 gives 1 - 312/488 ≈ 0.36, and top 800 gives scale 0 and alpha 0.
            int parentCenterY = (int) (parent.getMeasuredHeight() / 2f);
            parentCenterY -= UiUtils.dpToPx(44);
            float d = Math.abs(parentCenterY - itemView.getTop());
            float scale = 1f - d / (1f * (parent.getMeasuredHeight() - parentCenterY));
            if (itemState.isSelected)
                titleView.setTextColor(mainGreenColor);
            else
                titleView.setTextColor((int) argbEvaluator.evaluate(scale, dimTextColor, Color.WHITE));
            rootView.setScaleX(scale);
            rootView.setScaleY(scale);
            rootView.setAlpha(scale <= 0 ? 0 : 1f);
        }
    }

    public static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public static final int dimTextColor = Color.parseColor("#262626");
    /**
     * Read from the app resources when the class loads, so AppComponent2 must be ready by the
     * first use of this class.
     */
    public static final int mainGreenColor = AppComponent2.current().appContext.getResources().getColor(R.color.dravino_main_green);
}
