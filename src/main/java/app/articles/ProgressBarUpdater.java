/*
 * Runnable that switches a progress bar to determinate mode and sets its max and progress to the
 * values captured at construction. The controller argument is not kept.
 */
package app.articles;

import android.widget.ProgressBar;

public class ProgressBarUpdater implements Runnable {
    public final ProgressBar progressBar;
    public final int max;
    public final int progress;

    public ProgressBarUpdater(CreatePostController controller, ProgressBar progressBar, int max, int progress) {
        this.progressBar = progressBar;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public void run() {
        progressBar.setIndeterminate(false);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }
}
