/*
 * Holds an ad plus settings and session fields that keep their defaults here. The constructor
 * passes a new eb.d_2 and the ad activity's application context to eb.c_2.a().b, then stores the
 * ad. The ad must be an AdContext, or the cast throws.
 */
package app.webview;

import android.app.Application;

import app.ads.Ad;
import spotx.ads.AdContext;

import app.sdk.Settings;
import request.AdRequest;

public class AnalyticsBootstrap {

    public Settings settings = null;
    public eb.f_2 tracker = null;
    public int launchCount = 0;
    public String lastSessionId = null;
    public boolean initialized = false;

    public Ad ad;
    public AdRequest request;
    public String partnerCode;

    public AnalyticsBootstrap(Ad ad) {

        eb.d_2 options = new eb.d_2();
        eb.c_2.a().b(options, (Application) ((AdContext) ad).activity.getApplicationContext());

        this.ad = ad;
    }

}
