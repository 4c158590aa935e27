/*
 * Refreshes a RadioPagePreview when run. Both switch branches call refresh on the same view, so
 * the kind value does not change what happens.
 */
package app.tasks2;

import com.evsanor.dravino.android.radio.ui.widget.RadioPagePreview;

import nn.Intrinsics;

public final class RadioPageTask implements Runnable {
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                RadioPagePreview preview = this.view;
                Intrinsics.e(preview, "this$0");
                preview.refresh();
                break;
            }

            default: {
                RadioPagePreview preview = this.view;
                Intrinsics.e(preview, "this$0");
                preview.refresh();
            }
        }
    }

    /**
     * The kind given here is stored only to pick a branch in run, and every branch does the same
     * thing.
     */
    public RadioPageTask(RadioPagePreview view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    public final int kind;
    public final RadioPagePreview view;
}
