/*
 * WebViewClient that reacts only to the first finished page for its tracker: it marks the page
 * finished, then tells the tracker's listener that the page loaded and the view is ready.
 */
package adtracking;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageFinishedClient extends WebViewClient {

    public final VideoTracker2 tracker;

    public PageFinishedClient(VideoTracker2 videoTracker) {
        super();
        tracker = videoTracker;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The flag is set before the listener calls, so later page-finished events do nothing even
        // if a listener call throws.
        if (!tracker.pageFinished) {
            try {
                tracker.pageFinished = true;
                tracker.listener.onPageLoaded();
                tracker.listener.onViewReady(tracker.view);
            } catch (Exception e) {
                AnalyticsException.log(e);
            }
        }
    }
}
