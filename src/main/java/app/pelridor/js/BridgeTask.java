/*
 * Runs controller work posted as Runnables, with the action chosen by a mode given at
 * construction: showing gesture hints, opening navigation targets, or pushing the table of
 * contents into the page. The TOC branch holds the controller's tocState lock while it sends the
 * TOC pages, then the articles in chunks, then the ready signal. Other code that locks tocState
 * therefore waits until all of it has been sent. After the ready call, this branch marks the view
 * ready and schedules a search highlight 2000 ms later.
 */
package app.pelridor.js;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import app.di3.AppComponent2;
import app.navigation.Navigator2;

public final class BridgeTask implements Runnable {
    public final int mode;
    public final ArticleHtmlController bridge;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ArticleHtmlController sectionEntry1 = this.bridge;
                if (sectionEntry1.canShowGestureHints()) {
                    // The pending hide timeout is removed before the page is asked for its tooltip
                    // elements.
                    sectionEntry1.handler.removeCallbacks(sectionEntry1.hideTimeout);
                    sectionEntry1.runJavaScript("jwindow.getResults('getTooltipElements', TextViewAPI.getTooltipElements());");
                    return;
                }
                return;
            case 1:
                ArticleHtmlController configuredEntry = this.bridge;
                Objects.requireNonNull(configuredEntry);
                AppComponent2.current().getNavigator().openConfiguredView(configuredEntry.getRouter());
                return;
            case 2:
                ArticleHtmlController pushEntry = this.bridge;
                Objects.requireNonNull(pushEntry);
                AppComponent2.current().getNavigator().pushController(Navigator2.getRouter(pushEntry.hostContext), null, 1984);
                return;
            case 3:
                Router router = this.bridge.getRouter();
                // Without a router the task does nothing.
                if (router != null) {
                    AppComponent2.current().getNavigator().openCurrentService(router);
                    return;
                }
                return;
            default:
                ArticleHtmlController sectionEntry2 = this.bridge;
                synchronized (sectionEntry2.tocState) {
                    sectionEntry2.runJavaScript("TextViewAPI.putTOCPages( " + sectionEntry2.tocState.tocSource + " )");
                    List entries = sectionEntry2.tocState.tocEntries;
                    int size = entries.size();
                    // With 45 entries and no memory errors, the loop sends indexes 0-20, 20-40 and
                    // 40-45. If building 20-40 fails, the chunk drops to 10 and the loop retries
                    // from 20.
                    int chunkSize = 20;
                    int startIndex = 0;
                    // Articles go out in chunks; the chunk is halved whenever building it runs out of memory
                    while (startIndex < size) {
                        try {
                            int endIndex = Math.min(startIndex + chunkSize, size);
                            sectionEntry2.runJavaScript("TextViewAPI.putTOCArticles( " + new JSONArray(entries.subList(startIndex, endIndex)) + " )");
                            startIndex = endIndex;
                        } catch (OutOfMemoryError error) {
                            // The chunk size stops halving at 1, and startIndex only moves forward
                            // after a successful send.
                            if (chunkSize > 1) {
                                chunkSize /= 2;
                            }
                        }
                    }
                    sectionEntry2.runJavaScript("TextViewAPI.dataLoadReady()");
                    sectionEntry2.viewReady = true;
                    sectionEntry2.scheduleHighlight(sectionEntry2.searchQuery, 2000L);
                }
                return;
        }
    }

    public BridgeTask(ArticleHtmlController entry, int mode) {
        this.mode = mode;
        this.bridge = entry;
    }
}
