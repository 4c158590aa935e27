/*
 * Reacts to app bar collapse offsets for one of two targets, chosen by the constructor used. For a
 * publications toolbar it slides, lifts and shrinks the title in proportion to how far the bar has
 * collapsed, or pins the title to a fixed collapsed pose when a configuration feature is enabled.
 * For a publication details controller it slides the masthead text sideways by the same collapse
 * fraction.
 */
package app.publications.binding;

import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.dravino.android.publications.view.PublicationsToolbar;

import app.di3.AppComponent2;
import kotlin.jvm.internal.Intrinsics;
import publications.ui.PublicationDetailsController;

public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final Object target;
    public final int kind;

    public ToolbarOffsetListener(PublicationsToolbar toolbar) {
        this.kind = 0;
        this.target = toolbar;
    }

    public ToolbarOffsetListener(PublicationDetailsController controller) {
        this.kind = 1;
        this.target = controller;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout
                                              appBarLayout,  int verticalOffset) {
        // The kind set by the constructor decides how the target object is cast.
        switch (this.kind) {
            case 0: {
                PublicationsToolbar publicationsToolbar = (PublicationsToolbar) this.target;
                int i = PublicationsToolbar.TITLE_SPACING;
                Intrinsics.checkNotNullParameter(publicationsToolbar, "this$0");
                // While the toolbar's skip flag is set, the title keeps its current transform.
                if (publicationsToolbar.skipTitleAnimation) {
                    return;
                }
                int range = appBarLayout.getTotalScrollRange();
                // Fraction of the collapse: 0 when expanded, 1 when fully collapsed.
                float v = range != 0 ? Math.abs(((float) verticalOffset) / range) : 0.0f;
                // For example, an offset of -150 with a range of 300 gives v = 0.5, so the title
                // moves half of titleOffsetX.
                publicationsToolbar.getToolbarTitle().setTranslationX(publicationsToolbar.getTitleOffsetX() * v);
                if (publicationsToolbar.isTitleCentered()) {
                    // A centred title is shifted by minus titleOffsetY when the bar is fully
                    // expanded and reaches 0 when it is fully collapsed.
                    publicationsToolbar.getToolbarTitle().setTranslationY(publicationsToolbar.getTitleOffsetY() * (v - 1));
                } else {
                    // A title that is not centred never moves vertically.
                    publicationsToolbar.getToolbarTitle().setTranslationY(0.0f);
                }
                // The pivot at the left edge and vertical middle keeps the title's left edge in
                // place while it scales.
                publicationsToolbar.getToolbarTitle().setPivotX(0.0f);
                publicationsToolbar.getToolbarTitle().setPivotY(publicationsToolbar.getToolbarTitle().getHeight() / 2);
                // Title shrinks from full size to 60% while collapsing.
                publicationsToolbar.getToolbarTitle().setScaleX(0.6f + (0.4f * (1 - v)));
                // At v = 0.5 both scales come to 0.6 + 0.2 = 0.8.
                publicationsToolbar.getToolbarTitle().setScaleY(0.6f + (0.4f * (1 - v)));
                // With the feature enabled, the interpolated values set above are overwritten by
                // the fixed collapsed ones.
                if (AppComponent2.current().getAppConfiguration().features.enabled) {
                    publicationsToolbar.getToolbarTitle().setTranslationX(publicationsToolbar.getTitleOffsetX());
                    // The toolbar's own scroll range is used here; with a range of 300 and an
                    // offset of -100 the title moves up by 200.
                    publicationsToolbar.getToolbarTitle().setTranslationY(-((float) (publicationsToolbar.getTotalScrollRange() + verticalOffset)));
                    publicationsToolbar.getToolbarTitle().setPivotX(0.0f);
                    publicationsToolbar.getToolbarTitle().setPivotY(publicationsToolbar.getToolbarTitle().getHeight() / 2);
                    publicationsToolbar.getToolbarTitle().setScaleX(0.6f);
                    publicationsToolbar.getToolbarTitle().setScaleY(0.6f);
                    return;
                }
                return;
            }
            case 1:
            {
                PublicationDetailsController controller = (PublicationDetailsController) this.target;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                int range = appBarLayout.getTotalScrollRange();
                // A zero range would divide by zero, so the masthead is left as it is.
                if (range == 0) {
                    return;
                }
                // The fraction runs from 0 when expanded to 1 when fully collapsed.
                float offsetFromTotal = Math.abs(((float) verticalOffset) / range);
                TextView masthead =
                        controller.mastheadTextView;
                if (masthead != null) {
                    // The masthead may not exist yet, in which case only the null check runs.
                    masthead.setTranslationX(offsetFromTotal * controller.mastheadToolbarOffset);
                }
            }
        }
    }
}
