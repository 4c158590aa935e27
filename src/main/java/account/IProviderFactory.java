/*
 * Provider for the injection framework whose get() builds a new RegistrationConfigParser on every
 * call; Holder.INSTANCE holds one shared factory.
 */
package account;

public final class IProviderFactory implements javax.inject.Provider {
    @Override
    public Object get() {
        return new RegistrationConfigParser();
    }

    public static final class Holder {

        public static final IProviderFactory INSTANCE = new IProviderFactory();

    }
}
