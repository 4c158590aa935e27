package scheduling;

import cache.SchedulerSource;

import javax.inject.Provider;

/**
 * Each get() returns a new subscriptions request cache; the components keep one per scope.
 */
public final class SchedulerProvider implements Provider<SchedulerSource> {

    /**
     * The holder class makes the shared factory instance only on first access.
     */
    public static final class InstanceHolder {
        public static final SchedulerProvider INSTANCE = new SchedulerProvider();
    }

    @Override
    public SchedulerSource get() {
        return new SchedulerSource();
    }
}
