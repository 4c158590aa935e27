/*
 * Handles an error from the book-opening chain. It logs the error message under the tag
 * "OpenBookHelper", using an empty string when the Throwable has no message, and then asks the
 * controller to show the open error for the activity. Both kinds run the same steps.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

public final class OpenBookErrorConsumer implements io.reactivex.functions.Consumer {

    public final int kind;
    public final BookLicenseController helper;
    public final Activity baseServiceHelper;
    public final View serviceObj;

    @Override
    public final void accept(Object any) {
        switch (kind) {
            case 0: {
                BookLicenseController baseServiceHelper = helper;
                final Activity activity = this.baseServiceHelper;
                final View anchor = this.serviceObj;

                final Throwable error = (Throwable) any;
                nn.h_2.e(baseServiceHelper, "this$0");
                nn.h_2.e(activity, "$activity");
                nn.h_2.e(anchor, "$anchor");
                String message = error.getMessage();
                if (message == null) {
                    message = "";
                }

                logging.Logger2.error("OpenBookHelper", message);
                // Logging comes first, so the message is recorded even if showing the error fails.
                baseServiceHelper.showOpenError(activity, error);
                return;
            }
            default: {
                BookLicenseController baseServiceHelper = helper;
                final Activity activity = this.baseServiceHelper;
                final View anchor = this.serviceObj;

                final Throwable error = (Throwable) any;
                nn.h_2.e(baseServiceHelper, "this$0");
                nn.h_2.e(activity, "$activity");
                nn.h_2.e(anchor, "$anchor");
                String message = error.getMessage();
                if (message == null) {
                    message = "";
                }

                logging.Logger2.error("OpenBookHelper", message);
                baseServiceHelper.showOpenError(activity, error);
            }
        }
    }

    /**
     * The kind only chooses between two branches that do the same work, so any value gives the
     * same behaviour.
     */
    public OpenBookErrorConsumer(BookLicenseController serviceHelper, Activity a, View v, int i) {
        this.kind = i;
        this.helper = serviceHelper;
        this.baseServiceHelper = a;
        this.serviceObj = v;
    }
}
