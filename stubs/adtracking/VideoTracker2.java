// Stand-in for the Moat viewability SDK's web tracker (renamed): the page its script runs in and the listener told once the page has loaded.
package adtracking;

import android.webkit.WebView;

public final class VideoTracker2 {
    public WebView view;
    public WebView adSession;
    public boolean pageFinished;
    public Listener listener;

    public interface Listener {
        void onPageLoaded();

        void onViewReady(WebView view);
    }
}
