package callback;

import com.bumptech.glide.Glide;

import io.reactivex.functions.Consumer;

import model.Campaign;
import norriria.GiftedIssueCampaignFragment;
import services.ServiceConfig;

/**
 * Loads the campaign's background image once the image server is known. A relative path gets the
 * server's baseUrl in front, as the logo does.
 */
public final class BackgroundImageConsumer implements Consumer {
    public final GiftedIssueCampaignFragment fragment;
    public final Campaign campaign;

    public BackgroundImageConsumer(GiftedIssueCampaignFragment fragment, Campaign campaign) {
        this.fragment = fragment;
        this.campaign = campaign;
    }

    @Override
    public void accept(Object obj) {
        ServiceConfig config = (ServiceConfig) obj;
        String url = campaign.backgroundImageUrl;
        if (!url.startsWith("http")) {
            url = config.baseUrl + url;
        }
        Glide.with(fragment.backgroundImageView).load(url).into(fragment.backgroundImageView);
    }
}
