/*
 * When the dialog it is attached to is cancelled, clears the flow controller's progressDialog so
 * the controller no longer holds the cancelled dialog.
 */
package app.articledetails;

import android.content.DialogInterface;

import com.evsanor.dravino.android.reading.seltanix.ArticleActions;

public class FlowDismissListener implements DialogInterface.OnCancelListener {

    public final ArticleActions flowController;

    public FlowDismissListener(ArticleActions flowController) {
        this.flowController = flowController;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        flowController.progressDialog = null;
    }
}
