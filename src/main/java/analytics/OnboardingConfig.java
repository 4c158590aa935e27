/*
 * Reads onboarding settings from Firebase Remote Config and copies some of them into the app
 * configuration. The constructor takes the AppConfig and the online repository from AppComponent2.
 * fetchRemoteConfig sets an analytics user property from the region and access flags, then submits
 * a settings task to the executor given to Tasks.call and passes its completion to
 * RemoteConfigFetchListener along with the caller's callback. The getters read the singleton's
 * current values by the keys of RemoteConfigKey on each call. applyConfig copies three text ids
 * into the shared AppConfig, then raises the static fetchFinished flag that shouldFetch returns to
 * every instance.
 */
package analytics;

import android.content.Context;

import kotlin.Unit;
import app.di.AppConfig;
import app.di.RemoteConfigRepo;
import app.di3.AppComponent2;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function1;
import nn.Intrinsics;

public final class OnboardingConfig {

    /**
     * Each constant carries the parameter name used for its Remote Config lookup, and getValue
     * returns that string. Renaming a constant leaves the lookups unchanged, while editing a
     * string changes which parameter is read.
     */
    public enum RemoteConfigKey {

        OnboardingEnabled("onboarding_enabled"),
        SignInTexts("signin_texts"),
        OnboardingBannerTexts("onboarding_banner_texts"),
        LandingTab("initial_app_panel"),
        PublicationDetailsSubscribeButtonText("publication_details_subscribe_button_text"),
        AutoTranslationFlows("auto_translation_flows");


        private final String value;


        private RemoteConfigKey(String str) {
            this.value = str;
        }


        public final String getValue() {
            return this.value;
        }
    }


    /**
     * Shared configuration object taken at construction; loadTextResources writes into its
     * textResourceIds, so anyone holding the same AppConfig sees the new ids.
     */
    public final AppConfig appConfiguration;
    public final RemoteConfigRepo appConfigurationRepository;

    // Shared by every instance: the fetch is started on one, start-up waits on others.
    static volatile boolean fetchFinished;


    public OnboardingConfig() {
        AppConfig appConfiguration = AppComponent2.getInstance().getAppConfiguration();
        Intrinsics.d(appConfiguration, "getInstance().appConfiguration");
        this.appConfiguration = appConfiguration;
        RemoteConfigRepo repository = AppComponent2.getInstance().getAppConfigurationOnlineRepository();
        Intrinsics.d(repository, "getInstance().appConfigurationOnlineRepository");
        this.appConfigurationRepository = repository;
    }


    /**
     * True only when the repository reports ready and hot spots are enabled in the app configuration.
     */
    public final boolean isOnboardingSupported() {
        boolean ready = this.appConfigurationRepository.ready;
        // Here enabled means the analytics manager does not report itself unsupported. Both this
        // and the repository's ready field are read fresh on each call.
        boolean enabled = !AppComponent2.getInstance().getAnalyticsManager().isUnsupported();
        return ready && enabled;
    }


    public final void fetchRemoteConfig(Context context, Function1<? super Throwable, Unit> onResult) {
        AnalyticsEvents.AnalyticsTracker analyticsTracker = AnalyticsEvents.helper;
        AppConfig appConfiguration = this.appConfiguration;
        boolean isOnboardingEnabled = appConfiguration.regionFlags.enabled;
        AppConfig.AccessFlags accessFlags = appConfiguration.accessFlags;
        // Any one of the blocked, trial or guest flags turns onboarding off whatever the region
        // says; for example, an enabled region with guest set gives false.
        boolean isOnboardingDisabledByAccessFlag = accessFlags.blocked || accessFlags.trial || accessFlags.guest;

        boolean isOnboardingSupported = isOnboardingEnabled && !isOnboardingDisabledByAccessFlag;
        // The property is written as the string "true" or "false" before the fetch starts, so it
        // is recorded whatever the fetch later does.
        analyticsTracker.getAnalytics(context).setUserProperty(AnalyticsEvents.AnalyticsProperty.OnboardingSupported.getValue(), isOnboardingSupported ? "true" : "false");
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        Intrinsics.d(instance, "getInstance()");
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // Five minutes converted to seconds gives 300.
        builder.b(TimeUnit.MINUTES.toSeconds(5));
        builder.a(4);
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings(builder, null);
        // The completion listener receives the Remote Config instance, the caller's callback and
        // this object, so the outcome reaches the caller through onResult rather than a return
        // value.
        Tasks.call(instance.b, new com.appboy.e_2(instance, remoteConfigSettings)).addOnCompleteListener(new RemoteConfigFetchListener(instance, onResult, this, 0));
    }


    public final int getLandingTab() {
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        Intrinsics.d(instance, "getInstance()");
        // The value is narrowed with an int cast, so a number outside the int range would not
        // arrive unchanged.
        return (int) instance.e(RemoteConfigKey.LandingTab.getValue());
    }


    /**
     * Reads the onboarding flag from the active remote values, then the defaults; without a
     * boolean value the result is false.
     */
    public final boolean isOnboardingEnabled() {
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        Intrinsics.d(instance, "getInstance()");
        return instance.getBoolean(RemoteConfigKey.OnboardingEnabled.getValue());
    }


    /**
     * True once a fetch of the remote config has finished, activated or failed: from then on the
     * values read here stay as they are.
     */
    public final boolean shouldFetch() {
        return fetchFinished;
    }


    /**
     * Takes over the activated remote values; called once an activation succeeded.
     */
    public final void applyConfig() {
        // The text ids are written before the volatile flag, so a thread that reads the flag as
        // true also sees the new ids.
        loadTextResources();
        fetchFinished = true;
    }


    public final void loadTextResources() {
        // Each of the three keys is read from the singleton and narrowed to int before it is
        // stored in the shared text-id holder. Nothing is checked, so whatever Remote Config
        // returns is stored as is.
        AppConfig.TextResourceIds textResourceIds = this.appConfiguration.textResourceIds;
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Intrinsics.d(remoteConfig, "getInstance()");
        textResourceIds.signInTexts = (int) remoteConfig.e(RemoteConfigKey.SignInTexts.getValue());
        AppConfig.TextResourceIds bannerTextResourceIds = this.appConfiguration.textResourceIds;
        FirebaseRemoteConfig bannerRemoteConfig = FirebaseRemoteConfig.getInstance();
        Intrinsics.d(bannerRemoteConfig, "getInstance()");
        bannerTextResourceIds.onboardingBannerTexts = (int) bannerRemoteConfig.e(RemoteConfigKey.OnboardingBannerTexts.getValue());
        AppConfig.TextResourceIds buttonTextResourceIds = this.appConfiguration.textResourceIds;
        FirebaseRemoteConfig buttonRemoteConfig = FirebaseRemoteConfig.getInstance();
        Intrinsics.d(buttonRemoteConfig, "getInstance()");
        buttonTextResourceIds.subscribeButtonText = (int) buttonRemoteConfig.e(RemoteConfigKey.PublicationDetailsSubscribeButtonText.getValue());
    }
}
