/*
 * Provider for the injection framework whose get() builds a new TrackingSource on every call;
 * Holder.INSTANCE holds one shared factory.
 */
package account;

public final class EProviderFactory implements javax.inject.Provider {
    @Override
    public Object get() {
        return new TrackingSource();
    }

    public static final class Holder {

        public static final EProviderFactory INSTANCE = new EProviderFactory();

    }
}
