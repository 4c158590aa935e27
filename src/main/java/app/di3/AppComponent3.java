package app.di3;

/**
 * The feature component that AppComponent2 builds and ComponentHolder keeps: screens take their
 * view-model factories from it.
 */
public interface AppComponent3 {
}
