/*
 * Shows a gift campaign screen: onCreateView binds the views, starts watching connectivity and
 * calls loadCampaign, whose result ResultConsumer applies or turns into an error dialog. A
 * campaign with a registered ad type gets a video ad, and updateCountdown and closeVideo enable
 * the open button when its time is up or it ends; without a provider, showConnectionError claims
 * the gift at once. claimGift waits for a service and the catalog entry before allocating the
 * gift, and onDestroyView disposes the subscriptions and releases the ad.
 */
package norriria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ads.video.VideoAdProvider;

import app.articles.BaseController;

import app.authorization.DataLoader;

import app.bookdetails.ResultMapper;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import model.Campaign;

import app.common.NetworkUtils;


import app.dravino.dispatch.ServiceProvider;

import app.publication.tasks.GiftApi;

import progress.ProgressTransformer;

import app.ui.DispatchRunnable;

import java.util.concurrent.TimeUnit;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GiftedIssueCampaignFragment extends BaseController implements VideoAdProvider.AdCallback {

    public io.reactivex.disposables.Disposable connectivityDisposable;
    public VideoAdProvider adLoader;
    public ImageView backgroundImageView;
    public Campaign campaign;
    /**
     * Holds the config subscriptions that ResultConsumer adds for the logo and the background
     * image.
     */
    public io.reactivex.disposables.CompositeDisposable disposables3 = new io.reactivex.disposables.CompositeDisposable();
    public ImageView customLogoView;
    public TextView customText1View;
    public TextView customText2View;
    public View customShadowView;
    public TextView disclaimerView;
    /**
     * Blocks a second claim while one is running; only the claim's error path resets it, and
     * volatile makes that reset visible to other threads.
     */
    public volatile boolean loading = false;
    /**
     * Holds the campaign load and later the gift claim, so onDestroyView disposes whichever was
     * stored last.
     */
    public io.reactivex.disposables.Disposable loadDisposable;
    public Button openButton;
    public View progressView;
    public View rootView;

    public GiftedIssueCampaignFragment(Bundle bundle) {
        super(bundle);
    }

    public void claimGift() {
        if (loading) {
            return;
        }
        loading = true;
        // The campaign is captured in a local, so the claim chain keeps using this campaign even
        // if the field is replaced later.
        Campaign current = campaign;
        String giftId = current.giftId;
        String giftCode = current.giftCode;
        // The claim is the reader's: before the device's first authorization it waits until a
        // service is added, as the article menu's sign-in actions do, and the catalog holds the
        // gift's title (the follow after the claim and the opening read it).
        loadDisposable = app.publication.tasks.Singles.of(io.reactivex.Observable.merge(
                        app.rx.EventBus.instance.ofType(app.events.ServiceAddedEvent.class), app.rx.EventBus.instance.ofType(app.events.CatalogUpdatedEvent.class), io.reactivex.Observable.just(0))
                .filter(event -> ServiceProvider.current() != null && app.di3.AppComponent2.current().getCatalogQueryBuilder().findItemByCid(current.issue.cid) != null).firstOrError()
                .flatMapCompletable(event -> GiftApi.allocateGift(giftId, current.issue.cid)))
                .compose(new ProgressTransformer<>(getActivity()))
                .subscribe(new DispatchRunnable(this), new ResultConsumer(this, 1));
    }

    public final void loadCampaign() {
        progressView.setVisibility(View.VISIBLE);
        String id2 = getArgs().getString("id");
        io.reactivex.Single single;
        // The id "-1" loads a built-in campaign from DataLoader after a one-second delay on the
        // computation scheduler instead of calling the service.
        if (id2.equals("-1")) {
            single = new SingleFromCallable<>(DataLoader.GIFT_CAMPAIGN).delay(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.computation());
        } else {
            single = new ServiceRequest2(ServiceProvider.getCurrentService(),
                    String.format("v1/gifts/campaigns/%s/promoblock", id2)).execute().map(ResultMapper.CAMPAIGN);
        }
        // Both paths deliver on the main thread, because ResultConsumer kinds 2 and 3 touch views.
        loadDisposable = single.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultConsumer(this, 2), new ResultConsumer(this, 3));
    }

    public void showConnectionError() {
        progressView.setVisibility(View.GONE);
        Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
        // ResultConsumer calls this when no ad provider matches the campaign's ad type, so the
        // gift is claimed without an ad.
        claimGift();
    }

    /**
     * The ad group ended or the viewer closed the ad: its player is released, the player's
     * container goes away and the issue can be opened (the same end as the countdown's).
     */
    public void closeVideo() {
        VideoAdProvider videoAdProvider = adLoader;
        // adLoader is cleared before release, so onDestroyView does not release the same provider
        // a second time.
        adLoader = null;
        if (videoAdProvider != null) {
            videoAdProvider.release();
        }
        View container = rootView != null ? rootView.findViewById(R.id.adContainer) : null;
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).removeAllViews();
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        new DelayedAction(this, 2).run();
    }

    public void updateCountdown(int n) {
        // n is subtracted from the ad's duration in seconds: with a duration of 30 and n of 25 the
        // button shows the start-in text with 5, and at n of 30 or more the button is enabled.
        int remaining = campaign.ad.durationSeconds - n;
        if (!openButton.isEnabled()) {
            if (remaining > 0) {
                openButton.setText(getFormattedString(R.string.gift_start_in, remaining));
            }
            else {
                // Posting runs the enabling step on the button's UI thread.
                openButton.post(new DelayedAction(this, 2));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        rootView = layoutInflater.inflate(R.layout.fragment_gifted_issue_campaign, viewGroup, false);
        // A listener that ignores clicks still makes the root clickable, so taps do not fall
        // through to views beneath it.
        rootView.setOnClickListener(ClickAction.defaultAction);
        progressView = rootView.findViewById(R.id.progress);
        customLogoView = rootView.findViewById(R.id.customLogo);
        openButton = rootView.findViewById(R.id.open_button);
        openButton.setOnClickListener(new com.appboy.ui.inappmessage.views.a_2(this));
        // The button stays disabled and half transparent until the ad's time is up or the ad is
        // closed.
        openButton.setEnabled(false);
        openButton.setAlpha(0.5f);
        customShadowView = rootView.findViewById(R.id.customShadow);
        backgroundImageView = rootView.findViewById(R.id.imageBackground);
        customText1View = rootView.findViewById(R.id.userCustom1);
        customText2View = rootView.findViewById(R.id.userCustom2);
        disclaimerView = rootView.findViewById(R.id.disclaimer);
        // ResultConsumer kind 0 reloads the campaign when connectivity returns before one has
        // loaded.
        connectivityDisposable = NetworkUtils.observeConnectivity(new ResultConsumer(this, 0));
        loadCampaign();
        return rootView;
    }

    @Override
    public void onDestroyView(View view) {
        io.reactivex.disposables.Disposable disposable = loadDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = connectivityDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        disposables3.clear();
        VideoAdProvider videoAdProvider = adLoader;
        if (videoAdProvider != null) {
            videoAdProvider.release();
        }
        super.onDestroyView(view);
    }
}
