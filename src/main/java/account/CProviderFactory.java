/*
 * Provider for the injection framework whose get() builds a new CInfoParser on every call;
 * Holder.INSTANCE holds one shared factory.
 */
package account;

public final class CProviderFactory implements javax.inject.Provider {
    @Override
    public Object get() {
        return new CInfoParser();
    }

    public static final class Holder {

        public static final CProviderFactory INSTANCE = new CProviderFactory();

    }
}
