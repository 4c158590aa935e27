/*
 * Slides the masthead sideways in step with how far the app bar has collapsed, while the follow
 * button is visible.
 */
package app.catalog;

import com.google.android.material.appbar.AppBarLayout;

public final class ParallaxOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final PublicationDetailsHolder view;
    public final float maxOffset;

    @Override
    public final void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        OrderView holder = this.view;
        float maxOffset = this.maxOffset;
        float totalScrollRange = layout.getTotalScrollRange();
        // Example: an offset of -50 in a range of 200 with maxOffset 40 gives 0.25 × 40 = 10px; a
        // zero range is skipped so there is no division by zero.
        if (totalScrollRange != 0.0F && holder.followButton.getVisibility() == 0) {
            holder.mastheadView.setTranslationX(Math.abs(verticalOffset / totalScrollRange) * maxOffset);
        }
    }

    public ParallaxOffsetListener(PublicationDetailsHolder view, float maxOffset) {
        this.view = view;
        this.maxOffset = maxOffset;
    }
}
