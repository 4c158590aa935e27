/*
 * Dialog click handler whose onClick does nothing.
 */
package app.settings;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
