/*
 * When the video page finishes loading, it posts a synthetic tap at the centre of the video
 * rectangle through the container. It then immediately reports a video page view to appSettings
 * with the callback's issue date, slug and page number.
 */
package app.reading.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evsanor.dravino.android.view.VideoWebView;

import app.article.model.Block;

public class VideoWebViewClient extends WebViewClient {
    public final VideoWebView videoWebView;
    public final ViewGroup container;

    public VideoWebViewClient(VideoWebView videoWebView, ViewGroup container) {
        this.videoWebView = videoWebView;
        this.container = container;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Simulate a tap in the middle of the video to start playback.
        this.videoWebView.webView.post(new Runnable() {
            @Override
            public void run() {
                VideoWebView videoWebView = VideoWebViewClient.this.videoWebView;
                View container = VideoWebViewClient.this.container;
                long downTime = SystemClock.uptimeMillis();
                // The halves use integer division before the float conversion: leftMargin 40 with
                // width 301 gives xc 40 + 150 = 190.
                float xc = videoWebView.layoutParams.leftMargin + videoWebView.layoutParams.width / 2;
                float yc = videoWebView.layoutParams.topMargin + videoWebView.layoutParams.height / 2;

                // The up event is timed after the down event at the same point, so the pair reads
                // as one tap with no meta keys held.
                MotionEvent downEvent = MotionEvent.obtain(downTime, downTime + 100,
                        MotionEvent.ACTION_DOWN, xc, yc, 0);
                MotionEvent upEvent = MotionEvent.obtain(downTime + 101, downTime + 300,
                        MotionEvent.ACTION_UP, xc, yc, 0);

                // Sent through the container rather than straight to the web view, so the
                // container's own touch handling sees the tap too.
                container.dispatchTouchEvent(downEvent);
                container.dispatchTouchEvent(upEvent);
                // Both events were taken from the shared pool by obtain, so they are returned once
                // dispatched.
                downEvent.recycle();
                upEvent.recycle();
            }
        });

        VideoWebView videoWebView = this.videoWebView;
        // Runs before the posted tap, as soon as the page finishes loading.
        videoWebView.appSettings.validatePageView(
            Block.MediaType.video,
            "firstStart",
            videoWebView.videoCallback.issueDate,
            videoWebView.videoCallback.issueSlug,
            videoWebView.videoCallback.pageNumber
        );
    }
}
