package app.accounts;

/**
 * The scope of the account screens (billing info, subscription plans): the account view model's
 * factory and the subscriptions repository. It is built from the app's graph the first time a
 * screen reads Companion.component.
 */
public interface AccountComponent {

    int INIT = 0;

    final class Companion {

        public static final AccountComponent component = AccountComponentImpl.create();

        private Companion() {
        }
    }
}
