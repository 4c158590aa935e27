package app.bookdetails;

import android.view.View;
import android.widget.TextView;

import app.dravino.dispatch.TaskRunnable;

/**
 * Clicks on the book details screen. Kind 2, the expansion text under a cut-off description,
 * shows the whole description, hides the expansion text and then scrolls the description into
 * view.
 */
public final class BookDetailsClickListener implements View.OnClickListener {
    public final BookDetailsController controller;
    public final int kind;

    public BookDetailsClickListener(BookDetailsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (this.kind == 2) {
            TextView description = this.controller.bookDescription;
            if (description != null) {
                description.setMaxLines(Integer.MAX_VALUE);
                description.setEllipsize(null);
            }
            view.setVisibility(View.GONE);
            // The scroll runs after the longer text has been laid out.
            view.post(new TaskRunnable(this.controller));
        }
    }
}
