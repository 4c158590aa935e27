/*
 * Serves two auto translation switches, chosen by mode. Mode 0 saves the checked state as
 * "auto_translation_in_settings" and enables or disables the owner's title and checkbox to match,
 * skipping either view when it is null. Any other mode reports ALLOWED or DENIED consent to
 * analytics and saves the checked state as the offered flag.
 */
package app.settings;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.analytics2.AnalyticsTracker;
import app.di3.AppComponent2;

import nn.h_2;

/**
 * Listener for the auto translation switches: mode 0 toggles auto translation in settings,
 * any other mode records the user's consent.
 */
public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Supplies the title and checkbox that mode 0 enables or disables.
     */
    public final AutoTranslationSettings owner;
    /**
     * 0 selects the settings switch; every other value selects the consent branch.
     */
    public final int mode;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode) {
            case 0:
                AutoTranslationSettings owner = this.owner;
                h_2.e(owner, "this$0");
                // apply() saves asynchronously, so the value is in memory at once but may reach
                // disk later.
                AppComponent2.current().autoTranslateController.autoTranslationRepository.userSettings.statePrefs.edit().putBoolean("auto_translation_in_settings", isChecked).apply();

                TextView textView = owner.titleView;
                if (textView != null) {
                    textView.setEnabled(isChecked);
                }

                CheckBox checkBox = owner.checkBox;
                if (checkBox != null) {
                    checkBox.setEnabled(isChecked);
                }
                break;

            default:
                AutoTranslationSettings owner2 = this.owner;
                h_2.e(owner2, "this$0");
                // Checked gives ALLOWED and unchecked gives DENIED; the same boolean is then
                // stored as the offered flag.
                AnalyticsTracker.ConsentState consentState = isChecked ? AnalyticsTracker.ConsentState.ALLOWED : AnalyticsTracker.ConsentState.DENIED;
                AppComponent2.current().analyticsTracker.onPermissionResult(consentState);
                AppComponent2.current().autoTranslateController.autoTranslationRepository.setAutoTranslateOffered(isChecked);
                break;
        }
    }

    public SettingsToggleListener(AutoTranslationSettings owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
