package app.cards;

import android.view.View;

/**
 * Click support for cards: the listener gets the clicked card's view.
 */
public final class CardClickSupport {

    public interface OnCardClickListener {
        void onCardClick(View view);
    }
}
