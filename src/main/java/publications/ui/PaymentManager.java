package publications.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Page listener of the publication details pager: each page shown brings the subscribe-to-read
 * button up to date with the publication's current state.
 */
public final class PaymentManager extends ViewPager.SimpleOnPageChangeListener {
    public final PublicationDetailsController controller;

    public PaymentManager(PublicationDetailsController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageSelected(int position) {
        controller.updateSubscribeButtonVisibility();
    }
}
