package accounts;

/**
 * The type of AppComponent2.accountManager. Nothing in the program sets or reads that field, so
 * it holds nothing.
 */
public final class AccountManagerStub {
}
