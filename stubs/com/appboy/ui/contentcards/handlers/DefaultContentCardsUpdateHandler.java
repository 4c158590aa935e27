// Stand-in for Braze's (Appboy) default content card ordering: pinned cards first, then newest first.
package com.appboy.ui.contentcards.handlers;

import com.appboy.models.cards.Card;

public class DefaultContentCardsUpdateHandler {
    public static int a(Card first, Card second) {
        if (first.getIsPinned() != second.getIsPinned()) {
            return first.getIsPinned() ? -1 : 1;
        }
        return Long.compare(second.getCreated(), first.getCreated());
    }
}
