/*
 * Provides a new ServiceEventsViewModel on each get call. The single factory instance is created
 * when InstanceHolder is first used.
 */
package app.search;

public final class ServiceEventsViewModelFactory implements javax.inject.Provider {

    public static final class InstanceHolder {
        public static final ServiceEventsViewModelFactory INSTANCE = new ServiceEventsViewModelFactory();
    }

    @Override
    public Object get() {
        return new ServiceEventsViewModel();
    }
}
