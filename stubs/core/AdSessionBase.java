// Stand-in for the SpotX SDK's ad session base (renamed): its environment, channel, requester, analytics and observers.
package core;

import android.database.Observable;

import ad.bridge.AdRequester;
import ad.bridge.WebRpcChannel;
import app.webview.AnalyticsBootstrap;
import spotx.ads.AdEnvironment;
import spotx.ads.SessionObserver;

public abstract class AdSessionBase extends Observable<SessionObserver> {
    public AdEnvironment environment;
    public WebRpcChannel channel;
    public AdRequester requester;
    public AnalyticsBootstrap analytics;

    public abstract void start();

    public abstract void resumeAd();

    public abstract void pauseAd();
}
