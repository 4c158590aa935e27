package com.evsanor.dravino.android.publications.model;

import java.util.List;

/**
 * The featured list the server returns as recommended publications (catalog/v1/featured).
 */
public final class FeaturedContentRecommendedResponse {
    private List<FeaturedContent> items;

    public List<FeaturedContent> getItems() {
        return items;
    }
}
