/*
 * A video view that plays a media block in a WebView placed over the newspaper page, with a
 * touch-forwarding overlay added to the page container beside it. The constructors build the
 * overlay and the web view, then updateBounds positions the view; setLayoutParams keeps the web
 * view's size equal to this view's and, in fullscreen, forces it to the display size. loadVideo
 * marks the view playing and loads the player, while release clears the web view, removes the
 * overlay and marks it stopped; closeIfPlaying closes a fullscreen player through its
 * CloseCallback.
 */
package com.evsanor.dravino.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.analytics2.CompositeTracker;
import app.di3.AppComponent2;
import app.ui.MediaTrackingInfo;
import app.ui.RichMediaVideoData;
import app.ui.UiUtils;
import app.reading.view.VideoChromeClient;
import app.reading.view.VideoTouchForwarder;
import app.reading.view.VideoWebViewClient;

import com.evsanor.dravino.android.china.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressLint("ViewConstructor")
public class VideoWebView extends BaseVideoView {
    public static final int NO_VALUE = 0;

    /**
     * Analytics tracker taken from the current app component when the view is created.
     */
    public CompositeTracker appSettings = AppComponent2.current().analyticsTracker;
    public WebView webView;
    public View overlay;
    public boolean fitsSystemWindows;
    /** Set while the web player shows its own full-screen view in place of the web view. */
    public boolean customViewShown;
    /**
     * Last params applied through setLayoutParams, after any fullscreen adjustment.
     */
    public CoordinatorLayout.LayoutParams layoutParams;
    /**
     * Tracking data for this video; the first constructor builds it from MediaTrackingInfo.
     */
    public RichMediaVideoData videoCallback;

    /**
     * A page's media block played in the web view: placed later through updateBounds, the player
     * loads url at once when autoPlay is set (the embedded player brings its own controls), and
     * playback is reported with the block's issue date (yyyyMMdd, as in issue ids), slug and page.
     */
    public VideoWebView(Context context, ViewGroup container, String url, boolean autoPlay, boolean showControls,
                        MediaTrackingInfo trackingInfo) {
        // Bounds start empty, so the view is 0 by 0 until updateBounds is called again; a null
        // issue date gives a null date string.
        this(context, container, new RectF(), false, null, new RichMediaVideoData(
                trackingInfo.issueDate == null ? null : new SimpleDateFormat("yyyyMMdd", Locale.US).format(trackingInfo.issueDate),
                trackingInfo.issueSlug, trackingInfo.pageNumber));
        if (autoPlay) {
            loadVideo(url);
        }
    }

    public VideoWebView(Context context, ViewGroup container, RectF bounds, boolean fullscreen,
                        BaseVideoView.CloseCallback callback, RichMediaVideoData videoData) {
        super(context);

        videoCallback = videoData;

        fitsSystemWindows = getContext().getResources().getBoolean(R.bool.newspaper_view_fits_system_windows);
        this.fullscreen = fullscreen;
        this.callback = callback;

        // The layout is inflated into this view; the web view is later added at index 0 of its
        // root_view, so it is drawn beneath the layout's other children.
        final View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.webview_video_view, this);

        // Overlay
        ViewGroup contentRoot = (ViewGroup) container.findViewById(R.id.newspaperview_window_content);
        // The overlay wraps the first child of the window content, covers the whole container and
        // is inserted at index 1 of the container.
        View overlayContent = contentRoot.getChildAt(0);
        CoordinatorLayout.LayoutParams overlayParams =
                new CoordinatorLayout.LayoutParams(container.getWidth(), container.getHeight());

        overlay = new VideoTouchForwarder(this, context, overlayContent);
        overlay.setLayoutParams(overlayParams);
        overlay.setFitsSystemWindows(fitsSystemWindows);
        container.addView(overlay, 1);

        // Video player
        webView = new WebView(context);

        // Width and height truncate the bounds, e.g. left 10.7 and right 310.2 give a width of
        // 299.
        final int width = (int) (bounds.right - bounds.left);
        final int height = (int) (bounds.bottom - bounds.top);

        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(width, height);

        webView.setLayoutParams(params);

        webView.setWebViewClient(new WebViewClient());
        // JavaScript, automatic window opening and plugins are enabled for the embedded player.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.setWebChromeClient(new VideoChromeClient(this, container));
        webView.setWebViewClient(new VideoWebViewClient(this, container));

        webView.setFitsSystemWindows(fitsSystemWindows);

        ((ViewGroup)v.findViewById(R.id.root_view)).addView(webView, 0);

        // updateBounds must run after the web view exists, since the overridden setLayoutParams
        // resizes webView's params.
        updateBounds(bounds);
    }

    /**
     * Returns true whenever the view is fullscreen, even when nothing is playing. close() is
     * called only while playing, and callback must then be a CloseCallback.
     */
    public static boolean closeIfPlaying(VideoWebView videoWebView) {
        if (videoWebView.fullscreen) {
            if (videoWebView.playing) {
                ((CloseCallback) videoWebView.callback).close();
            }
            return true;
        }
        return false;
    }

    @Override
    public void updateBounds(RectF bounds) {
        // Bounds map to size and margins: (10, 20, 310, 220) gives a 300 by 200 view at left 10,
        // top 20.
        ViewGroup.MarginLayoutParams p = new CoordinatorLayout.LayoutParams((int)(bounds.right - bounds.left), (int)(bounds.bottom - bounds.top));
        p.leftMargin = (int)bounds.left;
        p.topMargin = (int)bounds.top;
        setLayoutParams(p);
    }

    @Override
    public boolean isExpanded() {
        return fullscreen || expanded;
    }

    @Override
    public void loadVideo(String src) {
        playing = true;

        // A source not starting with "http", which also covers https, is taken as a video id and
        // appended to the YouTube embed address.
        String srcToLoad = src.startsWith("http") ? src : "https://www.youtube.com/embed/" + src;
        webView.loadUrl(srcToLoad);
    }

    @Override
    public void release(ViewGroup container) {
        // Cache and history are cleared and the page is blanked by writing an empty document; the
        // overlay must be removed from the same container the constructor added it to.
        webView.clearCache(true);
        webView.clearHistory();

        final String javaScript = "javascript:document.open();document.close();";
        webView.loadUrl(javaScript);

        container.removeView(overlay);
        playing = false;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // In fullscreen the incoming params are overwritten in place: margins go to 0, width to
        // the real display width, and height to the display height less 62dp plus the navigation
        // bar when singleTapZoom is off. E.g. a 2340px display, 62dp at 170px and a 126px bar give
        // 2044.
        if (fullscreen) {
            Point realDisplaySize = UiUtils.getRealDisplaySize(getContext());

            CoordinatorLayout.LayoutParams fullParams = (CoordinatorLayout.LayoutParams) params;
            fullParams.leftMargin = 0;
            fullParams.topMargin = 0;

            int navBarHeight = 0;
            if (!AppComponent2.current().getBooksProvider().singleTapZoom) {
                navBarHeight = UiUtils.dpToPx(62) + UiUtils.getNavigationBarHeight(getContext());
            }

            fullParams.width = realDisplaySize.x;
            fullParams.height = realDisplaySize.y - navBarHeight;
        }

        super.setLayoutParams(params);

        // params must be CoordinatorLayout.LayoutParams, as both casts in this method assume.
        layoutParams = (CoordinatorLayout.LayoutParams) params;

        // The web view gets the same width and height, so the player always fills this view.
        ViewGroup.LayoutParams p = webView.getLayoutParams();
        p.width = params.width;
        p.height = params.height;
        webView.setLayoutParams(p);
    }
}
