package app.di3;

import app.articles.OnboardingFragment;

/**
 * The component AppInitializer keeps: it hands its view model factory to the screens that ask.
 */
public interface ViewModelFactoryComponent {
    void inject(OnboardingFragment fragment);
}
