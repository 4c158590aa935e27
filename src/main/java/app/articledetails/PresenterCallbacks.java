/*
 * Shared RxJava and preference callbacks chosen by an int type; type, not the field name, decides
 * what each does. As a Consumer, type 2 loads default locales from JSON, 4 clears
 * ServiceConfig.active, 5 posts an AnalyticsEvent, 7 logs a deep-link error, and 9 ignores the
 * value. The other types print a Throwable's stack trace. The Predicate, the BiConsumer and the
 * preference click behave the same for every type.
 */
package app.articledetails;

import androidx.preference.Preference;

import app.events.AnalyticsEvent;
import bookmarks.ArticleViewer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.flows.HomeFeedView;
import services.ServiceConfig;
import controllers.ListController;
import app.di3.AppComponent2;
import app.rx.EventBus;
import app.events.ServiceAddedEvent;
import logging.Logger2;
import app.settings.DebugSettingsFragment;
import app.settings.OnboardingReenabled;

import java.util.HashSet;

public final class PresenterCallbacks implements io.reactivex.functions.Predicate, io.reactivex.functions.BiConsumer, io.reactivex.functions.Consumer, Preference.OnPreferenceClickListener {


    /**
     * Types 0, 1, 3, 6, 8 and 10 all end in printStackTrace when used as a Consumer. For example,
     * previewDismisser prints the stack trace of the Throwable it receives.
     */
    public static final PresenterCallbacks scrollFilter = new PresenterCallbacks(0);
    public static final PresenterCallbacks errorLogger = new PresenterCallbacks(1);
    public static final PresenterCallbacks localesLoader = new PresenterCallbacks(2);
    public static final PresenterCallbacks previewDismisser = new PresenterCallbacks(3);
    public static final PresenterCallbacks printStackSink = new PresenterCallbacks(4);
    public static final PresenterCallbacks syncPoster = new PresenterCallbacks(5);
    public static final PresenterCallbacks fallbackHandler = new PresenterCallbacks(6);
    public static final PresenterCallbacks deepLinkLogger = new PresenterCallbacks(7);
    public static final PresenterCallbacks stackTraceHandler = new PresenterCallbacks(8);
    public static final PresenterCallbacks ignoreHandler = new PresenterCallbacks(9);
    public static final PresenterCallbacks defaultHandler = new PresenterCallbacks(10);
    /** Takes a reply that needs no handling (a stored comment sent again): the same as ignoreHandler. */
    public static final PresenterCallbacks successHandler = ignoreHandler;

    public final int type;

    public PresenterCallbacks(int type) {
        this.type = type;
    }

    @Override
    public void accept(Object value) {
        switch(this.type) {
            case 2:
                JsonElement json = (JsonElement)value;
                // The set is replaced before it is filled, so earlier locales are dropped. Only
                // the part before the first hyphen is kept, and the HashSet merges duplicates:
                // ["en-US","en-GB","pt-BR"] gives {en, pt}. Without DefaultLocales the set is just
                // en, and a value that is not a JSON object throws.
                ArticleViewer.defaultLocales = new HashSet();
                JsonObject jsonObject = json.getAsJsonObject();
                if (jsonObject.has("DefaultLocales")) {
                    JsonArray localesJsonArray = jsonObject.getAsJsonArray("DefaultLocales");

                    for(int i = 0; i < localesJsonArray.size(); ++i) {
                        ArticleViewer.defaultLocales.add(localesJsonArray.get(i).getAsString().split("\\-")[0]);
                    }
                } else {
                    ArticleViewer.defaultLocales.add("en");
                }
                break;
            case 4:
                ServiceConfig.active = false;
                break;
            case 5:
                EventBus eventBus = EventBus.INSTANCE;
                AnalyticsEvent event = new AnalyticsEvent();
                eventBus.dispatcher.onNext(event);
                break;
            case 7:
                // The value must be a Throwable; it is logged under the DeepLink tag.
                Logger2.error("DeepLink", (Throwable)value);
                break;
            case 8:
                ((Throwable)value).printStackTrace();
                break;
            case 9:
                // values of this kind (errors, or replies that need no handling) are ignored
                break;
            default:
                // Reached by types 0, 1, 3, 6 and 10. A value that is not a Throwable fails the
                // cast with ClassCastException.
                int defaultsCode = ListController.Defaults.requestCode;
                ((Throwable)value).printStackTrace();
                break;
        }

    }

    @Override
    public void accept(Object container, Object element) {
        ((JsonArray)container).remove((JsonElement)element);
    }

    @Override
    public boolean test(Object value) {
        boolean result;
        ServiceAddedEvent event;
        switch(this.type) {
            case 0:
                event = (ServiceAddedEvent)value;
                int flowCode = NativePelriDor.requestCode;
                result = event.service.trialActive;
                break;
            default:
                event = (ServiceAddedEvent)value;
                int feedCode = HomeFeedView.requestCode;
                result = event.service.trialActive;
        }

        return result;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        int settingsCode = DebugSettingsFragment.defaultValue;
        AppComponent2.current().getBooksProvider().clearOnboardingState();
        AppComponent2.current().getBooksProvider().setLastSyncTime(-9223372036854775808L);
        AppComponent2.current().getBooksProvider().setLastUpdateTime(-9223372036854775808L);
        EventBus eventBus = EventBus.INSTANCE;
        OnboardingReenabled event = new OnboardingReenabled(2);
        eventBus.dispatcher.onNext(event);
        return true;
    }
}
