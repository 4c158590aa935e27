/*
 * Runnable that applies a download status update to the open reader. An update carrying a page
 * range affects the display only when the current page lies within one page of that range. Other
 * updates rebuild page state when the status mask is exactly 128, or when a page next to the
 * current one is missing from the PDF controller. Nothing runs once the view is finishing or lacks
 * a render view or document.
 */
package app.ui;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.newspaperview.NewspaperRenderView;

import partial.PageRange;
import app.event.DownloadStatusEvent;

public class PageUpdateTask implements Runnable {
    public final NewspaperView view;
    public final DownloadStatusEvent update;

    public PageUpdateTask(final NewspaperView view, final DownloadStatusEvent update) {
        this.view = view;
        this.update = update;
    }
    @Override
    public void run() {
        if (!view.isFinishing() && view.renderView != null && view.issue.document != null) {
            boolean restoreState = false;
            if (update.extra instanceof PageRange) {
                final PageRange pageRange = (PageRange) update.extra;
                // Example: a range from 5 to 8 matches current pages 4 through 9.
                if (view.issue.currentPageNumber >= pageRange.from - 1 && view.issue.currentPageNumber <= pageRange.to + 1) {
                    // Rebuilds page state only for a finished range (progress 100 or more) of the
                    // issue being read. Anything else only refreshes the progress display.
                    if (pageRange.progress >= 100 && update.item == view.issue) {
                        NewspaperView.restorePageState(view);
                    } else {
                        final NewspaperRenderView currentView = (NewspaperRenderView) view.viewSwitcher.getCurrentView();
                        if (currentView != null) {
                            currentView.refreshProgress();
                        }
                    }
                }
            } else {
                boolean isPageIndexIndex = false;
                // This is an equality test, so a mask that combines 128 with other bits does not
                // set isPageIndexIndex. A mask of exactly 128 always rebuilds state and later
                // hands the issue to the page slider.
                if (update.statusMask == 128) {
                    isPageIndexIndex = true;
                }

                // With no PDF controller and a mask other than 128, restoreState ends up false.
                if (!isPageIndexIndex && view.pdfController != null) {
                    boolean hasAllPages = true;

                    // Walks the current page and its neighbours, clamped to 1 through the page
                    // count. On page 1 of 10 it checks pages 1 and 2.
                    for (int currentPage = Math.max(1, view.issue.currentPageNumber - 1); currentPage <= Math.min(view.issue.currentPageNumber + 1, view.issue.getPageCount()); ++currentPage) {
                        if (!view.pdfController.hasPage(currentPage)) {
                            hasAllPages = false;
                            break;
                        }
                    }
                    // A rebuild is needed only when at least one of those pages is missing.
                    restoreState = !hasAllPages;
                } else {
                    restoreState = isPageIndexIndex;
                }

                if (restoreState) {
                    NewspaperView.restorePageState(view);
                }

                if (update.statusMask == 128 && view.issue.document != null && view.pageSlider != null) {
                    view.pageSlider.setIssue(view.issue);
                }

            }
        }
    }
}
