/*
 * Runs one of three deferred steps on a campaign fragment, chosen by kind: 0 loads the ad into the
 * ad container with the fragment as callback, 1 finishes the fragment, and any other kind enables
 * the open button at full opacity with the start-reading label.
 */
package norriria;

import android.view.ViewGroup;

import com.evsanor.dravino.android.china.R;

public final class DelayedAction implements Runnable {

    public final int kind;
    public final GiftedIssueCampaignFragment fragment;

    public DelayedAction(GiftedIssueCampaignFragment giftedIssueCampaignFragment, int i) {
        this.kind = i;
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override
    public final void run() {
        GiftedIssueCampaignFragment giftedIssueCampaignFragment;
        switch(kind) {
            // The fragment sends kind 2 here once the ad countdown reaches zero or the ad is
            // closed.
            default:
                giftedIssueCampaignFragment = fragment;
                giftedIssueCampaignFragment.openButton.setText(R.string.gift_start_reading);
                giftedIssueCampaignFragment.openButton.setEnabled(true);
                giftedIssueCampaignFragment.openButton.setAlpha(1.0f);
                break;

            case 0:
                giftedIssueCampaignFragment = fragment;
                giftedIssueCampaignFragment.adLoader.loadAd(
                        (ViewGroup) giftedIssueCampaignFragment.rootView.findViewById(R.id.adContainer),
                        giftedIssueCampaignFragment.campaign, giftedIssueCampaignFragment);
                break;

            case 1:
                fragment.finish();
                break;
        }
    }
}
