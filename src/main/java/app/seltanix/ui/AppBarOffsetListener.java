/*
 * Scales and slides a header's title, and fades its icon and button, as an AppBarLayout scrolls.
 * The constructor that ran picks the variant: kind 0 drives a CategoryView, kind 1 drives a
 * HeaderLayoutListener's DataProviderView. HeaderLayoutListener builds kind 1 after layout, with
 * maxShift measured between the title and the navigation icon, and registers it on the bar. Each
 * offset change maps the scroll to a fraction from 1 (expanded) to 0 (collapsed) and derives the
 * title's scale and shift from it.
 */
package app.seltanix.ui;

import android.view.View;
import android.widget.Button;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.flows.CategoryView;
import com.evsanor.dravino.android.reading.seltanix.flows.DataProviderView;

import java.util.Objects;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final AppBarLayout app_bar_layout;
    public final Button button;
    public final int kind;
    /**
     * Pixels the title moves left at full collapse.
     */
    public final int maxShift;
    /**
     * Cast to CategoryView for kind 0, or to HeaderLayoutListener for kind 1.
     */
    public final Object owner;

    public AppBarOffsetListener(final AppBarLayout appBarLayout, final int maxShift, final CategoryView categoryView, final Button button) {
        this.kind = 0;
        this.app_bar_layout = appBarLayout;
        this.maxShift = maxShift;
        this.owner = categoryView;
        this.button = button;
    }

    public AppBarOffsetListener(final HeaderLayoutListener headerLayoutListener, final AppBarLayout appBarLayout, final int maxShift, final Button button) {
        this.kind = 1;
        this.owner = headerLayoutListener;
        this.app_bar_layout = appBarLayout;
        this.maxShift = maxShift;
        this.button = button;
    }

    @Override
    public final void onOffsetChanged(final AppBarLayout appBarLayout, final int n) {
        switch (this.kind) {
            case 0: {
                final AppBarLayout app_bar_layout = this.app_bar_layout;
                final int max_shift = this.maxShift;
                final CategoryView categoryView = (CategoryView) this.owner;
                final Button button = this.button;
                nn.h_2.e(app_bar_layout, "$appBarLayout");
                nn.h_2.e(categoryView, "this$0");
                // 1 when fully expanded, 0 when fully collapsed
                final float v0 = 1 - Math.abs((float) n / app_bar_layout.getTotalScrollRange());
                // Title scale runs from 1.0 when expanded down to 0.6 when collapsed. For example,
                // v0 of 0.5 gives 0.4 * 0.5 + 0.6 = 0.8.
                final float n2 = 0.39999998F * v0 + 0.6F;
                // The shift grows from 0 to maxShift as v0 falls. With maxShift 80 and v0 0.5 it
                // is 40, applied below as translation -40.
                final float n3 = -max_shift * v0 + max_shift;

                // Set true only at exact full collapse; any partial scroll leaves it false.
                categoryView.isCollapsed = v0 == 0.0F;

                final View view = appBarLayout.findViewById(R.id.iv_icon);
                // The icon and the button fade and shrink with v0 and vanish entirely when
                // collapsed.
                view.setAlpha(v0);
                view.setScaleX(v0);
                view.setScaleY(v0);
                button.setAlpha(v0);
                // A negative translation moves the title left, toward the navigation icon.
                categoryView.titleLayout.setTranslationX(-n3);
                categoryView.titleLayout.setScaleX(n2);
                categoryView.titleLayout.setScaleY(n2);

                break;
            }

            // Kind 1 applies the same math to the DataProviderView's title. This path has no
            // isCollapsed flag to set.
            default: {
                final HeaderLayoutListener headerLayoutListener = (HeaderLayoutListener)this.owner;
                final AppBarLayout appBarLayout2 = this.app_bar_layout;
                final int maxShift = this.maxShift;
                final Button button = this.button;
                Objects.requireNonNull(headerLayoutListener);
                final float v2 = 1.0f - Math.abs((float) n / appBarLayout2.getTotalScrollRange());
                final float n4 = 0.39999998F * v2 + 0.6F;
                final DataProviderView dataProviderView = headerLayoutListener.data_provider_view;
                Objects.requireNonNull(dataProviderView);
                // Same fade and shrink as kind 0, with the icon looked up in the bar passed to the
                // callback.
                appBarLayout.findViewById(R.id.iv_icon).setAlpha(v2);
                appBarLayout.findViewById(R.id.iv_icon).setScaleX(v2);
                appBarLayout.findViewById(R.id.iv_icon).setScaleY(v2);
                button.setAlpha(v2);
                headerLayoutListener.data_provider_view.titleLayout.setTranslationX(-(-maxShift * v2 + maxShift));
                headerLayoutListener.data_provider_view.titleLayout.setScaleX(n4);
                headerLayoutListener.data_provider_view.titleLayout.setScaleY(n4);
                break;
            }
        }
    }
}
