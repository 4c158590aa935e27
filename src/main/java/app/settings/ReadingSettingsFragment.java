/*
 * Builds the Reading settings screen in code. The fragment creates an empty preference screen and
 * fills it through the static addReadingPreferences, passing along its listener for the
 * auto-translate row. Each checkbox takes its initial state from the books provider and writes a
 * shared-preferences key on change; some also update a provider field first. Configuration flags
 * decide which rows appear. The postpone-sleep row hands clicks to PostponeSleepClickListener, and
 * the auto-translate row is added only when that service reports itself available.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.callback.PreferenceUtils;
import app.di3.AppComponent;
import app.di.AppConfig;
import app.di.AppPreferences;
import app.reading.load.UiEventHandler;

import com.evsanor.dravino.android.china.R;

public class ReadingSettingsFragment extends PreferenceFragmentCompat {

    public static final int UNSET = 0;

    /**
     * Read when onCreatePreferences runs, so it has to be assigned before then for the translate
     * row to receive it; a null value is passed on unchanged.
     */
    public ReadingSettingsListener listener;

    /**
     * Callback for the auto-translate row; it is handed to UiEventHandler as that row's click
     * listener.
     */
    public interface ReadingSettingsListener {
        void onTranslateRequested();
    }

    public ReadingSettingsFragment() {
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addReadingPreferences(getActivity(), screen, listener);
        setPreferenceScreen(screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Logs the screen view on every attach, as the other settings fragments do.
        AppComponent.current().analyticsTracker.logSettingsScreen(getActivity(), "Reading");
    }

    public static void addReadingPreferences(final FragmentActivity activity, PreferenceGroup top, ReadingSettingsListener listener) {
        AppConfig config = AppComponent.current().getAppConfiguration();
        // Smart zoom
        CheckBoxPreference smartZoomCb = new CheckBoxPreference(activity, null);
        smartZoomCb.setTitle(R.string.smart_zoom);
        smartZoomCb.setIconSpaceReserved(false);
        smartZoomCb.setSummary(R.string.smart_zoom_description);
        smartZoomCb.setChecked(AppComponent.current().getBooksProvider().isSmartZoomEnabled());
        smartZoomCb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppPreferences prefs = AppComponent.current().getBooksProvider();
                boolean value = (Boolean)newValue;
                // Only the shared-preferences key is written; no provider field is assigned here,
                // unlike single tap zoom below.
                PreferenceUtils.setBooleanPreference(prefs.sharedPreferences, "smart_zoom", value);
                return true;
            }
        });
        // The row is built and wired in every case but is added to the group only when this flag
        // is on.
        if (config.settings.showSmartZoom) {
            top.addPreference(smartZoomCb);
        }

        // New Article View
        if (config.features.pelriDor) {
            CheckBoxPreference articleViewCb = new CheckBoxPreference(activity, null);
            articleViewCb.setTitle(R.string.new_article_view);
            articleViewCb.setIconSpaceReserved(false);
            articleViewCb.setSummary(R.string.new_article_view_description);
            articleViewCb.setChecked(AppComponent.current().getBooksProvider().isNewArticleView());
            articleViewCb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppPreferences prefs = AppComponent.current().getBooksProvider();
                    boolean value = (Boolean)newValue;
                    PreferenceUtils.setBooleanPreference(prefs.sharedPreferences, "new_article_view", value);
                    return true;
                }
            });

            top.addPreference(articleViewCb);
        }

        // TTS
        if (config.features.textToSpeech && config.settings.showLocalTts) {
            CheckBoxPreference ttsCb = new CheckBoxPreference(activity, null);
            ttsCb.setTitle(R.string.pref_use_tts);
            ttsCb.setIconSpaceReserved(false);
            ttsCb.setSummary(R.string.pref_use_tts_summary);
            ttsCb.setChecked(AppComponent.current().getBooksProvider().isUseLocalTts());
            ttsCb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppPreferences prefs = AppComponent.current().getBooksProvider();
                    boolean value = (Boolean) newValue;
                    PreferenceUtils.setBooleanPreference(prefs.sharedPreferences, "use_local_tts", value);
                    return true;
                }
            });

            top.addPreference(ttsCb);
        }

        // Single tap zoom
        CheckBoxPreference singleTap = new CheckBoxPreference(activity, null);
        singleTap.setTitle(R.string.full_sreen_setting);
        singleTap.setIconSpaceReserved(false);
        singleTap.setSummary(R.string.full_sreen_setting_description);
        singleTap.setChecked(AppComponent.current().getBooksProvider().singleTapZoom);
        singleTap.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppPreferences prefs = AppComponent.current().getBooksProvider();
                // The chained assignment updates the provider field and yields the value to
                // persist, so code reading singleTapZoom sees the change without reloading.
                boolean value = prefs.singleTapZoom = (Boolean)newValue;
                PreferenceUtils.setBooleanPreference(prefs.sharedPreferences, "single_tap_zoom", value);
                return true;
            }
        });

        // As with smart zoom, the row exists either way and is added only when this flag is on.
        if (config.settings.showSingleTapZoom) {
            top.addPreference(singleTap);
        }

        // Show Highlight
        CheckBoxPreference showHighlight = new CheckBoxPreference(activity, null);
        showHighlight.setTitle(R.string.show_highlights_full_screen);
        showHighlight.setIconSpaceReserved(false);
        showHighlight.setSummary(R.string.show_highlights_full_screen_description);
        showHighlight.setChecked(AppComponent.current().getBooksProvider().showHighlightFullScreen);
        showHighlight.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppPreferences prefs = AppComponent.current().getBooksProvider();
                // Updates the provider field and the stored key together, the same way single tap
                // zoom does.
                boolean value = prefs.showHighlightFullScreen = (Boolean)newValue;
                PreferenceUtils.setBooleanPreference(prefs.sharedPreferences, "show_highlight_full_screen", value);
                return true;
            }
        });
        if (config.settings.showHighlights) {
            top.addPreference(showHighlight);
        }

        // Screen dimming timeout
        if (config.settings.showPostponeSleep) {
            Preference screenTimeout = new Preference(activity, null);
            screenTimeout.setTitle(R.string.postpone_sleep);
            screenTimeout.setIconSpaceReserved(false);
            // The summary is the label at the provider's current index; prefixing an empty string
            // turns it into a String.
            screenTimeout.setSummary("" + AppComponent.current().getBooksProvider().getPostponeSleepLabels()[AppComponent.current().getBooksProvider().getPostponeSleepIndex()]);
            screenTimeout.setOnPreferenceClickListener(new PostponeSleepClickListener(activity));
            top.addPreference(screenTimeout);
        }

        // The row depends on a runtime availability check rather than a configuration flag.
        if (AppComponent.current().adProvider.autoTranslate.isAvailable()) {
            Preference autotranslate = new Preference(activity, null);
            autotranslate.setTitle(R.string.pref_auto_translate_title);
            autotranslate.setIconSpaceReserved(false);
            autotranslate.setSummary(R.string.pref_auto_translate_summary);
            // The listener passed into this method is wrapped in UiEventHandler, which becomes the
            // row's click handler.
            autotranslate.setOnPreferenceClickListener(new UiEventHandler(listener));
            top.addPreference(autotranslate);
        }
    }

}
