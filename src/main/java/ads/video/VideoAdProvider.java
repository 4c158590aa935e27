package ads.video;

import android.view.ViewGroup;

import content.VideoAdItem;

/**
 * A video ad source that renders into a layout and reports to a callback until release is called.
 */
public interface VideoAdProvider {

    interface AdCallback {
    }

    interface AdProviderFactory {
        VideoAdProvider create();
    }

    void attach(ViewGroup layout, VideoAdItem container, AdCallback adCallback);

    void release();
}
