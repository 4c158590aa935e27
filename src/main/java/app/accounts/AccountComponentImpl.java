/*
 * Builds the account screens' scope from the app-wide graph: create reads the current app
 * component, its inner graph and its tracker, and hands their providers to the constructor. The
 * constructor maps AccountViewModel to a ViewModelFactory over the profile repository and tracker,
 * and offers a ConfigFactory over that map through DoubleCheck. The subscriptions repository
 * provider passes through unchanged.
 */
package app.accounts;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import app.analytics2.CompositeTracker;
import app.di3.AppComponent2;
import app.di3.AppComponent4;
import app.di3.AppComponentImpl2;
import app.di3.ConfigFactory;
import app.service.rx.AccountViewModel;
import app.service.rx.ViewModelFactory;
import issues.repository.SubscriptionsRepository;
import issues.repository.UserProfileRepository;
import providers.DoubleCheck;

/**
 * AccountComponent on the app's graph: AccountViewModel is made from the graph's user profile
 * repository and tracker, and the subscriptions repository is the app scope's.
 */
public final class AccountComponentImpl implements AccountComponent {
    public final Provider<ViewModelProvider.Factory> accountViewModelFactoryProvider;
    public final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

    public AccountComponentImpl(Provider<UserProfileRepository> userProfileRepositoryProvider,
            Provider<CompositeTracker> trackerProvider,
            Provider<SubscriptionsRepository> subscriptionsRepositoryProvider) {
        // One fixed entry; the raw cast lets the ViewModelFactory stand as a Provider<ViewModel>.
        Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels = Collections.singletonMap(
                AccountViewModel.class, (Provider) new ViewModelFactory(userProfileRepositoryProvider, trackerProvider, 0));
        this.accountViewModelFactoryProvider = new DoubleCheck<>(() -> new ConfigFactory(viewModels));
        this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    }

    public static AccountComponentImpl create() {
        AppComponent2 app = AppComponent2.current();
        // Throws ClassCastException when the current component is another implementation.
        AppComponentImpl2 graph = (AppComponentImpl2) app.component;
        CompositeTracker tracker = app.analyticsTracker;
        // The tracker lambda always returns the tracker read at creation, not a later one.
        return new AccountComponentImpl(graph.logProvider, () -> tracker,
                AppComponent4.component.subscriptionsRepositoryProvider);
    }
}
