package progress;

import androidx.core.widget.ContentLoadingProgressBar;

/**
 * Hides (kind 2) or shows (kind 3) a ContentLoadingProgressBar, as its own hide() and show() do;
 * the bar keeps its minimum show time and show delay.
 */
public final class ProgressBarRunnable implements Runnable {
    public final ContentLoadingProgressBar progressBar;
    public final int kind;

    public ProgressBarRunnable(ContentLoadingProgressBar progressBar, int kind) {
        this.progressBar = progressBar;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            progressBar.hide();
        } else {
            progressBar.show();
        }
    }
}
