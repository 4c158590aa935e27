package com.evsanor.dravino.android.publications.model;

import java.util.List;

/**
 * The featured list the server returns for the current hotspot.
 */
public final class FeaturedContentHotSpotResponse {
    private List<FeaturedContent> items;

    public List<FeaturedContent> getItems() {
        return items;
    }
}
