/*
 * Opens a single-choice dialog of screen-sleep postponement options when its preference is
 * clicked. The row the provider reports as current is preselected. Picking a row dismisses the
 * dialog and stores the matching option both in the provider field and under a shared-preferences
 * key. It then refreshes the preference summary from the labels. Cancel only dismisses the dialog.
 */
package app.settings;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent;
import app.di.AppPreferences;

public class PostponeSleepClickListener implements Preference.OnPreferenceClickListener {
    public final Activity activity;

    public PostponeSleepClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert);
        builder.setTitle(R.string.postpone_sleep);
        CharSequence[] items = AppComponent.current().getBooksProvider().getPostponeSleepLabels();
        // The preselected row is looked up from the provider each time the dialog opens, so it
        // reflects the latest stored choice.
        int index = AppComponent.current().getBooksProvider().getPostponeSleepIndex();
        DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                AppPreferences prefs = AppComponent.current().getBooksProvider();
                // The chosen row index is used directly into postponeSleepOptions, which relies on
                // the options lining up with the labels shown. The chained assignment sets the
                // field and the value to persist together.
                long value = prefs.postponeSleep = AppPreferences.postponeSleepOptions[which];
                // apply() writes the key in the background, while the field set above already
                // holds the new value.
                prefs.sharedPreferences.edit().putLong("postpone_sleep", value).apply();
                // The summary is recomputed through getPostponeSleepIndex after the field update,
                // so it shows the label for the option just stored.
                preference.setSummary("" + AppComponent.current().getBooksProvider().getPostponeSleepLabels()[AppComponent.current().getBooksProvider().getPostponeSleepIndex()]);
            }
        };
        // Single-choice list parameters
        builder.setSingleChoiceItems(items, index, itemListener);
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
        return true;
    }
}
