/*
 * Applies one ad event from SpotXAdController to the campaign fragment, chosen by an integer code:
 * 0 hides the progress view, 1 and 3 show a connection error, and 2 or any other code closes the
 * video.
 */
package ads.video;

import android.view.View;

import norriria.GiftedIssueCampaignFragment;

public final class ViewPostTask implements Runnable {
    public final int action;
    public final SpotXAdController owner;

    public ViewPostTask(SpotXAdController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // A task posted before release() finds no callback and does nothing.
        if (this.owner.callback == null) {
            return;
        }
        switch (this.action) {
            // Each branch casts the owner's callback, so it must be a GiftedIssueCampaignFragment.
            case 0: {
                ((GiftedIssueCampaignFragment) this.owner.callback).progressView.setVisibility(View.GONE);
                return;
            }
            case 1: {
                ((GiftedIssueCampaignFragment) this.owner.callback).showConnectionError();
                return;
            }
            case 2: {
                ((GiftedIssueCampaignFragment) this.owner.callback).closeVideo();
                return;
            }
            case 3: {
                ((GiftedIssueCampaignFragment) this.owner.callback).showConnectionError();
                return;
            }
            default: {
                ((GiftedIssueCampaignFragment) this.owner.callback).closeVideo();
                return;
            }
        }
    }
}
