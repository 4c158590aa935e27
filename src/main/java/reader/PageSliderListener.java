package reader;

import com.evsanor.dravino.android.documents.DocumentReaderActivity;
import com.evsanor.dravino.android.pageslider.PageSliderView;

import threading.MainThreadHandler;

/**
 * The document reader's page sliders: a page picked opens it; the sliders stay while the user
 * drags them and hide 2 s after the drag ends.
 */
public final class PageSliderListener implements PageSliderView.Listener {

    public final DocumentReaderActivity activity;

    public PageSliderListener(DocumentReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlidingChanged(boolean userScrolling) {
        MainThreadHandler.get().removeCallbacks(activity.hideTask);
        if (!userScrolling) {
            MainThreadHandler.get().postDelayed(activity.delayedHideTask, 2000L);
        }
    }

    @Override
    public void onPageSelected(int pageNum) {
        activity.goToPage(pageNum);
    }
}
