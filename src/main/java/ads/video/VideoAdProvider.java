/*
 * Contract for video ad sources: load into a layout with a callback, release, and create through
 * factories.
 */
package ads.video;

import android.view.ViewGroup;

import model.Campaign;

public interface VideoAdProvider {

    interface AdCallback {
    }

    interface AdProviderFactory {
        VideoAdProvider create();
    }

    void loadAd(ViewGroup layout, Campaign container, AdCallback adCallback);

    void release();
}
