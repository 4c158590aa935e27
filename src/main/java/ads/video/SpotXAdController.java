/*
 * Plays a campaign's video ad through an inline ad SDK player and passes the player's events on to
 * the campaign screen. loadAd stores the campaign and callback, builds the player on the given
 * layout, registers this object as its observer and posts the ad load to the main looper. The
 * observer methods then react: createRequest takes the channel from the campaign's media id, and
 * onAdsLoaded starts playback. Start, error, group-complete, empty-load and close events post a
 * ViewPostTask with codes 0, 1, 2, 3 and 4, which reads the shared callback field.
 */
package ads.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import norriria.GiftedIssueCampaignFragment;
import model.Campaign;
import logging.Logger2;
import spotx.AdPlayer;
import spotx.AdRequest;
import spotx.InlineAdPlayer;
import spotx.SdkSettings;
import spotx.model.Ad;
import spotx.model.AdGroup;
import spotx.tasks.LoadAdsTask;
import threading.MainThreadHandler;

public class SpotXAdController
        implements VideoAdProvider,
        AdPlayer.Observer {
    /**
     * Set only by loadAd, and createRequest reads its media id, so loadAd must run before a
     * request is built.
     */
    public Campaign adContainer;
    /**
     * Every use casts this to GiftedIssueCampaignFragment; release sets it to null, which turns
     * later tasks and time updates into no-ops.
     */
    public VideoAdProvider.AdCallback callback;
    public SpotXAdController() {
    }

    public static class SpotXAdFactory implements VideoAdProvider.AdProviderFactory {
        @Override
        public VideoAdProvider create() {
            return new SpotXAdController();
        }
    }

    @Override
    public void release() {
        this.callback = null;
    }

    @Override
    public void onAdsLoaded(AdPlayer spotXAdRequest, AdGroup adGroup, Exception exception) {
        // The ads list is cast to ArrayList; a null or empty group is not played and is reported
        // as error code 3.
        if (adGroup != null && !((ArrayList<?>) adGroup.ads).isEmpty()) {
            spotXAdRequest.startPlayback();
        } else {
            Logger2.error("SpotXVideo", "Empty Ad Group!");
            MainThreadHandler.get().post(new ViewPostTask(this, 3));
        }
    }

    @Override
    public void onTimeUpdate(Ad spotXAdRequest, double seconds) {
        // The field is read once, so the null check and the call see the same value even if
        // release runs in between; seconds are truncated, so 12.9 shows as 12.
        VideoAdProvider.AdCallback current = this.callback;
        if (current != null) {
            ((GiftedIssueCampaignFragment)current).updateCountdown((int)seconds);
        }
    }

    @Override
    public void onClick(Ad spotXAdRequest) {
        Logger2.debug("SpotXVideo", "onClick " + spotXAdRequest);
    }

    @Override
    public void onError(Ad spotXAdRequest, Exception exception) {
        Logger2.error("SpotXVideo", "onError " + spotXAdRequest, exception);
        MainThreadHandler.get().post(new ViewPostTask(this, 1));
    }

    @Override
    public void onPause(Ad spotXAdRequest) {
        Logger2.info("SpotXVideo", "onPause " + spotXAdRequest);
    }

    @Override
    public void loadAd(ViewGroup layout, Campaign container, final VideoAdProvider.AdCallback adCallback) {
        this.adContainer = container;
        this.callback = adCallback;
        SdkSettings.debug = false;
        // The layout must be a FrameLayout, or this cast throws ClassCastException.
        InlineAdPlayer player = new InlineAdPlayer((FrameLayout) layout);
        player.registerObserver(this);
        Activity activity = player.activity;
        // The load is posted and not run inline, so it starts on a later main-looper turn, after
        // the observer is registered.
        new Handler(Looper.getMainLooper()).post(new LoadAdsTask(player, activity));
    }

    @Override
    public void onComplete(Ad spotXAdRequest) {
        Logger2.info("SpotXVideo", "onComplete " + spotXAdRequest);
    }

    @Override
    public void onSkip(Ad spotXAdRequest) {
        Logger2.info("SpotXVideo", "onSkip " + spotXAdRequest);
    }

    @Override
    public void onGroupStart(AdGroup adGroup) {
        Logger2.info("SpotXVideo", "SonGroupStart: " + adGroup);
    }

    @Override
    public AdRequest createRequest(AdPlayer spotXAdRequest) {
        AdRequest streamRequest = new AdRequest("apikey-default");
        streamRequest.channelId = this.adContainer.media.mediaId;
        AdRequest.Option vpaidParams = streamRequest.new Option("js");
        streamRequest.options.put("VPAID", vpaidParams);
        return streamRequest;
    }

    @Override
    public void onGroupComplete(AdGroup adGroup) {
        MainThreadHandler.get().post(new ViewPostTask(this, 2));
    }

    @Override
    public void onClosed(Ad spotXAdRequest) {
        MainThreadHandler.get().post(new ViewPostTask(this, 4));
    }

    @Override
    public void onStart(Ad spotXAdRequest) {
        Logger2.info("SpotXVideo", "onStart: " + spotXAdRequest);
        MainThreadHandler.get().post(new ViewPostTask(this, 0));
    }

    @Override
    public void onPlay(Ad spotXAdRequest) {
        Logger2.info("SpotXVideo", "onPlay " + spotXAdRequest);
    }

}
