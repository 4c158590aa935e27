/*
 * The single RxJava consumer for every result the campaign fragment subscribes to, with kind
 * choosing the handler: 0 takes connectivity changes, 1 a failed gift claim, 2 a loaded campaign,
 * 3 a failed load, and any other kind a ServiceConfig used to load the logo. Kind 2 does most of
 * the work: it stores the campaign, picks an ad provider, styles the screen from the campaign's
 * colours and texts, and shows a dialog when no issue can be claimed.
 */
package norriria;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.china.R;

import ads.video.AdProviderRegistry;
import ads.video.VideoAdProvider;

import callback.BackgroundImageConsumer;

import app.di3.AppComponent2;

import model.Campaign;
import services.ServiceConfig;

import app.common.NetworkUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public final class ResultConsumer implements io.reactivex.functions.Consumer {

    public final int kind;
    public final GiftedIssueCampaignFragment fragment;

    public ResultConsumer(GiftedIssueCampaignFragment giftedIssueCampaignFragment, int i) {
        this.kind = i;
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override
    public final void accept(Object obj) {
        switch(kind) {
            case 0: {
                GiftedIssueCampaignFragment fragment = this.fragment;
                Boolean connected = (Boolean) obj;
                // Reloads only while no campaign is stored, so a load that failed offline is
                // retried when the network returns.
                if (connected && fragment.campaign == null) {
                    fragment.loadCampaign();
                }
                return;
            }
            case 1: {
                GiftedIssueCampaignFragment fragment = this.fragment;
                Throwable error = (Throwable) obj;
                // Resetting loading lets the next tap claim again; the error itself is not shown,
                // only a connection toast.
                fragment.loading = false;
                Toast.makeText(fragment.getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
                return;
            }
            case 2: {
                GiftedIssueCampaignFragment fragment = this.fragment;
                // The campaign is stored first because the later steps and the logo and background
                // consumers read it from the fragment.
                String adType = (fragment.campaign = (Campaign) obj).ad.type;
                VideoAdProvider provider;
                // Ad types without a registered factory get no provider, and the fragment then
                // claims the gift directly through showConnectionError.
                if (AdProviderRegistry.providers.containsKey(adType)) {
                    provider = AdProviderRegistry.providers.get(adType).create();
                } else {
                    provider = null;
                }
                fragment.adLoader = provider;
                if (provider != null) {
                    // Posting defers the ad load to the main thread's message queue.
                    fragment.rootView.post(new DelayedAction(fragment, 0));
                } else {
                    fragment.showConnectionError();
                }
                io.reactivex.disposables.CompositeDisposable disposables = fragment.disposables3;
                io.reactivex.Observable<ServiceConfig> configUpdates = ServiceConfig.observe().observeOn(AndroidSchedulers.mainThread());
                ResultConsumer logoLoader = new ResultConsumer(fragment, 4);
                // With ON_ERROR_MISSING, an error from the config stream goes to RxJava's global
                // error handler.
                io.reactivex.functions.Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
                io.reactivex.functions.Action onComplete = Functions.EMPTY_ACTION;
                io.reactivex.functions.Consumer<Object> onSubscribe = Functions.emptyConsumer();
                disposables.add(configUpdates.subscribe(logoLoader, onError, onComplete, onSubscribe));
                Campaign campaign = fragment.campaign;
                boolean empty = TextUtils.isEmpty(campaign.backgroundColor);
                // Opaque black unless the campaign defines its own background colour
                int color = -16777216;
                if (!empty) {
                    // OR-ing in the alpha byte forces full opacity: "#80112233" parses to
                    // 0x80112233 and becomes 0xFF112233.
                    color = 0xff000000 | Color.parseColor(campaign.backgroundColor);
                }
                fragment.rootView.setBackgroundColor(color);
                fragment.customShadowView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{color & 0xffffff, color}));
                if (TextUtils.isEmpty(campaign.backgroundImageUrl)) {
                    fragment.backgroundImageView.setVisibility(View.GONE);
                } else {
                    fragment.backgroundImageView.setVisibility(View.VISIBLE);
                    fragment.disposables3.add(ServiceConfig.observe().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BackgroundImageConsumer(fragment, campaign), onError, onComplete, onSubscribe));
                }
                fragment.customText1View.setTextColor(campaign.textColor);
                fragment.customText2View.setTextColor(campaign.textColor);
                fragment.disclaimerView.setTextColor(campaign.textColor);
                fragment.customText1View.setText(campaign.customText1);
                if (!TextUtils.isEmpty(campaign.customText2)) {
                    fragment.customText2View.setText(campaign.customText2);
                } else {
                    fragment.customText2View.setVisibility(View.GONE);
                }
                // Only status 40 shows the open button, and the dialog below tests the same value;
                // without a button colour, the app's main green resource is used.
                fragment.openButton.setVisibility(campaign.status != 40 ? View.GONE : View.VISIBLE);
                fragment.openButton.setBackgroundColor(TextUtils.isEmpty(campaign.buttonColor)
                        ? fragment.getResources().getColor(R.color.dravino_main_green)
                        : Color.parseColor(campaign.buttonColor));
                // The all-claimed dialog needs a live activity and appears when the status is not
                // 40 or no issues remain; the hotspots button is added only when the app
                // configuration enables hotspots.
                if (fragment.getActivity() != null && (campaign.status != 40 || campaign.availableIssues == 0)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                    builder.setTitle(R.string.campaign_all_issues_claimed);
                    builder.setMessage(R.string.campaign_all_issues_claimed_description);
                    builder.setPositiveButton(R.string.close, new DialogClickListener(fragment, 4));
                    if (AppComponent2.getInstance().getAppConfiguration().features.hotspotsEnabled) {
                        builder.setNegativeButton(R.string.hotspots, new DialogClickListener(fragment, 5));
                    }
                    builder.show();
                }
                return;
            }
            case 3: {
                GiftedIssueCampaignFragment fragment = this.fragment;
                Throwable error = (Throwable) obj;
                // Progress is hidden even when no dialog can be shown because the fragment is
                // detached.
                fragment.progressView.setVisibility(View.GONE);
                if (fragment.getActivity() != null && fragment.isAttached()) {
                    // The choice of dialog follows the connection at the time of the error:
                    // offline offers close and wireless settings, online offers close and contact
                    // us.
                    if (!NetworkUtils.isConnected()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        builder.setTitle(R.string.error_no_internet_connection);
                        builder.setMessage(R.string.error_no_internet_connection_description);
                        builder.setPositiveButton(R.string.close, new DialogClickListener(fragment, 0));
                        builder.setNegativeButton(R.string.main_settings, new DialogClickListener(fragment, 1));
                        builder.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                        builder.setTitle(R.string.unexpected_error);
                        builder.setMessage(R.string.unexpected_error_description);
                        builder.setPositiveButton(R.string.close, new DialogClickListener(fragment, 2));
                        builder.setNegativeButton(R.string.contact_us, new DialogClickListener(fragment, 3));
                        builder.show();
                    }
                }
                return;
            }
            default: {
                GiftedIssueCampaignFragment fragment = this.fragment;
                ServiceConfig config = (ServiceConfig) obj;
                // A relative logo path gets config.baseUrl in front and is written back to the
                // campaign; a base that starts with "http" keeps later emissions from prefixing it
                // again.
                if (!fragment.campaign.logoUrl.startsWith("http")) {
                    fragment.campaign.logoUrl = config.baseUrl + fragment.campaign.logoUrl;
                }
                Glide.with(fragment.customLogoView).load(fragment.campaign.logoUrl).into(fragment.customLogoView);
                return;
            }
        }
    }
}
