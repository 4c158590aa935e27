package analytics

import android.content.Context
import android.os.Bundle
import app.callback.CallbackDispatcher
import app.callback.MultiCallback
import app.di3.AppComponent2
import app.rx.EventBus
import app.service.rx.ResponseMapper
import app.ui.DataSourceUtils
import com.google.firebase.analytics.FirebaseAnalytics
import app.events.ServiceAddedEvent
import app.events.ServiceChangedEvent2
import app.events.SubscriptionRefreshEvent

class AnalyticsEvents {
    /**
     * AnalyticsTracker helper, used to manage User Property update through various ways
     */
    class AnalyticsTracker {

        fun getAnalytics(context: Context): FirebaseAnalytics {
            return FirebaseAnalytics.getInstance(context)
        }

        /**
         * Sets the LinkedServices user property to the joined list of items.
         *
         * @param analyticsTracker Analytics Tracker instance
         */
        fun sendLinkedServices(analyticsTracker: AnalyticsTracker) {
            analyticsTracker
                .getAnalytics(AppComponent2.getInstance().context)
                .setUserProperty(AnalyticsProperty.LinkedServices.value, DataSourceUtils.getItems().joinToString(transform = ServiceKeyExtractor.INSTANCE))
        }

        /**
         * Sets the OnboardingSkipped user property.
         *
         * @param context  Application [Context].
         * @param isEnabled Boolean telling if the onboarding was skipped.
         */
        fun logOnboardingSkipped(context: Context, isEnabled: Boolean) {
            // User properties take string values, so the flag is sent as "true" or "false".
            val stringValue = if (isEnabled) "true" else "false"
            getAnalytics(context).setUserProperty(AnalyticsProperty.OnboardingSkipped.value, stringValue)
        }

        /**
         * Turns the collection of analytics on or off.
         */
        fun setEnabled(context: Context, enabled: Boolean) {
            getAnalytics(context).setAnalyticsCollectionEnabled(enabled)
        }

        /**
         * Logs an event named by its category, with the action as its "action" parameter.
         */
        fun trackEvent(category: String, action: String) {
            val params = Bundle()
            params.putString("action", action)
            getAnalytics(AppComponent2.getInstance().context).logEvent(category, params)
        }
    }

    /**
     * List of property keys used in the app
     */
    enum class AnalyticsProperty(val value: String) {
        DeviceType("DeviceType"),
        HotspotID("HotspotID"),
        LinkedServices("LinkedServices"),
        SubscriptionType("SubscriptionType"),
        SubscriptionName("SubscriptionName"),
        OnboardingSupported("OnboardingSupported"),
        OnboardingStarted("OnboardingStarted"),
        OnboardingSkipped("OnboardingSkipped")
    }

    companion object {
        @JvmField
        val helper: AnalyticsTracker

        /**
         * Runs once, on first use of the companion, so the event subscriptions exist only after
         * AnalyticsEvents is first touched.
         */
        init {
            // Get AnalyticsTracker instance
            helper = AnalyticsTracker()

            // Subscribe handlers to service events
            EventBus.instance.ofType(ServiceAddedEvent::class.java).subscribe(CallbackDispatcher.ON_SERVICE_ADDED)

            EventBus.instance.ofType(ServiceChangedEvent2::class.java).subscribe(MultiCallback(23))

            // Status events go through the operator and the mapper before the handler sees them.
            EventBus.instance.ofType(SubscriptionRefreshEvent::class.java)
                    .filter(CallbackDispatcher.SERVICE_STATUS_OPERATOR)
                    .map<Any>(ResponseMapper.INSTANCE)
                    .subscribe(CallbackDispatcher.ON_SERVICE_STATUS)
        }
    }
}
