/*
 * Provider for the injection framework whose get() builds a new AccountInfoParser on every call;
 * Holder.INSTANCE holds one shared factory.
 */
package account;

public final class KProviderFactory implements javax.inject.Provider {
    @Override
    public Object get() {
        return new AccountInfoParser();
    }

    public static final class Holder {

        public static final KProviderFactory INSTANCE = new KProviderFactory();

    }
}
