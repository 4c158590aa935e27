/*
 * Provides reusable Action instances that each run one fixed background job, selected by an action
 * code. The jobs flush the device reporter, wait for the deep-link flag to clear, or reselect the
 * default service and commit the session. The remaining codes do nothing when run. Because the
 * wait blocks the thread, callers must run that job off the main thread.
 */
package app.ui;

import app.deeplink.DeepLinkHandler;
import app.di3.AppComponent2;
import app.settings.DebugSettingsFragment;

import com.evsanor.dravino.android.NewspaperView;

import io.reactivex.functions.Action;

public final class ThrowingTask implements Action {

    /**
     * Codes 4, 5 and 7 have no case in run, so running those instances does nothing.
     */
    public static final ThrowingTask readPendingArticle = new ThrowingTask(0);
    public static final ThrowingTask flushAnalytics = new ThrowingTask(1);
    public static final ThrowingTask awaitDeepLinkInit = new ThrowingTask(2);
    public static final ThrowingTask flushAnalyticsOnStop = new ThrowingTask(3);
    public static final ThrowingTask placeholderTask4 = new ThrowingTask(4);
    public static final ThrowingTask placeholderTask5 = new ThrowingTask(5);
    public static final ThrowingTask resetDebugDefault = new ThrowingTask(6);
    public static final ThrowingTask placeholderTask7 = new ThrowingTask(7);

    public final int action;

    public ThrowingTask(int action) {
        this.action = action;
    }

    @Override
    public void run() throws Exception {
        switch (action) {
            case 0: {
                // Only makes sure NewspaperView is initialised.
                String pendingArticleId = NewspaperView.pendingArticleId;
                break;
            }
            // Codes 1 and 3 do the same flush.
            case 1:
            case 3:
                AppComponent2.current().deviceReporter.flush();
                break;
            // Blocks the calling thread and polls every 250 ms until the flag clears, so run it
            // off the main thread. It never returns if the flag stays set, unless the thread is interrupted.
            case 2:
                while (DeepLinkHandler.initialized) {
                    try {
                        Thread.sleep(250L);
                    } catch (InterruptedException e) {
                        // Thread.sleep clears the interrupt flag when it throws. The flag is set
                        // again before the exception is rethrown, so callers further up still see
                        // the interruption.
                        Thread.currentThread().interrupt();
                        throw e;
                    }
                }
                break;
            case 6: {
                int debugMode = DebugSettingsFragment.defaultValue;
                // The default service is selected with false and then committed. The selection
                // takes effect only after commit.
                AppComponent2.current().getServiceSession().select(AppComponent2.current().getServiceManager().getDefaultService(), false);
                AppComponent2.current().getServiceSession().commit();
                break;
            }
        }
    }
}
