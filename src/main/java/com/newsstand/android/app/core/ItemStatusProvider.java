package com.newsstand.android.app.core;

/**
 * The status source a store list's items are wrapped with; get() gives the app's one.
 */
public class ItemStatusProvider {
    static ItemStatusProvider instance;

    public static synchronized ItemStatusProvider get() {
        if (instance == null) {
            instance = new ItemStatusProvider();
        }
        return instance;
    }
}
