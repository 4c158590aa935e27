/*
 * Plays a campaign's video in a YouTube player fragment and feeds the playback time to the
 * campaign screen's countdown. loadAd inflates the player layout into the given view group and
 * finds the fragment. It stores the non-empty API key from resources and this object on the
 * fragment, calls its a method and hides the progress view. b receives the player, attaches an
 * event listener, applies the minimal style and loads the campaign's video; c shows a connection
 * error. The handler polls the playback time, and release stops the polling and clears the player
 * and callback fields that the handler shares.
 */
package ads.video;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.internal.j_2;
import com.google.android.youtube.player.internal.q_2;
import com.evsanor.dravino.android.china.R;

import app.navigation.Navigator2;
import norriria.GiftedIssueCampaignFragment;
import model.Campaign;
import validation.Checks;
import videoplayer.PlayerClient;

public class YouTubeAdController
        implements VideoAdProvider,
        com.google.android.youtube.player.c_2.a_2,
        com.google.android.youtube.player.c_2.b_2 {
    public Campaign adContainer;
    public VideoAdProvider.AdCallback callback;
    /**
     * Set by b and cleared by release; both b and the handler cast it to PlayerClient, and the
     * handler stops polling once it is null.
     */
    public com.google.android.youtube.player.c_2 player;
    /**
     * The last playback position read by the handler, in whole seconds.
     */
    public int seconds = 0;

    public YouTubeAdController() {
    }

    public static class YouTubeAdFactory implements VideoAdProvider.AdProviderFactory {
        @Override
        public VideoAdProvider create() {
            return new YouTubeAdController();
        }
    }

    @Override
    public void release() {
        // Removes queued poll messages, which use code 3, so none is delivered after release.
        if (handler != null) {
            handler.removeMessages(3);
        }
        handler = null;
        callback = null;
        player = null;
    }

    /**
     * Bound to the looper of the thread that constructs the controller. Each message reads the
     * position in milliseconds and stores whole seconds, so 4750 ms becomes 4. While a callback is
     * set, it updates the countdown and schedules itself again with code 3 after 250 ms, about
     * four polls a second. Polling ends once player or callback is null.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (player != null) {
                PlayerClient client = (PlayerClient) player;
                int milis;
                try {
                    milis = client.service.getCurrentTimeMillis();
                } catch (RemoteException e) {
                    // handleMessage declares no checked exceptions, so a remote failure escapes as
                    // the unchecked q_2 that wraps it.
                    throw new q_2(e);
                }
                seconds = milis/1000;
                if (callback != null) {
                    ((GiftedIssueCampaignFragment) callback).updateCountdown(seconds);
                    handler.sendEmptyMessageDelayed(3, 250);
                }

            }
        }
    };

    @Override
    public void b(com.google.android.youtube.player.c_2.d_2 provider, com.google.android.youtube.player.c_2 youTubePlayer, boolean restored) {
        player = youTubePlayer;
        PlayerClient client = (PlayerClient) youTubePlayer;
        try {
            client.service.setEventListener(new j_2(client, this));
        } catch (RemoteException e) {
            throw new q_2(e);
        }
        com.google.android.youtube.player.c_2.c_3 style = com.google.android.youtube.player.c_2.c_3.MINIMAL;

        try {
            client.service.setStyle(style.name());
        } catch (RemoteException e) {
            throw new q_2(e);
        }

        // A restored player gets no load call here; otherwise the campaign's media id is loaded
        // from position 0.
        if (!restored) {
            String videoId = adContainer.media.mediaId;
            try {
                client.service.loadVideo(videoId, 0);
            } catch (RemoteException e) {
                throw new q_2(e);
            }
        }
    }

    @Override
    public void c(com.google.android.youtube.player.c_2.d_2 provider, com.google.android.youtube.player.b_2 result) {
        if (this.callback != null) {
            ((GiftedIssueCampaignFragment)this.callback).showConnectionError();
        }
    }

    @Override
    public void loadAd(ViewGroup layout, Campaign container, AdCallback adCallback) {
        this.adContainer = container;
        this.callback = adCallback;
        LayoutInflater.from(layout.getContext()).inflate(R.layout.youtube, layout);
        // The layout's context must lead to an activity whose fragment manager holds the
        // youtube_fragment that was just inflated, and the cast requires a YouTubePlayerFragment.
        YouTubePlayerFragment top = (YouTubePlayerFragment) Navigator2.getActivity(layout.getContext()).getFragmentManager().findFragmentById(R.id.youtube_fragment);
        String developerKey = layout.getResources().getString(R.string.gooogle_play_service_api_key);
        Checks.checkNotEmpty(developerKey, "Developer key cannot be null or empty");
        top.d = developerKey;
        top.e = this;
        top.a();
        // The progress view is hidden straight after a() returns, without waiting for b or c.
        if (this.callback != null) {
            ((GiftedIssueCampaignFragment)this.callback).progressView.setVisibility(View.GONE);
        }
    }
}
