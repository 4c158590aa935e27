/*
 * Builds the whole screen in code, with no layout file: a ScrollView around a vertical list of the
 * switch, the offer row, the disclaimer and the language pairs. The values shown come from
 * AutoTranslationRepository when the view is created. Changes go through SettingsToggleListener,
 * taps on the disclaimer through ViewClickDispatcher, and taps on a pair through
 * ShowDeleteAlertFunction.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.evsanor.dravino.android.accounts.payment.view.SettingsActionView;
import com.evsanor.dravino.android.china.R;

import java.util.Locale;

import app.di3.AppComponent2;
import app.ui.UiUtils;
import autotranslate2.AutoTranslationRepository;
import autotranslate2.LanguagePair;
import publications.ui.ViewClickDispatcher;

/**
 * Auto-translation settings: the on/off switch, the offer to translate (the user's consent), the
 * disclaimer, and one row per language pair, which a tap offers to remove.
 */
public class AutoTranslationSettings extends Fragment {
    /**
     * The dialog mode of this screen's plain cancel button.
     */
    public static final int mode = 0;

    /**
     * The offer's label and box are kept as fields, unlike the other views, so they stay reachable
     * through the fragment that the toggle listeners receive.
     */
    public TextView titleView;
    public CheckBox checkBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        AutoTranslationRepository repository = AppComponent2.current().autoTranslateController.autoTranslationRepository;
        // Read once at creation; it sets the switch and whether the offer row can be used.
        boolean enabled = repository.isAutoTranslationInSettings();
        // One 16dp padding in pixels is shared by every row.
        int padding = UiUtils.dpToPx(16);

        ScrollView scrollView = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single child, so all rows go into this layout.
        scrollView.addView(layout);

        SwitchCompat enableSwitch = new SwitchCompat(context);
        enableSwitch.setText(R.string.pref_auto_translate_title);
        enableSwitch.setPadding(padding, padding, padding, padding);
        enableSwitch.setChecked(enabled);
        // The switch and the checkbox share one listener class, told apart by its second argument:
        // 0 for the switch, 1 for the offer.
        enableSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this, 0));
        layout.addView(enableSwitch);

        // The offer follows the switch: both are disabled while auto translation is off.
        LinearLayout offerRow = new LinearLayout(context);
        offerRow.setOrientation(LinearLayout.HORIZONTAL);
        // Not baseline-aligned: the row is as tall as its tallest child, so a label lowered to the box's baseline was cut.
        offerRow.setBaselineAligned(false);
        offerRow.setPadding(padding, 0, padding, padding);
        titleView = new TextView(context);
        titleView.setText(R.string.pref_auto_translate_summary);
        titleView.setEnabled(enabled);
        // Zero width with weight 1 gives the label all the width the checkbox leaves.
        offerRow.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        checkBox = new CheckBox(context);
        // Defaults to true, so a user who never answered the offer sees it as accepted.
        checkBox.setChecked(repository.userSettings.statePrefs.getBoolean("can_offer_auto_translation", true));
        checkBox.setEnabled(enabled);
        checkBox.setOnCheckedChangeListener(new SettingsToggleListener(this, 1));
        offerRow.addView(checkBox);
        layout.addView(offerRow);

        TextView disclaimer = new TextView(context);
        disclaimer.setText(R.string.translation_disclaimer_title);
        disclaimer.setPadding(padding, 0, padding, padding);
        // The disclaimer's tap is handled by ViewClickDispatcher, which is given this fragment.
        disclaimer.setOnClickListener(new ViewClickDispatcher(this));
        layout.addView(disclaimer);

        // The pair rows get a container of their own, which is handed with each row to the delete
        // alert.
        LinearLayout pairs = new LinearLayout(context);
        pairs.setOrientation(LinearLayout.VERTICAL);
        layout.addView(pairs);
        for (LanguagePair pair : repository.userSettings.getAutoTranslationPairs()) {
            SettingsActionView row = new SettingsActionView(context);
            // Names are in the device's default locale; the pair "en" and "de" reads "English →
            // German" on an English device.
            row.getName().setText(new Locale(pair.sourceLanguage).getDisplayName() + " \u2192 "
                    + new Locale(pair.targetLanguage).getDisplayName());
            ShowDeleteAlertFunction showDeleteAlert = new ShowDeleteAlertFunction(this, pairs, row);
            // Each row's lambda captures its own pair, so a tap asks about that pair only.
            row.setOnClickListener(v -> showDeleteAlert.invoke(pair));
            pairs.addView(row);
        }
        // The scroll view, not the inner layout, is the fragment's root.
        return scrollView;
    }
}
