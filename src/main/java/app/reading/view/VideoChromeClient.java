/*
 * Handles the web player's full-screen requests. On show it hides the VideoWebView's web view,
 * sets customViewShown and adds the player's view to the container, filling it on black. On hide
 * it removes that view and shows the web view again. Both calls return without changes when
 * VideoWebView.closeIfPlaying returns true.
 */
package app.reading.view;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.VideoWebView;

public class VideoChromeClient extends WebChromeClient {

    public final VideoWebView videoWebView;
    public final ViewGroup container;
    public View customView;

    public VideoChromeClient(VideoWebView videoWebView, ViewGroup container) {
        super();
        this.videoWebView = videoWebView;
        this.container = container;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (VideoWebView.closeIfPlaying(videoWebView)) {
            return;
        }
        customView = view;
        videoWebView.webView.setVisibility(View.GONE);
        videoWebView.customViewShown = true;
        view.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setBackgroundResource(R.color.black);
        // Takes the player's fitsSystemWindows setting, so the full-screen view treats system bars
        // the same way.
        view.setFitsSystemWindows(videoWebView.fitsSystemWindows);
        container.addView(view);
    }

    @Override
    public void onHideCustomView() {
        if (VideoWebView.closeIfPlaying(videoWebView)) {
            return;
        }

        // Removes the view only if it is still attached.
        if (customView != null && customView.getParent() != null) {
            container.removeView(customView);
        }
        videoWebView.customViewShown = false;
        videoWebView.webView.setVisibility(View.VISIBLE);
    }
}
