/*
 * Builds the General settings screen in code rather than from XML. The fragment creates an empty
 * preference screen and fills it through the static addGeneralPreferences, which accepts any
 * activity and preference group. Each row reads its initial state from the shared books provider.
 * A change or click listener then writes the new value back, either through a provider setter or
 * straight to its shared preferences. App configuration flags decide which rows are added at all.
 * Helper classes map cleanup day counts to dialog rows and compare storage locations by path
 * overlap.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.article.DialogListener;
import app.callback.PreferenceUtils;
import app.common.MutableValue;
import app.common.StorageHelper;
import app.di3.AppComponent;
import app.di.AppConfig;
import app.di.AppPreferences;
import app.ui.UiUtils;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.io.File;
import java.util.List;

public class GeneralSettingsFragment extends PreferenceFragmentCompat {

    public static final String TAG = GeneralSettingsFragment.class.getSimpleName();

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
        addGeneralPreferences(getActivity(), screen);
        setPreferenceScreen(screen);
    }

    /**
     * Logs the screen view on every attach, so returning to the fragment logs it again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppComponent.current().analyticsTracker.logSettingsScreen(getActivity(), "General");
    }

    /**
     * Rows are added to the group in a fixed order, and each one is skipped when its configuration
     * flag or device condition is off. Several rows are fully built and given listeners even when
     * they end up hidden.
     */
    public static void addGeneralPreferences(final FragmentActivity activity, PreferenceGroup top) {
        AppConfig config = AppComponent.current().getAppConfiguration();
        // User start activity

        ListPreference userStartActivity = new ListPreference(activity, null);
        userStartActivity.setTitle(activity.getString(R.string.start_screen));
        userStartActivity.setIconSpaceReserved(false);

        final String[] labels;
        final String[] values;

        // Labels and values are parallel arrays: entry k of labels is shown for entry k of values.
        // The newsfeed option is offered only when that feature is enabled.
        if (config.features.newsfeedEnabled) {
            labels = new String[] {
                activity.getString(R.string.downloaded),
                activity.getString(R.string.for_you),
                activity.getString(R.string.local_store_title),
                activity.getString(R.string.my_publications)
            };
            // The last value combines LocalStore, a pipe, and the name of the favorites filter
            // mode, which lets one store screen be opened in two ways.
            values = new String[] {"MyLibrary", "Newsfeed", "LocalStore", "LocalStore|" + NewspaperFilter.Mode.Favorites.toString()};
        } else {
            labels = new String[] {
                    activity.getString(R.string.downloaded),
                    activity.getString(R.string.local_store_title),
                    activity.getString(R.string.my_publications)
            };
            values = new String[] {"MyLibrary", "LocalStore", "LocalStore|" + NewspaperFilter.Mode.Favorites.toString()};
        }

        // The stored start screen is matched against the values to find the label shown as the
        // summary.
        String current = AppComponent.current().getBooksProvider().getUserStartActivity();

        // A linear search stops at the first match; if nothing matches, the summary stays empty.
        for (int i = 0; i < labels.length; ++i) {
            if (values[i].equals(current)) {
                userStartActivity.setSummary(labels[i]);
                break;
            }
        }

        // Fallback for a stored value that is not offered, for example Newsfeed after the newsfeed
        // feature was turned off. The row then defaults to MyLibrary with the Downloaded label.
        // Only the preference default changes here; the stored setting is left untouched.
        if (TextUtils.isEmpty(userStartActivity.getSummary())) {
            current = "MyLibrary";
            userStartActivity.setSummary(activity.getString(R.string.downloaded));
        }

        userStartActivity.setKey("user_start_activity");
        userStartActivity.setEntries(labels);
        userStartActivity.setEntryValues(values);
        userStartActivity.setDefaultValue(current);
        userStartActivity.setDialogTitle(activity.getString(R.string.select_start_screen));
        // Persists the choice through the provider, then updates the summary from the parallel
        // arrays. Returning true lets the ListPreference accept the new value.
        userStartActivity.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String value = (String)newValue;
                AppComponent.current().getBooksProvider().setUserStartActivity(value, true);

                for (int i = 0; i < labels.length; ++i) {
                    if (values[i].equals(value)) {
                        preference.setSummary(labels[i]);
                        break;
                    }
                }

                return true;
            }
        });

        // The row is built in every case but is added only when white labelling is off.
        if (!config.whiteLabel.enabled) {
            top.addPreference(userStartActivity);
        }

        // Show tips
        Preference tips = new Preference(activity, null);
        tips.setTitle(getTipsSummary(activity));
        tips.setIconSpaceReserved(false);
        tips.setSummary(activity.getString(R.string.pref_tips_summary));
        tips.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A fresh holder starting at false is created for each click and shared by both
                // button listeners of this dialog.
                MutableValue<Boolean> tipsState = new MutableValue<>(Boolean.FALSE);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert);
                builder.setCancelable(true);
                builder.setTitle(getTipsSummary(activity));
                builder.setMessage(activity.getString(R.string.dlg_show_tips));
                builder.setPositiveButton(R.string.btn_yes, new CancelAndClearListener(activity, tipsState));
                builder.setNegativeButton(R.string.btn_no, new CancelOnceListener(activity, tipsState));
                builder.show();
                return true;
            }
        });
        // The tips row is added only when the configuration asks for it; its listener is attached
        // either way.
        if (config.settings.showTips) {
            top.addPreference(tips);
        }

        // Cleanup
        if (AppComponent.current().getAppConfiguration().features.autoCleanupEnabled) {
            Preference cleanup = new Preference(activity, null);
            cleanup.setTitle(R.string.pref_cleanup);
            cleanup.setIconSpaceReserved(false);

            // A value below 1, including 0 or a negative number, shows the never summary. For
            // example, 7 shows the keep-back-issues text formatted with 7.
            int days = AppComponent.current().getBooksProvider().getAutoCleanup();

            if (days < 1) {
                cleanup.setSummary(activity.getString(R.string.cleanup_never));
            } else {
                cleanup.setSummary(activity.getString(R.string.keep_back_issues, days));
            }

            cleanup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert);
                    builder.setTitle(R.string.pref_cleanup);
                    CleanupDays options = new CleanupDays();
                    // The checked row comes from indexOfDays, so a stored count outside the
                    // offered options, such as 5, preselects row 0, the never row.
                    builder.setSingleChoiceItems(options.labels, options.indexOfDays(AppComponent.current().getBooksProvider().getAutoCleanup()), new KeepIssuesClickListener(options, preference, activity));
                    builder.setNegativeButton(R.string.btn_cancel, new DismissDialogListener());
                    builder.show();
                    return true;
                }
            });
            top.addPreference(cleanup);
        }

        // Data storage path
        Preference storage = new Preference(activity, null);
        storage.setTitle(R.string.data_storage_path);
        storage.setIconSpaceReserved(false);
        // The summary is set once here; StorageMoveListener calls the same helper again after the
        // directory changes.
        setStoragePathSummary(storage);
        storage.setOnPreferenceClickListener(new SettingsActionListener(activity, 1));
        if (config.settings.showStoragePath) {
            top.addPreference(storage);
        }

        // Wifi data access
        CheckBoxPreference wifi = new CheckBoxPreference(activity, null);
        wifi.setTitle(R.string.pref_dataaccess);
        wifi.setIconSpaceReserved(false);
        wifi.setSummary(R.string.pref_dataaccess_caption);
        wifi.setChecked(AppComponent.current().getBooksProvider().isWifiDataAccessAllowed());
        wifi.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                AppPreferences prefs = AppComponent.current().getBooksProvider();
                boolean value = (Boolean)newValue;
                // Only the shared-preferences key is written, with no provider field assigned. The
                // checked state above is read back through isWifiDataAccessAllowed.
                PreferenceUtils.setBooleanPreference(prefs.sharedPreferences, "data_access_wifi", value);
                return true;
            }
        });
        top.addPreference(wifi);

        // Auto-delivery
        CheckBoxPreference ixnotor = new CheckBoxPreference(activity, null);
        ixnotor.setTitle(R.string.pref_ixnotor);
        ixnotor.setIconSpaceReserved(false);
        ixnotor.setSummary(R.string.pref_ixnotor_caption);
        ixnotor.setChecked(AppComponent.current().getBooksProvider().isIxnoTor());
        ixnotor.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Written through the provider setter with true as its second argument, the same
                // call shape used for the start screen.
                AppComponent.current().getBooksProvider().setIxnoTor((Boolean)newValue, true);
                return true;
            }
        });
        if (config.settings.showIxnoTor) {
            top.addPreference(ixnotor);
        }

        // Storage option
        if (!StorageHelper.externalWritable) {

            // This checkbox is offered only when StorageHelper reports that external storage is
            // not writable.
            CheckBoxPreference internalMemoryCb = new CheckBoxPreference(activity, null);
            internalMemoryCb.setTitle(R.string.pref_storage);
            internalMemoryCb.setIconSpaceReserved(false);
            internalMemoryCb.setSummary(R.string.pref_storage_summary);
            internalMemoryCb.setChecked(AppComponent.current().getBooksProvider().isUseInternalMemory());
            internalMemoryCb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppComponent.current().getBooksProvider().setUseInternalMemory((Boolean)newValue);
                    return true;
                }
            });

            top.addPreference(internalMemoryCb);
        }

        // Safe Accordion menu
        // 1. Determine if there is the menu fragment
        boolean hasMenu = false;
        // Scans every attached fragment for one whose class is exactly MenuFragment; subclasses do
        // not match, and null entries are skipped.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.getClass() == MenuFragment.class) {
                hasMenu = true;
            }
        }

        // The menu option needs both a large screen and a menu fragment present in this activity.
        if (UiUtils.isLargeScreen() && hasMenu) {
            CheckBoxPreference showAccordionCb = new CheckBoxPreference(activity, null);
            showAccordionCb.setTitle(R.string.publications_menu);
            showAccordionCb.setIconSpaceReserved(false);
            showAccordionCb.setSummary(R.string.scroll_back_to_open_menu);
            showAccordionCb.setChecked(AppComponent.current().getBooksProvider().showAccordionAuto);
            showAccordionCb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    AppPreferences prefs = AppComponent.current().getBooksProvider();
                    // The chained assignment updates the in-memory provider field and yields the
                    // same value to persist, so readers of showAccordionAuto see the change
                    // without reloading.
                    boolean value = prefs.showAccordionAuto = (Boolean)newValue;
                    PreferenceUtils.setBooleanPreference(prefs.sharedPreferences, "show_accordion_auto", value);
                    return true;
                }
            });

            top.addPreference(showAccordionCb);
        }

        if (AppComponent.current().getAppConfiguration().dataManagement.enabled) {
            Preference appData = new Preference(activity, null);
            appData.setTitle(R.string.pref_application_data_management);
            appData.setSummary(R.string.pref_application_data_management_summary);
            appData.setIconSpaceReserved(false);
            appData.setOnPreferenceClickListener(new SettingsActionListener(activity, 2));
            top.addPreference(appData);
        }
        // Theme
        if (config.features.themeSelectionEnabled) {
            Preference theme = new Preference(activity, null);
            theme.setTitle(R.string.theme);
            theme.setIconSpaceReserved(false);
            // The stored theme index selects the summary label directly from getThemeLabels, and
            // prefixing an empty string turns the label into a String.
            int selected = AppComponent.current().getBooksProvider().theme;
            theme.setSummary("" + AppComponent.current().getBooksProvider().getThemeLabels()[selected]);
            theme.setOnPreferenceClickListener(new DialogListener(activity, 1));
            top.addPreference(theme);
        }
    }

    /**
     * When white labelling is on, every occurrence of the fixed product name in the tips title is
     * replaced with the configured app name. Otherwise the resource text is returned unchanged.
     */
    public static String getTipsSummary(FragmentActivity activity) {
        AppConfig config = AppComponent.current().getAppConfiguration();
        String summary = (config.whiteLabel.enabled ?
                activity.getString(R.string.pref_tips).replace("AcmeNews", config.appName)
                : activity.getString(R.string.pref_tips));
        return summary;
    }

    /**
     * A null selected directory stands for default storage and shows the default_storage text;
     * otherwise the absolute path is shown.
     */
    public static void setStoragePathSummary(Preference storage) {
        File path = AppComponent.current().getBooksProvider().selectedDir;
        if (path != null) {
            storage.setSummary(path.getAbsolutePath());
        } else {
            storage.setSummary(AppComponent.current().appContext.getString(R.string.default_storage));
        }
    }

    /**
     * Maps cleanup day counts to dialog rows. Row 0 is never, and row k is DAYS[k-1], so 3 maps to
     * row 1 and 60 to row 5.
     */
    public static class CleanupDays {
        /**
         * An instance field despite its constant-style name, so each CleanupDays has its own
         * array.
         */
        public final int[] DAYS = new int[] {3, 7, 14, 30, 60};
        public final String[] labels;

        public CleanupDays() {
            // The labels array is one longer than DAYS to make room for the leading never row.
            labels = new String[DAYS.length + 1];
            labels[0] = AppComponent.current().appContext.getString(R.string.cleanup_never);
            int index = 1;
            for (Integer days : DAYS) {
                labels[index] = AppComponent.current().appContext.getString(R.string.keep_back_issues, days);
                ++index;
            }
        }

        /**
         * Counts rows from 1 while walking DAYS; for example, 14 returns 3. Any count not offered,
         * including 0, returns 0, the never row.
         */
        public int indexOfDays(int days) {
            int index = 1;
            for (int option : DAYS) {
                if (option == days) {
                    return index;
                }
                ++index;
            }
            return 0;
        }

    }

    /**
     * A storage choice with a main path, an alternate path and a label. StorageMoveListener treats
     * isDefault as meaning that no explicit directory should be stored.
     */
    public static class StorageOption {
        public StorageOption(File path, File altPath, String label) {
            this.path = path;
            this.altPath = altPath;
            this.label = label;
        }
        public File path;
        public File altPath;
        public String label;
        public boolean isDefault;

        @Override
        public boolean equals(Object inObject) {
            // Object.equals is identity, so the same instance is equal at once.
            if (super.equals(inObject)) {
                return true;
            }

            // A null argument passes the cast and reaches the false return; an argument of another
            // class makes the cast throw.
            StorageOption option = (StorageOption)inObject;

            if (option != null) {
                // Two options are equal when any of the four pairings of main and alternate paths
                // overlaps.
                return overlaps(path, option.path) ||
                        overlaps(altPath, option.altPath) ||
                        overlaps(path, option.altPath) ||
                        overlaps(altPath, option.path);
            }

            return false;
        }

        /**
         * Two files overlap when they are equal, or when either absolute path string starts with
         * the other. For example, /data/a and /data/a/books overlap.
         */
        public static boolean overlaps(File f1, File f2) {
            return f1.equals(f2) || f1.getAbsolutePath().startsWith(f2.getAbsolutePath()) || f2.getAbsolutePath().startsWith(f1.getAbsolutePath());
        }
    }
}
