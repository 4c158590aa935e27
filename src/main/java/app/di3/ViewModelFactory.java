/*
 * Serves the onboarding screen: a one-entry class-keyed map holding the shared OnboardingViewModel
 * provider feeds a DoubleCheck-wrapped ConfigFactory, which inject() writes into the fragment.
 */
package app.di3;

import androidx.lifecycle.ViewModel;

import app.analytics2.ServiceFactory;
import app.articles.OnboardingFragment;
import providers.DoubleCheck;
import dagger.internal.MapProviderFactory;
import onboarding2.OnboardingViewModel;
import onboarding2.OnboardingViewModelFactory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactory implements ViewModelFactoryComponent {
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProviders;
    public Provider<ConfigFactory> viewModelFactory;

    public ViewModelFactory(Object builder) {
        // The map is sized for one entry; any new onboarding view model needs its own put().
        this.viewModelProviders = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1).put(OnboardingViewModel.class, (Provider) OnboardingViewModelFactory.SingletonHolder.INSTANCE).build();
        this.viewModelFactory = DoubleCheck.provider(ServiceFactory.createWithViewModels(this.viewModelProviders));
    }

    @Override
    public void inject(OnboardingFragment fragment) {
        // Each call reads the wrapped provider, so every fragment injected by this component
        // receives the same ConfigFactory.
        fragment.viewModelProvider = this.viewModelFactory.get();
    }
}
