package app.analytics;

/** A page tracker: c(page) counts a view of that page. */
public interface PageTracker {
    void c(String page);
}
