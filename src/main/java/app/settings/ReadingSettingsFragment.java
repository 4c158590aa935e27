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
import app.core.AppComponent;
import app.di.AppConfig;
import app.di.AppPreferences;
import app.reading.load.UiEventHandler;

import com.evsanor.dravino.android.china.R;

/**
 * Reading settings screen. The static addReadingPreferences builds the list so other screens can
 * reuse it.
 */
public class ReadingSettingsFragment extends PreferenceFragmentCompat {

    public static final int UNSET = 0;

    /**
     * Read when preferences are created, so it must be set before onCreatePreferences runs for the
     * translate entry to receive it.
     */
    public ReadingSettingsListener listener;

    public interface ReadingSettingsListener {
        void onTranslateRequested();
    }

    public ReadingSettingsFragment() {
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        PreferenceScreen screen = b.a(getActivity());
        addReadingPreferences(getActivity(), screen, listener);
        c(screen);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppComponent.current().analyticsTracker.logSettingsScreen(getActivity(), "Reading");
    }

    /**
     * Each option is added only when its config flag allows it. Smart zoom, single tap and
     * highlights are built in any case and simply not added when hidden.
     */
    public static void addReadingPreferences(final FragmentActivity activity, PreferenceGroup top, ReadingSettingsListener listener) {
        AppConfig config = AppComponent.current().getAppConfiguration();
        // Smart zoom
        CheckBoxPreference smartZoomCb = new CheckBoxPreference(activity, null);
        smartZoomCb.b0(R.string.smart_zoom);
        smartZoomCb.W(false);
        smartZoomCb.Z(R.string.smart_zoom_description);
        smartZoomCb.f0(AppComponent.current().getBooksProvider().isSmartZoomEnabled());
        smartZoomCb.e = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppPreferences prefs = AppComponent.current().getBooksProvider();
                boolean value = (Boolean)newValue;
                PreferenceUtils.putBoolean(prefs.sharedPreferences, "smart_zoom", value);
                return true;
            }
        };
        if (config.settings.showSmartZoom) {
            top.f0(smartZoomCb);
        }

        // New Article View
        if (config.features.newArticleViewEnabled) {
            CheckBoxPreference articleViewCb = new CheckBoxPreference(activity, null);
            articleViewCb.b0(R.string.new_article_view);
            articleViewCb.W(false);
            articleViewCb.Z(R.string.new_article_view_description);
            articleViewCb.f0(AppComponent.current().getBooksProvider().isNewArticleView());
            articleViewCb.e = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppPreferences prefs = AppComponent.current().getBooksProvider();
                    boolean value = (Boolean)newValue;
                    PreferenceUtils.putBoolean(prefs.sharedPreferences, "new_article_view", value);
                    return true;
                }
            };

            top.f0(articleViewCb);
        }

        // TTS
        if (config.settings.ttsEnabled && config.settings.showLocalTts) {
            CheckBoxPreference ttsCb = new CheckBoxPreference(activity, null);
            ttsCb.b0(R.string.pref_use_tts);
            ttsCb.W(false);
            ttsCb.Z(R.string.pref_use_tts_summary);
            ttsCb.f0(AppComponent.current().getBooksProvider().isUseLocalTts());
            ttsCb.e = new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppPreferences prefs = AppComponent.current().getBooksProvider();
                    boolean value = (Boolean) newValue;
                    PreferenceUtils.putBoolean(prefs.sharedPreferences, "use_local_tts", value);
                    return true;
                }
            };

            top.f0(ttsCb);
        }

        // Single tap zoom
        CheckBoxPreference singleTap = new CheckBoxPreference(activity, null);
        singleTap.b0(R.string.full_sreen_setting);
        singleTap.W(false);
        singleTap.Z(R.string.full_sreen_setting_description);
        singleTap.f0(AppComponent.current().getBooksProvider().singleTapZoom);
        singleTap.e = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppPreferences prefs = AppComponent.current().getBooksProvider();
                // Assigns the in-memory field and saves the same value, keeping singleTapZoom and
                // its stored key in step. The highlight option below follows the same pattern.
                boolean value = prefs.singleTapZoom = (Boolean)newValue;
                PreferenceUtils.putBoolean(prefs.sharedPreferences, "single_tap_zoom", value);
                return true;
            }
        };

        if (config.settings.showSingleTapZoom) {
            top.f0(singleTap);
        }

        // Show Highlight
        CheckBoxPreference showHighlight = new CheckBoxPreference(activity, null);
        showHighlight.b0(R.string.show_highlights_full_screen);
        showHighlight.W(false);
        showHighlight.Z(R.string.show_highlights_full_screen_description);
        showHighlight.f0(AppComponent.current().getBooksProvider().showHighlightFullScreen);
        showHighlight.e = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppPreferences prefs = AppComponent.current().getBooksProvider();
                boolean value = prefs.showHighlightFullScreen = (Boolean)newValue;
                PreferenceUtils.putBoolean(prefs.sharedPreferences, "show_highlight_full_screen", value);
                return true;
            }
        };
        if (config.settings.showHighlights) {
            top.f0(showHighlight);
        }

        // Screen dimming timeout
        if (config.settings.showPostponeSleep) {
            Preference screenTimeout = new Preference(activity, null);
            screenTimeout.b0(R.string.postpone_sleep);
            screenTimeout.W(false);
            // getPostponeSleepIndex() must be a valid index into getPostponeSleepLabels(). The
            // summary shows the label currently selected.
            screenTimeout.a0("" + AppComponent.current().getBooksProvider().getPostponeSleepLabels()[AppComponent.current().getBooksProvider().getPostponeSleepIndex()]);
            screenTimeout.f_4 = new PostponeSleepClickListener(activity);
            top.f0(screenTimeout);
        }

        // Shown only when auto-translate reports itself available. The click is routed through
        // UiEventHandler to listener, passed as given.
        if (AppComponent.current().adProvider.autoTranslate.isAvailable()) {
            Preference autotranslate = new Preference(activity, null);
            autotranslate.b0(R.string.pref_auto_translate_title);
            autotranslate.W(false);
            autotranslate.Z(R.string.pref_auto_translate_summary);
            autotranslate.f_4 = new UiEventHandler(listener);
            top.f0(autotranslate);
        }
    }

}
