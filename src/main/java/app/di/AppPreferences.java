/*
 * Wraps the app's settings, which are spread over four SharedPreferences files: the main file
 * named by AppConfig.productName (reached under four field names), plus "tips", "newspaper_view"
 * and "state". The constructor loads reader and display settings into public fields once; setters
 * such as setSelectedDir and changeBooksFontSize then update the field and the file together,
 * while most getters read the file on each call and fall back to AppConfig defaults. Onboarding
 * flags, banner dates, filters and translation pairs live in the state file, per-cid page modes in
 * the view file, and tip flags in the tips file. updateBannerDates ties onboarding state to the
 * banner schedule and runs from initOnboardingDefaults and completeOnboarding.
 */
package app.di;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.util.Base64;
import android.text.TextUtils;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import app.callback.PreferencesHelper;
import app.ui.UiUtils;
import hd.IxnoTorChangedEvent;
import j.StringConcat;
import app.callback.PreferenceUtils;
import app.ui.SharedPreferencesUtils;
import kotlin.text.StringsKt;
import nh.ScreenTracker;
import nn.Intrinsics;
import app.scale.ScaleFactor;
import app.scale.BookTextAlignment;
import app.rx.EventBus;
import app.navigation.Navigator2;
import autotranslate2.LanguagePair;
import app.callbacks4.CardProvider;
import app.callbacks4.CardProviderList;
import app.di3.AppComponent2;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppPreferences {
   /**
    * Accordion mode defaults to on only when UiUtils.screenSize is above 3; this is the fallback
    * for show_accordion_auto.
    */
   public static final boolean showAccordionDefault = UiUtils.screenSize > 3;
   /**
    * Choices for postpone_sleep in milliseconds: 0, 15 s, 30 s, 1, 2 and 5 min.
    * getPostponeSleepIndex and getPostponeSleepLabels walk this array in order, so index i means
    * the same option in both.
    */
   public static final long[] postponeSleepOptions = new long[]{0L, 15000L, 30000L, 60000L, 120000L, 300000L};
   /**
    * Book font sizes in ascending steps; changeBooksFontSize moves between neighbouring entries.
    */
   public static final int[] fontSizes = new int[]{75, 100, 125, 150, 175, 225};
   public final AppConfig appConfig;
   public final dagger.Lazy<Navigator2> feedProvider;
   public final boolean debugMode;
   public final GeneralInfo buildInfo;
   public final SharedPreferences prefs;
   /**
    * The same preferences file as prefs, under the name most callers use.
    */
   public final SharedPreferences preferences;
   public final SharedPreferences sharedPreferences;
   public final SharedPreferences settingsPreferences;
   /**
    * One boolean per tip name, where true means the tip is no longer pending.
    */
   public final SharedPreferences tipsPrefs;
   /**
    * Per-cid page mode flags; a missing key means the mode is off.
    */
   public final SharedPreferences viewPrefs;
   /**
    * Onboarding flags, banner dates, saved filters and translation pairs.
    */
   public final SharedPreferences statePrefs;
   public final Context context;
   /**
    * Result of the last isDarkTheme call made with a non-null activity; starts false.
    */
   public boolean nightMode;
   public float booksLineHeight;
   public boolean singleTapZoom;
   public int booksFontSize;
   public boolean showHighlightFullScreen;
   /**
    * Null when selected_dir is unset or empty.
    */
   public File selectedDir;
   public String booksSpreadMode;
   /**
    * A ThemeMode ordinal; the default 0 is LIGHT.
    */
   public int theme;
   public String booksReadingMode;
   /**
    * Milliseconds; the default 300000 is the last entry of postponeSleepOptions.
    */
   public long postponeSleep;
   public String booksFontFamily;
   public String pushId;
   public boolean showAccordionAuto;
   public String booksTextAlignment;
   public final Set<String> pendingKeys = new HashSet<>();
   /**
    * Names of the services whose payment check failed in this run, so each is reported once.
    */
   public final Set<String> failedServiceNames = new HashSet<>();
   /**
    * Whether the user reads articles with translation on (key "translate_articles", default on);
    * the article menus AND their translate option with it. translationEnabled is the same value.
    */
   public final androidx.lifecycle.MutableLiveData<Boolean> translateArticles;
   public final androidx.lifecycle.MutableLiveData<Boolean> translationEnabled;
   /**
    * The configured trial eligibility: while it is on, a trial service may take an order below the
    * minimum credits.
    */
   public final app.analytics.FeatureFlags trialPolicy = new app.analytics.FeatureFlags() {
      @Override
      public boolean isEnabled() {
         // Both methods read the flag on each call, so a change to appConfig.trialEligibility
         // shows on the next check.
         return appConfig.trialEligibility.isEnabled;
      }

      @Override
      public boolean isActive() {
         return appConfig.trialEligibility.isEnabled;
      }
   };
   /**
    * Whether the screens draw under a translucent status bar (key "translucent_status_bar", default
    * off); the reader's panel then keeps a spacer of the bar's height.
    */
   public final boolean translucentStatusBar;

   public AppPreferences(Context context, AppConfig appConfig, dagger.Lazy<Navigator2> feedProvider, GeneralInfo buildInfo) {
      this.context = context;
      this.appConfig = appConfig;
      this.feedProvider = feedProvider;
      this.buildInfo = buildInfo;
      // Bit 2 is ApplicationInfo.FLAG_DEBUGGABLE; debugMode is only the fallback used by
      // isDebugMode when no debug_mode key is stored.
      boolean debuggable = (context.getApplicationInfo().flags & 2) != 0;
      this.debugMode = debuggable;
      this.prefs = context.getSharedPreferences(AppConfig.productName, 0);
      this.preferences = this.prefs;
      this.sharedPreferences = this.prefs;
      this.settingsPreferences = this.prefs;
      this.tipsPrefs = context.getSharedPreferences("tips", 0);
      this.viewPrefs = context.getSharedPreferences("newspaper_view", 0);
      this.statePrefs = context.getSharedPreferences("state", 0);
      this.showHighlightFullScreen = this.prefs.getBoolean("show_highlight_full_screen", true);
      this.pushId = this.prefs.getString("push_id", "");
      this.postponeSleep = this.prefs.getLong("postpone_sleep", 300000L);
      this.singleTapZoom = this.prefs.getBoolean("single_tap_zoom", appConfig.features.singleTapZoom);
      // An empty stored path means no directory was chosen, so selectedDir is null rather than a
      // File built from "".
      String selectedPath = this.prefs.getString("selected_dir", "");
      File dir;
      if (TextUtils.isEmpty(selectedPath)) {
         dir = null;
      } else {
         dir = new File(selectedPath);
      }

      this.selectedDir = dir;
      this.showAccordionAuto = this.prefs.getBoolean("show_accordion_auto", showAccordionDefault);
      this.theme = this.prefs.getInt("theme", 0);
      this.booksFontFamily = this.prefs.getString("books_font_family", "default");
      this.booksFontSize = this.prefs.getInt("books_font_size", 125);
      this.booksReadingMode = this.prefs.getString("books_reading_mode", "day");
      this.booksSpreadMode = this.prefs.getString("books_spread_mode", "auto");
      // Stored as the BookTextAlignment constant's name, LEFT by default.
      this.booksTextAlignment = this.prefs.getString("books_text_alignment", BookTextAlignment.LEFT.name());
      this.booksLineHeight = this.prefs.getFloat("books_line_height", ScaleFactor.MEDIUM.getValue());
      this.translateArticles = new androidx.lifecycle.MutableLiveData<>(this.prefs.getBoolean("translate_articles", true));
      this.translationEnabled = this.translateArticles;
      this.translucentStatusBar = this.prefs.getBoolean("translucent_status_bar", false);
   }

   /**
    * Keeps the language the user picked for texts in sourceLanguage (key
    * "translation_pair_" + source).
    */
   public final void putLanguagePair(String sourceLanguage, String targetLanguage) {
      this.statePrefs.edit().putString("translation_pair_" + sourceLanguage, targetLanguage).apply();
   }

   /**
    * Stores the build version and the current epoch milliseconds joined by "|" (for example
    * version, then "|1700000000000"), and zeroes current_version_last_time_ask in a second apply.
    */
   public final void saveCurrentVersionInstalled() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.buildInfo.version);
      builder.append("|");
      builder.append(System.currentTimeMillis());
      this.prefs.edit().putString("current_version_installed_time", builder.toString()).apply();
      this.prefs.edit().putLong("current_version_last_time_ask", 0L).apply();
   }

   /**
    * Keeps the banner schedule in the state file. On the first call (rotation date 0) both the
    * rotation date and the try-onboarding date get ScreenTracker.daysFromNow(1). Later calls
    * change nothing until the current time passes the rotation date. At that point the rotation
    * date is renewed, and the banner dates are considered only while the onboarding experiment is
    * on and onboarding is not passed.
    */
   public final void updateBannerDates() {
      long rotationDate = this.statePrefs.getLong("start_banner_rotation_date", 0L);
      long now = System.currentTimeMillis();
      boolean inOnboardingExperiment = false;
      if (rotationDate == 0L) {
         rotationDate = ScreenTracker.daysFromNow(1);
         this.setStartTryOnboardingBannerDate(rotationDate);
         this.setStartBannerRotationDate(rotationDate);
      } else if (now > rotationDate) {
         rotationDate = ScreenTracker.daysFromNow(1);
         this.setStartBannerRotationDate(rotationDate);
         long fenmeRenDate = this.statePrefs.getLong("start_show_trial_banner_date", 0L);
         long tryOnboardingBannerDate = this.statePrefs.getLong("start_show_try_onboarding_banner_date", 0L);
         if (this.isOnboardingExperimentEnabled() && !this.isOnboardingPassed()) {
            inOnboardingExperiment = true;
         }

         // Alternates the trial and try-onboarding banners
         if (inOnboardingExperiment && now > fenmeRenDate && now > tryOnboardingBannerDate) {
            // The banner with the earlier date is the one moved to the new rotation date. For
            // example, trial date 10 and try-onboarding date 5 (both past) move the try-onboarding
            // date; with 5 and 10 the trial date moves.
            if (fenmeRenDate > tryOnboardingBannerDate) {
               this.setStartTryOnboardingBannerDate(rotationDate);
            } else {
               this.statePrefs.edit().putLong("start_show_trial_banner_date", rotationDate).apply();
            }
         }
      }

      // This runs on every call, whichever branch was taken: the analytics manager's
      // activeProvider is cleared when it is a CardProviderList, and other CardProvider types are
      // left alone.
      CardProvider provider = AppComponent2.current().analyticsManager;
      CardProviderList providerList;
      if (provider instanceof CardProviderList) {
         providerList = (CardProviderList)provider;
      } else {
         providerList = null;
      }

      if (providerList != null) {
         providerList.activeProvider = null;
      }

   }

   /**
    * Appends each tip that is still pending and not already in list, keeping the order of tips. A
    * name repeated in tips is added once, because contains sees the earlier addition.
    */
   public void addPendingTips(List<String> list, String[] tips) {
      if (tips.length > 0) {
         for (String tip : tips) {
            if (!list.contains(tip) && this.isTipPending(tip)) {
               list.add(tip);
            }
         }
      }
   }

   /**
    * Finds the current size's index in fontSizes and moves step entries along. A move past either
    * end is ignored, and the file is written only when the size changes. Example: 125 with step 1
    * gives 150, while 225 with step 1 stays 225. A size not in the list counts as index -1, so
    * step 1 lands on 75 and step -1 does nothing.
    */
   public final void changeBooksFontSize(int step) {
      int index = 0;
      int[] sizes;

      while(true) {
         sizes = fontSizes;
         if (index >= sizes.length) {
            index = -1;
            break;
         }

         if (sizes[index] == this.booksFontSize) {
            break;
         }

         ++index;
      }

      int newIndex = index + step;
      if (newIndex >= 0) {
         if (newIndex < sizes.length) {
            int size = sizes[newIndex];
            if (this.booksFontSize != size) {
               this.booksFontSize = size;
               SharedPreferencesUtils.putInt2(this.prefs, "books_font_size", size);
            }
         }
      }

   }

   public final void clearNeedShowOnboarding() {
      this.statePrefs.edit().putBoolean("need_show_onboarding", false).apply();
      this.setNeedShowOnboardingIntro(false);
   }

   /** When the onboarding data was last synced (key "last_sync_time"). */
   public void setLastSyncTime(long time) {
      this.statePrefs.edit().putLong("last_sync_time", time).apply();
   }

   /** When the onboarding data was last updated (key "last_update_time"). */
   public void setLastUpdateTime(long time) {
      this.statePrefs.edit().putLong("last_update_time", time).apply();
   }

   /** Whether the publications picked in onboarding were saved once (key "onboarding_publications_saved"). */
   public boolean isSaved() {
      return this.statePrefs.getBoolean("onboarding_publications_saved", false);
   }

   public void save() {
      // Nothing shown here clears this flag; clearOnboardingState leaves it in place.
      this.statePrefs.edit().putBoolean("onboarding_publications_saved", true).apply();
   }

   /**
    * Removing the keys returns each one to its getter default: experiment off, onboarding not
    * needed, onboarding not passed.
    */
   public void clearOnboardingState() {
      this.statePrefs.edit().remove("show_onboarding_experiment_state").remove("need_show_onboarding").remove("is_onboarding_passed").apply();
   }

   /**
    * is_onboarding_passed is written before updateBannerDates runs. apply updates the in-memory
    * values at once, so the banner logic already sees onboarding as passed and skips the banner
    * alternation.
    */
   public void completeOnboarding() {
      this.clearNeedShowOnboarding();
      this.statePrefs.edit().putBoolean("is_onboarding_passed", true).apply();
      this.updateBannerDates();
   }

   /**
    * Each stored entry is "source-target", split on '-'. Entries with any other number of parts,
    * such as "en" or "a-b-c", are skipped. Example: "de-en" gives LanguagePair("de", "en").
    */
   public Set<LanguagePair> getAutoTranslationPairs() {
      Set<String> stringSet = this.statePrefs.getStringSet("auto_translation_pairs", new HashSet<>());
      HashSet<LanguagePair> pairs = new HashSet<>();

      for (String s : stringSet) {
         Intrinsics.e(s, "s");
         List parts = StringsKt.split(s, new char[]{'-'}, false, 0);
         LanguagePair pair;
         if (parts.size() == 2) {
            pair = new LanguagePair((String)parts.get(0), (String)parts.get(1));
         } else {
            pair = null;
         }

         if (pair != null) {
            pairs.add(pair);
         }
      }

      return pairs;
   }

   public int getAutoCleanup() {
      return this.prefs.getInt("auto_cleanup", this.appConfig.cleanup.defaultDays);
   }

   /**
    * Tries three sources in turn: the stored name, then the name in the local_store_sort_by string
    * resource, then Rate. A name that is not a SortType constant makes valueOf throw; the error is
    * only printed and the next source is tried.
    */
   public NewspaperFilter.SortType getLocalStoreSort() {
      NewspaperFilter.SortType sortOrder;
      if (this.prefs.contains("localstore_sort") && !TextUtils.isEmpty(this.prefs.getString("localstore_sort", ""))) {
         try {
            sortOrder = NewspaperFilter.SortType.valueOf(this.prefs.getString("localstore_sort", ""));
         } catch (Throwable e) {
            e.printStackTrace();
            sortOrder = null;
         }
      } else {
         sortOrder = null;
      }

      if (sortOrder == null) {
         try {
            sortOrder = NewspaperFilter.SortType.valueOf(this.context.getString(R.string.local_store_sort_by));
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      return sortOrder == null ? NewspaperFilter.SortType.Rate : sortOrder;
   }

   public int getPlaybackRate() {
      return this.prefs.getInt("playback_rate_v2", 100);
   }

   /**
    * Returns the position of postponeSleep in postponeSleepOptions. A stored value that is not
    * among the options maps to 0, the system entry. Example: 60000 gives 3.
    */
   public int getPostponeSleepIndex() {
      int index = 0;

      while(true) {
         long[] options = postponeSleepOptions;
         if (index >= options.length) {
            return 0;
         }

         if (options[index] == this.postponeSleep) {
            return index;
         }

         ++index;
      }
   }

   /**
    * Builds one label per option. A value of 0 uses the system text, values under a minute show
    * seconds, and longer values show whole minutes, with a separate singular text for 1. Example:
    * 15000 gives the seconds text with 15, and 120000 gives the minutes text with 2.
    */
   public CharSequence[] getPostponeSleepLabels() {
      CharSequence[] labels = new CharSequence[postponeSleepOptions.length];

      for(int index = 0; index < postponeSleepOptions.length; ++index) {
         if (postponeSleepOptions[index] == 0L) {
            labels[index] = this.context.getString(R.string.postpone_sleep_system);
         } else {
            long seconds = postponeSleepOptions[index] / 1000L;
            if (seconds < 60L) {
               labels[index] = this.context.getString(R.string.seconds, new Object[]{seconds});
            } else {
               int minutes = (int)(seconds / 60L);
               if (minutes == 1) {
                  labels[index] = this.context.getString(R.string.minutes_one);
               } else {
                  labels[index] = this.context.getString(R.string.minutes, new Object[]{minutes});
               }
            }
         }
      }

      return labels;
   }

   public String getServerMode() {
      return this.prefs.getString("debug_mode.server_mode", "Productive");
   }

   /**
    * Splits the stored choice at its last "|", keeping the "|" in the suffix. It then swaps the
    * base name for the matching controller value from the lazily obtained Navigator2 and appends
    * the suffix back. Example: "LocalStore|x" gives the local store controller value followed by
    * "|x". A base name that only starts with a known name, such as "NewsfeedA", gives null.
    */
   public String getStartActivityTarget() {
      String startActivity = this.getUserStartActivity();
      String suffix;
      if (startActivity.contains("|")) {
         suffix = startActivity.substring(startActivity.lastIndexOf("|"));
         startActivity = startActivity.substring(0, startActivity.lastIndexOf("|"));
      } else {
         suffix = "";
      }

      if ("Newsfeed".equals(startActivity)) {
         return this.feedProvider.get().viewControllerFactory.getNewsfeedViewController() + suffix;
      } else if ("MyLibrary".equals(startActivity)) {
         return this.feedProvider.get().viewControllerFactory.getMyLibraryViewController() + suffix;
      } else {
         return "LocalStore".equals(startActivity) ? this.feedProvider.get().viewControllerFactory.getLocalStoreViewController() + suffix : null;
      }
   }

   public int getTextViewScale() {
      return this.prefs.getInt("text_view_scale_native", 0);
   }

   public CharSequence[] getThemeLabels() {
      CharSequence[] labels = new CharSequence[3];
      labels[AppPreferences.ThemeMode.LIGHT.ordinal()] = this.context.getString(R.string.theme_light);
      labels[AppPreferences.ThemeMode.DARK.ordinal()] = this.context.getString(R.string.theme_dark);
      labels[AppPreferences.ThemeMode.SYSTEM.ordinal()] = this.context.getString(R.string.theme_system);
      return labels;
   }

   /**
    * The default is "Newsfeed" when appConfig.startup.defaultTarget is 0, and "MyLibrary"
    * otherwise. A null value, or one that does not start with Newsfeed, MyLibrary or LocalStore,
    * becomes "LocalStore", so the result always starts with one of the three names.
    */
   public String getUserStartActivity() {
      String startActivity = this.prefs.getString("user_start_activity", this.appConfig.startup.defaultTarget == 0 ? "Newsfeed" : "MyLibrary");
      if (startActivity != null) {
         if (!startActivity.startsWith("Newsfeed") && !startActivity.startsWith("MyLibrary")) {
            if (startActivity.startsWith("LocalStore")) {
               return startActivity;
            }

            return "LocalStore";
         }

         return startActivity;
      } else {
         return "LocalStore";
      }
   }

   /**
    * Whether this build has books, as its configuration says.
    */
   public boolean hasBooks() {
      return this.appConfig.books.booksEnabled;
   }

   /**
    * This build offers books (its configuration).
    */
   public boolean isSupported() {
      return this.hasBooks();
   }

   /**
    * Books can be used now: the build offers them and the app is not running without its servers.
    */
   public boolean isAvailable() {
      return this.isSupported() && !AppComponent2.current().getServiceRegistry().isOfflineMode();
   }

   /**
    * True on the run in which the app was first activated on this device.
    */
   public boolean isFirstActivation() {
      return this.buildInfo.firstLaunch;
   }

   public void setSearchExpanded(boolean expanded) {
      this.prefs.edit().putBoolean("search_expanded", expanded).apply();
   }

   public boolean hasOnboardingExperimentState() {
      return this.statePrefs.contains("show_onboarding_experiment_state");
   }

   /**
    * Each flag is written only when absent, so later runs keep what was stored. A first launch
    * gets the intro but not the onboarding; any other first run of this method gets the reverse.
    * updateBannerDates then sets the banner dates on its very first call.
    */
   public void initOnboardingDefaults() {
      if (!this.statePrefs.contains("need_show_onboarding")) {
         PreferenceUtils.setBooleanPreference(this.statePrefs, "need_show_onboarding", this.buildInfo.firstLaunch ^ true);
      }

      if (!this.statePrefs.contains("need_show_onboarding_intro")) {
         this.setNeedShowOnboardingIntro(this.buildInfo.firstLaunch);
      }

      this.updateBannerDates();
   }

   public boolean isIxnoTor() {
      return this.prefs.getBoolean("auto_delivery", false);
   }

   /**
    * With an activity, nightMode is recomputed from theme: LIGHT and DARK fix it, and anything
    * else follows the configuration's night bits (UI_MODE_NIGHT_MASK 48 equal to UI_MODE_NIGHT_YES
    * 32). With a null activity, the last computed value is returned.
    */
   public boolean isDarkTheme(Activity activity) {
      if (activity != null) {
         int theme = this.theme;
         if (theme == AppPreferences.ThemeMode.LIGHT.ordinal()) {
            this.nightMode = false;
         } else if (theme == AppPreferences.ThemeMode.DARK.ordinal()) {
            this.nightMode = true;
         } else {
            this.nightMode = (activity.getResources().getConfiguration().uiMode & 48) == 32;
         }
      }

      return this.nightMode;
   }

   /**
    * Whether phone and e-mail links on pages are hidden (key "contact_links_disabled", default off).
    */
   public boolean isContactLinksDisabled() {
      return this.prefs.getBoolean("contact_links_disabled", false);
   }

   /**
    * A stored debug_mode key wins; without one, the result is whether the app is debuggable.
    */
   public boolean isDebugMode() {
      return this.prefs.getBoolean("debug_mode", this.debugMode);
   }

   /**
    * The key is "force_double_page_mode_cid" followed by cid. The setter removes the key instead
    * of storing false.
    */
   public boolean isForceDoublePageMode(String cid) {
      return this.viewPrefs.getBoolean("force_double_page_mode_cid" + cid, false);
   }

   /**
    * When appConfig.displaySettings.pelriDorEnabled is false the result is false and the resource
    * is not read. Otherwise the stored key counts, with a default of the smart_flow_default string
    * parsed by Boolean.parseBoolean, so only "true" in any letter case gives true.
    */
   public boolean isNewArticleView() {
      return this.appConfig.displaySettings.pelriDorEnabled && this.prefs.getBoolean("new_article_view", Boolean.parseBoolean(this.appConfig.context.getString(R.string.smart_flow_default)));
   }

   public boolean isOnboardingExperimentEnabled() {
      return this.statePrefs.getBoolean("show_onboarding_experiment_state", false);
   }

   public boolean isOnboardingPassed() {
      return this.statePrefs.getBoolean("is_onboarding_passed", false);
   }

   public boolean shouldShowOnboarding() {
      return this.statePrefs.getBoolean("need_show_onboarding", false);
   }

   public boolean isSinglePageMode(String cid) {
      return this.viewPrefs.getBoolean("single_page_mode_cid" + cid, false);
   }

   public boolean isSmartZoomEnabled() {
      return this.prefs.getBoolean("smart_zoom", true);
   }

   /**
    * A tip is pending until its key is stored as true; unknown tips count as pending.
    */
   public boolean isTipPending(String tip) {
      return this.tipsPrefs.getBoolean(tip, false) ^ true;
   }

   public boolean isUseInternalMemory() {
      return this.prefs.getBoolean("DraviNo.UseInternalMemory", false);
   }

   /** The voice the radio reads with, as stored; null when none was picked. */
   public String getSelectedVoice() {
      return this.prefs.getString("radio_voice", null);
   }

   public boolean isUseLocalTts() {
      return this.prefs.getBoolean("use_local_tts", this.appConfig.features.textToSpeech);
   }

   /**
    * Key data_access_wifi, on by default; the three methods below return the same value.
    */
   public boolean isWifiDataAccessAllowed() {
      return this.prefs.getBoolean("data_access_wifi", true);
   }

   /**
    * The setting isWifiDataAccessAllowed reads: downloads wait for Wi-Fi while it is on.
    */
   public boolean isDataAccessWifiOnly() {
      return isWifiDataAccessAllowed();
   }

   public boolean isDownloadOnWifiOnly() {
      return isWifiDataAccessAllowed();
   }

   public boolean isWifiOnlyDownload() {
      return isWifiDataAccessAllowed();
   }

   public boolean isUsingInternalStorage() {
      return isUseInternalMemory();
   }

   /**
    * Whether requests are written to the log in full; on by default in debug mode.
    */
   public boolean isLoggingEnabled() {
      return this.prefs.getBoolean("logging_enabled", isDebugMode());
   }

   /**
    * Whether issues can be listened to; the configuration gives the default.
    */
   public boolean isRadioEnabled() {
      return this.prefs.getBoolean("radio_enabled", this.appConfig.articleOptions.radioEnabled);
   }

   public void markReviewAskedForVersion() {
      this.prefs.edit().putString("ask_for_review_version", this.buildInfo.version).apply();
   }

   /**
    * Rebuilds the stored set from the parsed pairs minus pair, writing each back through
    * LanguagePair.toString. The set is rewritten even when pair is absent, so entries that did not
    * parse are dropped from the file.
    */
   public void removeAutoTranslationPair(LanguagePair pair) {
      Set<LanguagePair> pairs = this.getAutoTranslationPairs();
      HashSet<String> remaining = new HashSet<>();

      for (LanguagePair existing : pairs) {
         if (!existing.equals(pair)) {
            remaining.add(existing.toString());
         }
      }

      this.statePrefs.edit().putStringSet("auto_translation_pairs", remaining).apply();
   }

   /**
    * The comparison uses getAutoCleanup, which already applies the config default. When nothing is
    * stored, saving the default value writes nothing and the key stays absent.
    */
   public void setAutoCleanup(int days) {
      if (days != this.getAutoCleanup()) {
         SharedPreferencesUtils.putInt2(this.prefs, "auto_cleanup", days);
      }

   }

   /**
    * Keeps the filter a screen chose under "filter_" + key, as its parcel in Base64. With clear the
    * saved filter is dropped instead.
    */
   public void saveFilter(String key, NewspaperFilter filter, boolean selected, boolean clear) {
      SharedPreferences.Editor editor = this.statePrefs.edit();
      // A filter that is not selected is removed just as with clear, so only a selected,
      // not-cleared filter is stored.
      if (clear || !selected) {
         editor.remove("filter_" + key);
      } else {
         Parcel parcel = Parcel.obtain();
         // The parcel is recycled in finally even when writing it throws. NO_WRAP keeps the
         // encoded text on one line.
         try {
            filter.writeToParcel(parcel, 0);
            editor.putString("filter_" + key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
         } finally {
            parcel.recycle();
         }
      }

      editor.apply();
   }

   /**
    * The "books_" prefix keeps a book filter apart from a newspaper filter saved under the same
    * key, and the filter is always stored.
    */
   public void saveBookFilter(String key, NewspaperFilter filter) {
      this.saveFilter("books_" + key, filter, true, false);
   }

   /**
    * A manual call always writes. An automatic call writes only while no manual choice is on
    * record. An IxnoTorChangedEvent is posted only when the stored value actually changes.
    * Example: after setIxnoTor(true, true), a later setIxnoTor(false, false) changes nothing.
    */
   public void setIxnoTor(boolean enabled, boolean manually) {
      boolean changed;
      if (this.isIxnoTor() != enabled) {
         changed = true;
      } else {
         changed = false;
      }

      if (manually || !this.prefs.getBoolean("auto_delivery_manually", false)) {
         this.prefs.edit().putBoolean("auto_delivery_manually", manually).putBoolean("auto_delivery", enabled).apply();
         if (changed) {
            EventBus.instance.subject.onNext(new IxnoTorChangedEvent());
         }
      }

   }

   /**
    * Only true is stored; turning the mode off removes the key, so issues in the default mode
    * leave no entry.
    */
   public void setForceDoublePageMode(String cid, boolean enabled) {
      cid = StringConcat.concat("force_double_page_mode_cid", cid);
      if (enabled) {
         PreferenceUtils.setBooleanPreference(this.viewPrefs, cid, true);
      } else {
         this.viewPrefs.edit().remove(cid).apply();
      }

   }

   public void setLastHomeFeedToken(String token) {
      PreferencesHelper.putString2(this.prefs, "last_home_feed_token", token);
   }

   /**
    * Marks onboarding passed (when completed) and whether the screen it came from shows the
    * onboarding-finished banner.
    */
   public void setOnboardingCompleted(boolean completed, String sourceId) {
      if (completed) {
         this.completeOnboarding();
      }
      this.setNeedShowOnboardingFinishedBanner(completed, sourceId);
   }

   /**
    * The key is "need_show_onboarding_finished_banner" with suffix appended directly, giving one
    * flag per source in the main file rather than the state file.
    */
   public void setNeedShowOnboardingFinishedBanner(boolean show, String suffix) {
      this.prefs.edit().putBoolean("need_show_onboarding_finished_banner" + suffix, show).apply();
   }

   public void setNeedShowOnboardingIntro(boolean show) {
      PreferenceUtils.setBooleanPreference(this.statePrefs, "need_show_onboarding_intro", show);
   }

   public void setPostOfflinePost(boolean enabled) {
      PreferenceUtils.setBooleanPreference(this.prefs, "post_offline_post", enabled);
   }

   public void setRequestUserInfo(boolean enabled) {
      PreferenceUtils.setBooleanPreference(this.prefs, "request_user_info", enabled);
   }

   public void setSaveOfflinePostDraft(boolean enabled) {
      PreferenceUtils.setBooleanPreference(this.prefs, "save_offline_post_draft", enabled);
   }

   /**
    * A null dir removes the key, which the constructor reads back as no directory.
    */
   public void setSelectedDir(File dir) {
      this.selectedDir = dir;
      if (dir != null) {
         this.prefs.edit().putString("selected_dir", this.selectedDir.getAbsolutePath()).apply();
      } else {
         this.prefs.edit().remove("selected_dir").apply();
      }

   }

   public void setSinglePageMode(String cid, boolean enabled) {
      cid = StringConcat.concat("single_page_mode_cid", cid);
      if (enabled) {
         PreferenceUtils.setBooleanPreference(this.viewPrefs, cid, true);
      } else {
         this.viewPrefs.edit().remove(cid).apply();
      }

   }

   public void setStartBannerRotationDate(long date) {
      this.statePrefs.edit().putLong("start_banner_rotation_date", date).apply();
   }

   public void setStartTryOnboardingBannerDate(long date) {
      this.statePrefs.edit().putLong("start_show_try_onboarding_banner_date", date).apply();
   }

   public void setUseInternalMemory(boolean enabled) {
      PreferenceUtils.setBooleanPreference(this.prefs, "DraviNo.UseInternalMemory", enabled);
   }

   /**
    * With resetAsk, user_start_activity_ask is zeroed in the same edit, so both values change in
    * one apply.
    */
   public void setUserStartActivity(String startActivity, boolean resetAsk) {
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putString("user_start_activity", startActivity);
      if (resetAsk) {
         editor.putInt("user_start_activity_ask", 0);
      }

      editor.apply();
   }

   /**
    * The ordinals are what theme stores and how getThemeLabels indexes its array, so reordering
    * the constants changes the meaning of saved values.
    */
   public enum ThemeMode {
      LIGHT,
      DARK,
      SYSTEM
   }
}
