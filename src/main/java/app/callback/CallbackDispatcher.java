package app.callback;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evsanor.dravino.android.MyLibraryWidgetProvider;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;

import analytics.AnalyticsEvents;
import app.books.state.BookListState;
import app.common.Resource;
import app.common.SubscriptionState;
import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;
import app.events.ServiceAddedEvent;
import java.util.List;

import logging.Logger2;

/**
 * Shared consumers, one instance per kind; the kind fixes what accept does with the value.
 */
public final class CallbackDispatcher implements io.reactivex.functions.Consumer<Object>, io.reactivex.functions.Predicate<Object> {

    /**
     * A service was added: the LinkedServices analytics property is sent again.
     */
    public static final CallbackDispatcher ON_SERVICE_ADDED = new CallbackDispatcher(0);
    /**
     * Logs a failed load of a book section.
     */
    public static final CallbackDispatcher MAPPER_K = new CallbackDispatcher(1);
    /**
     * The library changed: every My Library widget on the home screen is updated.
     */
    public static final CallbackDispatcher CONTENT_FILTER = new CallbackDispatcher(2);
    /**
     * A subscription status was stored: passes while the active service's status is loaded.
     */
    public static final CallbackDispatcher SERVICE_STATUS_OPERATOR = new CallbackDispatcher(3);
    /**
     * Sends the SubscriptionType and SubscriptionName analytics properties of a subscription state.
     */
    public static final CallbackDispatcher ON_SERVICE_STATUS = new CallbackDispatcher(4);
    /**
     * A service was added: passes when it is a registered user's account.
     */
    public static final CallbackDispatcher MAPPER_D = new CallbackDispatcher(5);
    /**
     * Passes a page of books that holds at least one book.
     */
    public static final CallbackDispatcher MAPPER_M = new CallbackDispatcher(6);
    /**
     * Passes a book section that holds at least one book.
     */
    public static final CallbackDispatcher MAPPER_L = new CallbackDispatcher(7);

    public final int kind;

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0: {
                AnalyticsEvents.AnalyticsTracker helper = AnalyticsEvents.helper;
                helper.sendLinkedServices(helper);
                return;
            }
            case 1:
                Logger2.error("BookDetails", (Throwable) value);
                return;
            case 4: {
                SubscriptionState state = (SubscriptionState) value;
                com.google.firebase.analytics.FirebaseAnalytics analytics = AnalyticsEvents.helper.getAnalytics(AppComponent2.current().appContext);
                analytics.setUserProperty(AnalyticsEvents.AnalyticsProperty.SubscriptionType.getValue(), state.planName);
                analytics.setUserProperty(AnalyticsEvents.AnalyticsProperty.SubscriptionName.getValue(), state.statusMessage);
                return;
            }
            default: {
                Context context = AppComponent2.current().appContext;
                int[] ids = AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(new ComponentName(context, MyLibraryWidgetProvider.class));
                // No widget placed, nothing to update.
                if (ids.length == 0) {
                    return;
                }
                Intent intent = new Intent(context, MyLibraryWidgetProvider.class)
                        .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(intent);
                return;
            }
        }
    }

    @Override
    public boolean test(Object value) {
        // SERVICE_STATUS_OPERATOR, MAPPER_D, MAPPER_M and MAPPER_L are the filters.
        if (kind == 5) {
            return ((ServiceAddedEvent) value).service.isRegisteredUser();
        }
        if (kind == 6) {
            return !((BookPagedResult) value).getBooks().isEmpty();
        }
        if (kind == 7) {
            List<?> books = ((BookListState) value).getBooks();
            return books != null && !books.isEmpty();
        }
        Resource<SubscriptionState> state = AppComponent2.current().serviceStateCache.getCurrentValue(ServiceProvider.activeService());
        return state instanceof Resource.Success;
    }
}
