// Stand-in for the SpotX SDK's session observer (renamed): builds the request and hears of the session's ads.
package spotx.ads;

import model.AdEntry;
import request.AdRequest;
import response.AdResponse;

public interface SessionObserver {
    AdRequest buildRequest(AdSession session);

    void onLoad(AdSession session, AdResponse ads, Exception error);

    void onGroupStart(AdSession session);

    void onGroupEnd(AdSession session);

    void onStart(AdEntry ad);

    void onPlaying(AdEntry ad);

    void onPaused(AdEntry ad);

    void onTimeUpdate(AdEntry ad, double seconds);

    void onClickthru(AdEntry ad);

    void onComplete(AdEntry ad);

    void onSkip(AdEntry ad);

    void onClose(AdEntry ad);

    void onError(AdEntry ad, Exception error);
}
