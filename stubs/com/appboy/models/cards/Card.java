// Stand-in for Braze's (Appboy) content card model.
package com.appboy.models.cards;

/**
 * Built from three values here; the SDK builds its cards from JSON.
 */
public class Card {
    private final String id;
    private final long created;
    private final boolean pinned;

    public Card(String id, long created, boolean pinned) {
        this.id = id;
        this.created = created;
        this.pinned = pinned;
    }

    public String getId() {
        return id;
    }

    public long getCreated() {
        return created;
    }

    public boolean getIsPinned() {
        return pinned;
    }
}
