/*
 * Dismisses the clicked dialog whatever button was pressed; the dialog given to the constructor is
 * not kept.
 */
package app.articledetails;

import android.content.DialogInterface;

import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(ArticleDetailsDialog articleDetailsDialog) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
