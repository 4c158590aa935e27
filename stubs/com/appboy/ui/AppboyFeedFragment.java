// Stand-in for Braze's (Appboy) news feed screen: holds the feed's cards and shows the list only when it has some.
package com.appboy.ui;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.appboy.events.FeedUpdatedEvent;
import com.appboy.models.cards.Card;

import java.util.ArrayList;
import java.util.List;

public class AppboyFeedFragment extends Fragment {
    public final List<Card> cards = new ArrayList<>();
    public boolean refreshing;

    // Ends a feed refresh.
    public static void c(AppboyFeedFragment fragment) {
        fragment.refreshing = false;
    }

    // Takes the cards of a feed update.
    public static void g(AppboyFeedFragment fragment, ListView listView, FeedUpdatedEvent event) {
        fragment.cards.clear();
        fragment.cards.addAll(event.getFeedCards());
        fragment.refreshing = false;
        if (listView != null) {
            listView.setVisibility(fragment.cards.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
