/*
 * Ties the hotspot floating button's analytics subscription to the activity that hosts the button.
 * Registered as application-wide lifecycle callbacks, it ignores every other activity and acts
 * only on resume and pause. Pausing the host disposes the button's subscription and the manager's
 * subscriptions, and resuming subscribes the button's listener again.
 */
package app.mirovik;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evsanor.dravino.android.core.mirovik.ui.HotSpotFloatingButton;

import app.navigation.Navigator2;

import app.di3.AppComponent2;

public class HotSpotActivityCallbacks implements Application.ActivityLifecycleCallbacks {
   public final HotSpotFloatingButton hotSpotButton;

   public HotSpotActivityCallbacks(HotSpotFloatingButton hotSpotButton) {
      this.hotSpotButton = hotSpotButton;
   }

   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
   }

   public void onActivityStarted(Activity activity) {
   }

   public void onActivityResumed(Activity activity) {
      // Resubscribes only when a subscription exists and is disposed, so a button that never
      // subscribed stays unsubscribed and a live subscription is not doubled.
      if (activity == Navigator2.getActivity(this.hotSpotButton.getContext())
         && this.hotSpotButton.subscription != null
         && this.hotSpotButton.subscription.isDisposed()) {
         this.hotSpotButton.subscription = AppComponent2.current().getAnalyticsManager().subscribe(this.hotSpotButton.miroVikListener);
      }
   }

   public void onActivityPaused(Activity activity) {
      if (activity == Navigator2.getActivity(this.hotSpotButton.getContext())
         && this.hotSpotButton.subscription != null
         && !this.hotSpotButton.subscription.isDisposed()) {
         this.hotSpotButton.subscription.dispose();
         AppComponent2.current().getAnalyticsManager().disposeSubscriptions();
      }
   }

   public void onActivityStopped(Activity activity) {
   }

   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   public void onActivityDestroyed(Activity activity) {
   }
}
