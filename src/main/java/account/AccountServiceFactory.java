package account;

/**
 * Each get() call returns a new XmlNodeToIssueAccessStatusMapper, the mapper the checkout
 * handler reads issue access answers with; Holder keeps the shared factory.
 */
public final class AccountServiceFactory implements javax.inject.Provider {
    @Override
    public Object get() {
        return new XmlNodeToIssueAccessStatusMapper();
    }

    public static final class Holder {

        public static final AccountServiceFactory INSTANCE = new AccountServiceFactory();

    }
}
