// Stand-in for the SpotX ad player (renamed): with no ad server, loading yields an empty ad group and nothing plays.
package spotx;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import spotx.model.Ad;
import spotx.model.AdGroup;

public abstract class AdPlayer {
    public Activity activity;
    public final List<Observer> observers = new ArrayList<>();
    public AdGroup adGroup;

    public interface Observer {
        AdRequest createRequest(AdPlayer player);

        void onAdsLoaded(AdPlayer player, AdGroup group, Exception exception);

        void onGroupStart(AdGroup group);

        void onStart(Ad ad);

        void onPlay(Ad ad);

        void onPause(Ad ad);

        void onTimeUpdate(Ad ad, double seconds);

        void onClick(Ad ad);

        void onComplete(Ad ad);

        void onSkip(Ad ad);

        void onError(Ad ad, Exception exception);

        void onClosed(Ad ad);

        void onGroupComplete(AdGroup group);
    }

    public void registerObserver(Observer observer) {
        observers.add(observer);
    }

    // Asks each observer for its request; no ads can be had here, so each is told of an empty group.
    public void load(Activity activity) {
        for (Observer observer : new ArrayList<>(observers)) {
            AdRequest request = observer.createRequest(this);
            adGroup = new AdGroup(request);
            observer.onAdsLoaded(this, adGroup, null);
        }
    }

    // Plays the ads of the loaded group in turn.
    public void startPlayback() {
        if (adGroup == null) {
            return;
        }
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onGroupStart(adGroup);
            for (Ad ad : adGroup.ads) {
                observer.onStart(ad);
                observer.onComplete(ad);
            }
            observer.onGroupComplete(adGroup);
        }
    }
}
