package app.onboarding2;

import app.di3.AppContextProvider;

/**
 * The account data kept for onboarding, one per process. The instance exists with the class;
 * AppInitializer hands it the app context provider at start.
 */
public final class AccountDataStore {
    public static AccountDataStore instance = new AccountDataStore();

    public AppContextProvider contextProvider;
}
