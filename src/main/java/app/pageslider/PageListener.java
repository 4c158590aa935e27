package app.pageslider;

import com.evsanor.dravino.android.pageslider.PageSliderController;

/**
 * Told when a slider controller has opened its issue's page images and can show them.
 */
public interface PageListener {
    void onPagesReady(PageSliderController controller);
}
