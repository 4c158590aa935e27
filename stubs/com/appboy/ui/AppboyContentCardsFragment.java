// Stand-in for Braze's (Appboy) content cards screen: keeps its refresh state and restored state.
package com.appboy.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class AppboyContentCardsFragment extends Fragment {
    public boolean refreshing;
    public Bundle restoredState;

    // Ends a refresh that got no answer.
    public static void c(AppboyContentCardsFragment fragment) {
        fragment.refreshing = false;
    }

    // Restores the state saved with the screen.
    public static void d(AppboyContentCardsFragment fragment, Bundle savedInstanceState) {
        fragment.restoredState = savedInstanceState;
    }
}
