/*
 * Serves two bindings from one class, chosen by providerId. Each get() builds a new object, and
 * the AppModule is only null-checked.
 */
package app.di3;

import app.analytics2.AnalyticsTracker2;
import com.evsanor.dravino.android.core.DatabaseHelper;
import user.UserService;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;

/**
 * Id 0 provides a one-element set holding the tracker. Any other id builds a UserService and reads
 * dependencyProvider as DatabaseHelper, despite its declared type.
 */
public final class SetProviderFactory implements javax.inject.Provider {
    public final int providerId;
    public final AppModule module;
    public final javax.inject.Provider dependencyProvider;

    /**
     * Both branches store the same fields; providerId alone decides what get() returns.
     */
    public SetProviderFactory(AppModule appModule, javax.inject.Provider provider, int i) {
        this.providerId = i;
        switch (i) {
            case 1:
                this.module = appModule;
                this.dependencyProvider = provider;
                break;
            default:
                this.module = appModule;
                this.dependencyProvider = provider;
                break;
        }
    }

    @Override
    public Object get() {
        switch (this.providerId) {
            case 0:
                AppModule appModule =
                        this.module;
                AnalyticsTracker2 analyticsTracker2 =
                        (AnalyticsTracker2) this.dependencyProvider.get();
                Objects.requireNonNull(appModule);
                // Copied into a HashSet because Collections.singletonList is immutable; the
                // returned set can be changed by its receiver.
                return new HashSet<>(Collections.singletonList(analyticsTracker2));
            default:
                AppModule appModule2 =
                        this.module;
                // A cast to DatabaseHelper, so dependencyProvider must supply one for any id other
                // than 0.
                DatabaseHelper grpcClient = (DatabaseHelper) this.dependencyProvider.get();
                Objects.requireNonNull(appModule2);
                return new UserService(grpcClient);
        }

    }
}
