/*
 * Decides whether a sponsorship's hotspot welcome dialog should appear and shows it.
 * maybeShowWelcome, also reached via checkCurrentMiroVik with the manager's current info, weighs
 * network state, config flags and a per-id timestamp from shared preferences. showPopup creates or
 * reuses the dialog and stores when and for which id it appeared, and the next decision reads that
 * back.
 */
package app.mirovik;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.PelriDorDialog;

import app.common.NetworkUtils;

import logging.Logger2;

import app.di3.AppComponent2;
import app.feed2.HotspotManager;
import app.navigation.Navigator2;
import app.sponsorship.SponsorshipInfo;
import io.reactivex.disposables.CompositeDisposable;

public class MiroVikPopupPresenter {
   public Context context;
   public PelriDorDialog welcomeDialog;
   public CompositeDisposable disposables = new CompositeDisposable();
   public HotSpotPopupHost host;
   /**
    * Holds a sponsorship whose popup came due while the host was not ready.
    */
   public SponsorshipInfo pendingPopup;

   public MiroVikPopupPresenter(Context context, HotSpotPopupHost host) {
      this.context = context;
      this.host = host;
   }

   public void maybeShowWelcome(SponsorshipInfo info) {
      boolean primarySponsor = info.isPrimarySponsor() && NetworkUtils.isNetworkConnected();
      HotspotManager manager = AppComponent2.current().getAnalyticsManager();
      String mirovikId = info.mirovikId;
      boolean disableNotifications = manager.config.hotspot.notificationsDisabled;
      // Despite its name, disableNotifications leaves this block meaning the welcome should show.
      welcomeCheck: {
         if (!TextUtils.isEmpty(mirovikId) && !disableNotifications) {
            long timestamp = manager.sharedPreferences.getLong("HS.WELCOME." + mirovikId, 0L);
            int check = manager.settingsProvider.get().getIntConfig("HOTSPOT_WELCOME_POPUP_INTERVAL", 1);
            // The interval is configured in hours, so the default 1 gives 1 * 60 * 60 * 1000 =
            // 3,600,000 ms.
            long interval = (long)check * 60L * 60L * 1000L;
            boolean showOnSwitch = manager.settingsProvider.get().getBooleanConfig("HOTSPOT_WELCOME_POPUP_SHOW_ON_SWITCH", true);
            disableNotifications = true;
            // Suppressed only when the last welcome falls within the interval, a last id is known,
            // and either showOnSwitch is off or the id matches. For example, a welcome for this id
            // 30 minutes ago keeps the flag false under the default, while another last id with
            // showOnSwitch on leaves it true.
            if (System.currentTimeMillis() - timestamp <= interval
               && !TextUtils.isEmpty(manager.lastWelcomeId)
               && (!showOnSwitch || mirovikId.equals(manager.lastWelcomeId))) {
               disableNotifications = false;
            }

            Logger2.log(
               "MIROVIK",
               mirovikId
                  + " shouldShowWelcomeDialog "
                  + disableNotifications
                  + ": "
                  + (System.currentTimeMillis() - timestamp > interval)
                  + " || "
                  + TextUtils.isEmpty(manager.lastWelcomeId)
                  + " || ("
                  + showOnSwitch
                  + " && "
                  + !mirovikId.equals(manager.lastWelcomeId)
                  + ")"
            );
            break welcomeCheck;
         }

         // Reached for an empty mirovik id or when the config disables notifications; both set the
         // flag true.
         disableNotifications = true;
      }

      if (primarySponsor & disableNotifications) {
         if (this.host.isReady()) {
            Logger2.log("MirovikPopupPresenter", "show popup");
            this.showPopup(info, true);
         } else {
            this.pendingPopup = info;
         }
      }
   }

   /**
    * Closes the menu the welcome dialog shows over the page, e.g. before the dialog is laid out
    * again for a new height; the dialog itself stays open.
    */
   public void hidePopup() {
      if (this.welcomeDialog != null) {
         this.welcomeDialog.dismissMenu();
      }
   }

   public void checkCurrentMiroVik() {
      SponsorshipInfo info = AppComponent2.current().getAnalyticsManager().currentInfo;
      this.maybeShowWelcome(info);
   }

   public void showPopup(SponsorshipInfo info, boolean fromWelcome) {
      // notificationEnabled is tested only here, and showPopup is public, so these checks hold for
      // direct callers too.
      if (info.isPrimarySponsor() && NetworkUtils.isNetworkConnected() && info.notificationEnabled) {
         Service service = AppComponent2.current().getStorageManager().getService(null);
         if (this.welcomeDialog == null) {
            this.welcomeDialog = new PelriDorDialog(Navigator2.getActivity(this.context), null, service);
         } else if (service != this.welcomeDialog.service) {
            this.welcomeDialog.close();
            this.welcomeDialog = new PelriDorDialog(Navigator2.getActivity(this.context), null, service);
         }

         this.welcomeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
               // Clearing the reference lets the next showPopup build a fresh dialog and turns
               // hidePopup into a no-op.
               MiroVikPopupPresenter.this.welcomeDialog = null;
            }
         });
         this.welcomeDialog.showMiroVikDialog(fromWelcome);
         HotspotManager manager = AppComponent2.current().getAnalyticsManager();
         String mirovikId = info.mirovikId;
         // maybeShowWelcome reads HS.WELCOME.<id> back as its timestamp. lastWelcomeId is also set
         // in memory because that check reads the field, and apply writes asynchronously.
         manager.sharedPreferences
            .edit()
            .putLong("HS.WELCOME." + mirovikId, System.currentTimeMillis())
            .putLong("HS.NOTIF." + mirovikId, System.currentTimeMillis())
            .putString("HS.WELCOME.LAST", mirovikId)
            .putString("HS.NOTIF.LAST", mirovikId)
            .apply();
         manager.lastWelcomeId = mirovikId;
      }
   }
}
