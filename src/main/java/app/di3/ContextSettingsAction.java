/*
 * Kotlin one-argument callback that, for any Boolean it receives, turns on the shared analytics
 * tracker for the stored Context and returns Unit.
 */
package app.di3;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContextSettingsAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final Context context;

    public ContextSettingsAction(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public Unit invoke(Boolean value) {
        analytics.AnalyticsEvents.AnalyticsTracker helper = analytics.AnalyticsEvents.helper;

        // The flag is ignored; true and false both enable.
        helper.setEnabled(context, true);
        return Unit.INSTANCE;
    }
}
