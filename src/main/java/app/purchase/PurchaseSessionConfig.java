/*
 * Bundles what a purchase session is set up with: app configuration, a push service client, a
 * test-mode flag, general app info and an Android context, all fixed at construction.
 */
package app.purchase;

import android.content.Context;

import app.di.AppConfig;
import app.di.GeneralInfo;
import app.serverconfig.PushServiceClient;

import nn.Intrinsics;

public final class PurchaseSessionConfig {
    public final AppConfig appConfiguration;
    public final PushServiceClient requestHelper;
    public final boolean isTestMode;
    public final GeneralInfo generalInfo;
    public final Context context;

    /**
     * The four object arguments go through Intrinsics.e, while the primitive testMode flag is
     * stored as isTestMode.
     */
    public PurchaseSessionConfig(AppConfig appConfiguration, PushServiceClient requestHelper, boolean testMode, GeneralInfo generalInfo, Context context) {
        Intrinsics.e(appConfiguration, "appConfiguration");
        Intrinsics.e(requestHelper, "requestHelper");
        Intrinsics.e(generalInfo, "generalInfo");
        Intrinsics.e(context, "context");
        this.appConfiguration = appConfiguration;
        this.requestHelper = requestHelper;
        this.isTestMode = testMode;
        this.generalInfo = generalInfo;
        this.context = context;
    }
}
