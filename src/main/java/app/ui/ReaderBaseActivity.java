/*
 * Base activity for reader screens that manages screen-on time, a foreground session record and
 * download confirmation dialogs. Touch and key input reset an interaction timestamp. The
 * keep-screen-on flag and a delayed task on the main thread handler then let the screen sleep once
 * the postpone-sleep timeout passes without input. onStart and onStop count started activities in
 * a shared checker, so the first start and the last stop mark a session's start and end in shared
 * preferences. One dialog at a time is tracked in the dialog field, and onPause dismisses it.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.List;

import app.callback.ConfigConsumer;
import app.callback.PreferenceUtils;
import app.common.OfflineAccessUtils;
import app.common.InstallVersionChecker;
import app.common.NetworkUtils;
import app.common.StorageHelper;
import app.di.AppPreferences;
import app.di3.AppComponent2;
import logging.Logger2;
import app.popup.PopupMenu;
import app.reading.view.ListPopup;
import app.rx.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import threading.MainThreadHandler;

import ui.BaseActivity;

public class ReaderBaseActivity extends BaseActivity {

    /**
     * Time of the last touch or key input in milliseconds; the sleep timeout is measured from this
     * value.
     */
    public long lastInteractionTime = System.currentTimeMillis();
    @Nullable public io.reactivex.disposables.Disposable subscription;
    /**
     * Mirrors the window's keep-screen-on flag so setKeepScreenOn can ignore repeat calls.
     */
    public boolean keepScreenOn;
    /**
     * True between onPause and onResume; while it is set, runIfWifiAllowed and confirmDownload
     * show no dialog.
     */
    public boolean paused;

    /**
     * A self-rescheduling check on the main thread handler. Once the timeout has passed since the
     * last input it releases keep-screen-on; otherwise it posts itself again for the remaining
     * time.
     */
    public Runnable screenTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || getSleepTimeout() <= 0) {
                return;
            }

            // Removes any other queued copy, so only one check is ever pending.
            MainThreadHandler.get().removeCallbacks(screenTimeoutTask);
            // Example: with a timeout of 60000 and the last input 45000 ms ago, the check reposts
            // itself after 15000 ms.
            if (Math.abs(System.currentTimeMillis() - lastInteractionTime) >= getSleepTimeout()) {
                setKeepScreenOn(false);
            } else {
                MainThreadHandler.get().postDelayed(screenTimeoutTask, getRemainingSleepTime());
            }
        }
    };

    public static Class activityClass;
    @Nullable public Dialog dialog;

    @Override
    @CallSuper
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The app component must exist before anything below calls current().
        AppComponent2.getOrCreate(getApplicationContext());
        getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));

        if (shouldLockPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The subscription is made only when the feature is enabled. It delivers ChangeEvent posts
        // on the main thread and is disposed in onDestroy.
        if (AppComponent2.current().getAppConfiguration().features.eventBusEnabled) {
            subscription = EventBus.instance
                .ofType(ChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigConsumer<ChangeEvent>(this));
        }
    }

    /**
     * Finishes the screen; without animate it leaves with no closing transition.
     */
    public void close(boolean animate) {
        finish();
        if (!animate) {
            // Passing zero for both animations suppresses the transition that finish() would
            // start.
            overridePendingTransition(0, 0);
        }
    }

    public boolean shouldLockPortrait() {
        // Small screens are locked to portrait, while large screens may rotate.
        return !UiUtils.isLargeScreen();
    }

    public boolean isNewspaperView() {
        return this instanceof NewspaperView;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.dispose();
        }

        // Null-pointer and illegal-state errors from the superclass teardown are logged instead of
        // crashing the app.
        try {
            super.onDestroy();
        } catch (@NonNull final NullPointerException | IllegalStateException ex) {
            Logger2.logException("SuppressedException", ex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Any key press counts as interaction.
        resetSleepTimer();
        try {
            return super.onKeyDown(keyCode, event);
        } catch (@NonNull final IllegalStateException e) {
            // Reports the key as unhandled when the superclass handler throws.
            return false;
        }
    }

    @Override
    public void onPause() {
        // Dropping the flag here also cancels the pending timeout check.
        setKeepScreenOn(false);
        paused = true;

        // The dialog is dismissed and forgotten so it does not outlive the paused screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;

        StorageHelper.refreshStorageState();

        supportInvalidateOptionsMenu();

        // Keeps the screen on when a sleep timeout is set or when timeouts are disabled. In the
        // disabled case no timeout check is scheduled, so the screen stays on.
        setKeepScreenOn(getSleepTimeout() > 0 || AppComponent2.current().getAppConfiguration().features.timeoutDisabled);
    }

    @Override
    public void onStart() {
        final InstallVersionChecker checker = InstallVersionChecker.getInstance();
        // the first started activity begins a new foreground session
        if (++checker.startedActivities == 1) {
            // Stamped at the first start and read at the last stop to measure session length.
            checker.sessionStartTime = System.currentTimeMillis();
            // If the first-run flag is stored but the background flag is not, the previous session
            // never reached its last onStop. In that case the build version is saved under the
            // unhandled-crash key.
            if (!checker.settings.sharedPreferences.getBoolean("app_background", false)
                && checker.settings.sharedPreferences.getBoolean("app_first_run", false)) {
                final AppPreferences preferences = checker.settings;
                preferences.sharedPreferences.edit().putString("unhandled_crash_app_version", preferences.buildInfo.version).apply();
            }
            // The first-run flag is written once and then stays true.
            if (!checker.settings.sharedPreferences.getBoolean("app_first_run", false)) {
                PreferenceUtils.setBooleanPreference(checker.settings.sharedPreferences, "app_first_run", true);
            }
            PreferenceUtils.setBooleanPreference(checker.settings.sharedPreferences, "app_background", false);
        }
        OfflineAccessUtils.saveLastTime(this);

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The last-use time is saved on both start and stop.
        OfflineAccessUtils.saveLastTime(this);

        final InstallVersionChecker checker = InstallVersionChecker.getInstance();
        final int startedActivities = checker.startedActivities;
        // Keeps the count from going negative when stops outnumber starts.
        if (startedActivities > 0) {
            checker.startedActivities = startedActivities - 1;
        }
        // the last stopped activity ends the foreground session
        if (checker.startedActivities == 0) {
            if (!checker.settings.sharedPreferences.getBoolean("had_long_session", false)) {
                final long currentTimeMillis = System.currentTimeMillis();
                final long sessionStartTime = checker.sessionStartTime;
                // A start time of zero gives a session length of zero. A session longer than
                // 300000 ms, which is five minutes, sets the long-session flag; nothing here
                // clears it again.
                if (currentTimeMillis - (sessionStartTime == 0L ? System.currentTimeMillis() : sessionStartTime) > 300000L) {
                    PreferenceUtils.setBooleanPreference(checker.settings.sharedPreferences, "had_long_session", true);
                }
            }
            // The next session's first start reads this flag to detect an unfinished previous
            // session.
            PreferenceUtils.setBooleanPreference(checker.settings.sharedPreferences, "app_background", true);
        }
    }

    /**
     * Only the newspaper reader has a sleep timeout. Every other screen gets 0 and never schedules
     * the check.
     */
    public final long getSleepTimeout() {
        return isNewspaperView() ? AppComponent2.current().getBooksProvider().postponeSleep : 0L;
    }

    public final long getRemainingSleepTime() {
        // The result is at least 1 ms, so the delay is never zero or negative. Example: last input
        // at 10000, timeout 60000 and now 50000 give 20000.
        return Math.max(1L, lastInteractionTime + getSleepTimeout() - System.currentTimeMillis());
    }

    public final void setKeepScreenOn(final boolean value) {
        // A call with the unchanged value does nothing. Callers that need a fresh schedule
        // therefore pass false first and then the real value.
        if (value == keepScreenOn) {
            return;
        }

        keepScreenOn = value;

        // Any scheduled check and the window flag are cleared before the new state is applied.
        MainThreadHandler.get().removeCallbacks(screenTimeoutTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (value) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // With timeouts disabled the screen stays on and no check is posted.
            if (!AppComponent2.current().getAppConfiguration().features.timeoutDisabled) {
                MainThreadHandler.get().postDelayed(screenTimeoutTask, getRemainingSleepTime());
            }
        }
    }

    public void applyTheme() {
        if (AppComponent2.current().getBooksProvider().isDarkTheme(this)) {
            setTheme(R.style.Theme_Dravino_DarkHomefeed);
        } else {
            setTheme(R.style.Theme_Dravino);
        }
    }

    /**
     * Sets up the activity's theme; called from onCreate before the content view is set.
     */
    public void initialize() {
        applyTheme();
    }

    /**
     * Adds the reader's own items to the options menu: the postpone-sleep item. Subclasses add
     * theirs around it.
     */
    public void addMenuItems(@NonNull final ListPopup popup, @NonNull final List<PopupMenu> list) {
        addSleepMenuItem(popup, list);
    }

    /**
     * Adds the postpone-sleep item only on the newspaper reader, and only when timeouts are not
     * disabled. Its subtitle shows the label of the current choice. Selecting it opens a
     * single-choice dialog of those labels.
     */
    public void addSleepMenuItem(@NonNull final ListPopup popup, @NonNull final List<PopupMenu> items) {
        if (isNewspaperView() && !AppComponent2.current().getAppConfiguration().features.timeoutDisabled) {
            final PopupMenu item = new PopupMenu(0, R.drawable.am_sleep, getString(R.string.postpone_sleep), null, false, new PopupMenu.OnItemSelectedListener() {
                @Override
                public void onItemSelected(@NonNull final View view, @NonNull final PopupMenu item, final int index) {
                    popup.dismiss();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ReaderBaseActivity.this, R.style.Theme_Dravino_Info_Dialog_Alert);
                    builder.setTitle(R.string.postpone_sleep);
                    final CharSequence[] options = AppComponent2.current().getBooksProvider().getPostponeSleepLabels();
                    final int selectedIndex = AppComponent2.current().getBooksProvider().getPostponeSleepIndex();
                    builder.setSingleChoiceItems(options, selectedIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            final AppPreferences preferences = AppComponent2.current().getBooksProvider();
                            // The which argument indexes postponeSleepOptions, so the labels and
                            // the values array must keep the same length and order.
                            final long timeout = preferences.postponeSleep = AppPreferences.postponeSleepOptions[which];
                            preferences.sharedPreferences.edit().putLong("postpone_sleep", timeout).apply();
                            // Resetting the timestamp, then switching false and back, gets past
                            // setKeepScreenOn's same-value check. The check is therefore
                            // rescheduled under the new timeout.
                            resetSleepTimer();
                            setKeepScreenOn(false);
                            setKeepScreenOn(getSleepTimeout() > 0);
                        }
                    });
                    builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
            // The label array is indexed by the saved choice, so that index must lie inside the
            // array.
            item.subtitle = new StringBuilder("").append(AppComponent2.current().getBooksProvider().getPostponeSleepLabels()[AppComponent2.current().getBooksProvider().getPostponeSleepIndex()]).toString();
            items.add(item);
        }
    }

    public final void resetSleepTimer() {
        lastInteractionTime = System.currentTimeMillis();
        // Runs on every touch and key. Because setKeepScreenOn ignores unchanged values, a running
        // check keeps its old delay and recomputes the remaining time when it fires.
        setKeepScreenOn(getSleepTimeout() > 0 || AppComponent2.current().getAppConfiguration().features.timeoutDisabled);
    }

    @Deprecated
    public void setLegacyFlag(final boolean value) {
    }

    @Override
    public void setTitle(final int titleId) {
        super.setTitle(titleId);

        // When an action bar controller is present, it mirrors the window title.
        if (getActionBarController() != null) {
            getActionBarController().setTitleRes(titleId);
        }
    }

    @Override
    public void setTitle(final CharSequence title) {
        super.setTitle(title);

        if (getActionBarController() != null) {
            getActionBarController().setTitleText(title);
        }
    }

    /** @return true if the dialog confirming a download over the mobile network was shown */
    public boolean runIfWifiAllowed(@NonNull final Runnable callback, @Nullable final MyLibraryItem issue) {
        boolean dialogShown = false;

        // Outside these conditions, or while another dialog is still showing, the callback runs at
        // once.
        if (!isFinishing() && !paused && issue != null) {
            if (dialog == null || !dialog.isShowing()) {
                // A tracked dialog that is no longer showing is dismissed and dropped before a new
                // one may be created.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

                // The prompt appears only when config does not block cellular, the device reports
                // a mobile network type, cellular downloads are allowed and the issue is not
                // available offline.
                if (!AppComponent2.current().getAppConfiguration().network.cellularBlocked
                    && ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                    && NetworkUtils.isCellularDownloadAllowed()
                    && !issue.isAvailableOffline()) {

                    final Context context = new ContextThemeWrapper(this, R.style.Theme_Dravino);
                    final LayoutInflater inflater = LayoutInflater.from(context);
                    final View dontAskLayout = inflater.inflate(R.layout.download_using_wifi_only, null);
                    final CheckBox checkbox = dontAskLayout.findViewById(com.facebook.R.id.checkbox);
                    // The checkbox starts from the saved Wi-Fi access setting. The confirm
                    // listener receives it together with the issue and the callback.
                    checkbox.setChecked(AppComponent2.current().getBooksProvider().isWifiDataAccessAllowed());
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dravino_Info_Dialog_Alert);
                    builder.setTitle(R.string.downloading_large_file);
                    builder.setView(dontAskLayout);
                    builder.setNegativeButton(R.string.btn_cancel, new DialogActionListener(issue));
                    builder.setPositiveButton(R.string.proceed, new DialogConfirmListener(checkbox, issue, callback));
                    dialog = builder.create();
                    dialog.show();
                    dialogShown = true;
                }
            }
        }

        // Failures in the callback are printed and reported rather than thrown to the caller.
        if (!dialogShown) {
            try {
                callback.run();
            } catch (@NonNull final Throwable ex) {
                ex.printStackTrace();
                AppComponent2.current().settingsProvider.report(ex);
            }
        }

        return dialogShown;
    }

    /**
     * Asks before an issue that cannot resume its download is loaded again; listener runs on
     * confirmation. Nothing is shown while finishing or paused.
     */
    public void confirmDownload(@NonNull final DialogInterface.OnClickListener listener, @NonNull final MyLibraryItem issue) {
        if (isFinishing() || paused) {
            return;
        }
        // A dialog that is showing is replaced, and the new dialog becomes the tracked one.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Dravino_Info_Dialog_Alert);
        builder.setTitle(issue.title);
        builder.setMessage(R.string.redownload_issue);
        builder.setPositiveButton(R.string.redownload, listener);
        // With a null listener, cancel only closes the dialog.
        builder.setNegativeButton(R.string.btn_cancel, null);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull final MotionEvent event) {
        // Every touch counts as interaction and resets the timer before the event reaches any
        // view.
        resetSleepTimer();
        return super.dispatchTouchEvent(event);
    }

    /**
     * Marker type posted on the event bus; it carries no data.
     */
    public static class ChangeEvent {
    }
}
