/*
 * Provider for the injection framework whose get() builds a new GInfoParser on every call;
 * Holder.INSTANCE holds one shared factory.
 */
package account;

public final class GProviderFactory implements javax.inject.Provider {
    @Override
    public Object get() {
        return new GInfoParser();
    }

    public static final class Holder {

        public static final GProviderFactory INSTANCE = new GProviderFactory();

    }
}
