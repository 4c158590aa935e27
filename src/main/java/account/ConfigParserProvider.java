package account;

/**
 * Each get() call returns a new UpdateCCDataMapper; Holder keeps the shared factory.
 */
public final class ConfigParserProvider implements javax.inject.Provider {
    @Override
    public Object get() {
        return new UpdateCCDataMapper();
    }

    public static final class Holder {

        public static final ConfigParserProvider INSTANCE = new ConfigParserProvider();

    }
}
