package app.feed.viewholder;

import app.article.model.WeightedTag;

/**
 * Told which interest of an interests row was tapped.
 */
public interface InterestOwner {
    void onInterestSelected(WeightedTag tag);
}
