/*
 * Dialog click handler that dismisses the dialog and ignores the clicked position.
 */
package app.settings;

import android.content.DialogInterface;

public class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

	public DismissDialogListener() {

	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		dialog.dismiss();
	}
}
