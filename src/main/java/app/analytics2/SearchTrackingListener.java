package app.analytics2;

/**
 * Callbacks for user actions on the search screen across the articles, interests, books and
 * publications tabs. Where a method takes a boolean, AnalyticsTracker2 writes it as true or false
 * after the event name.
 */
public interface SearchTrackingListener {

    /**
     * Track user Search in articles tab clicks
     */
    public void trackSearchArticleClick(boolean isReplica);

    /**
     * Track user Search results in interests tab clicks
     */
    public void trackSearchInterestClick(boolean withResults);
    /**
     * Track user Search in books tab clicks
     */
    public void trackSearchBookClick(boolean withResults);
    /**
     * Track user Search in publications tab clicks
     */
    public void trackSearchPublicationClick(boolean withResults);

    /**
     * Track user See All clicks in Publications tab
     */
    public void trackSearchPublicationSeeAll();

    /**
     * Track user See All clicks in Interests tab
     */
    public void trackSearchInterestSeeAll();

    /**
     * Track user See All clicks in Books tab
     */
    public void trackSearchBookSeeAll();

    /**
     * Track user See All clicks in Articles tab
     */
    public void trackSearchArticleSeeAll();
    /**
     * Track a new search results were received
     */
    public void trackSearchResults();

    /**
     * Track articles loaded for a search
     */
    void trackSearchArticleLoaded(int articlesCount, boolean isPrFullText);

    /**
     * Track user switch to Publications Search tab
     */
    void trackSearchPublicationTabClick();

    /**
     * Track user switch to Interests Search tab
     */
    void trackSearchInterestTabClick();

    /**
     * Track user switch to Books Search tab
     */
    void trackSearchBookTabClick();

    /**
     * Track user switch Search tab to Articles search tab
     */
    void trackSearchArticleTabClick();

    /**
     * Track user selects Search suggestion from history
     */
    void trackSearchHistoryTermClick();
}
