/*
 * Button handler that only dismisses its dialog, whichever button was pressed.
 */
package app.settings;

import android.content.DialogInterface;

public class DismissAlertListener implements android.content.DialogInterface.OnClickListener {


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
