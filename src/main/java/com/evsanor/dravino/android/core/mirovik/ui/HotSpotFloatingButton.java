/*
 * A floating action button that shows the hot spot state from the shared HotspotManager as a
 * tinted icon and moves to the next hot spot when tapped. Each constructor runs init, which builds
 * the click handler, the state listener and the activity callbacks. Attaching to a window
 * registers the callbacks, paints the manager's current info at once and subscribes the listener;
 * detaching disposes the subscription and unregisters the callbacks. Every state, whether pushed
 * by the manager or bound, goes through updateColor, which either hides the button or tints the
 * icon and shows it.
 */
package com.evsanor.dravino.android.core.mirovik.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.dravino.android.china.R;

import app.common.NetworkUtils;
import app.di.AppConfig;
import app.di3.AppComponent2;
import app.feed2.HotspotManager;
import app.mirovik.HotSpotActivityCallbacks;
import app.sponsorship.SponsorshipInfo;
import androidx.core.graphics.drawable.DrawableCompat;

public class HotSpotFloatingButton extends FloatingActionButton {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Repaints the button from each state the manager pushes; it is subscribed on attach.
     */
    public HotspotManager.StateObserver miroVikListener;
    public io.reactivex.disposables.Disposable subscription;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public HotSpotFloatingButton(Context context) {
        super(context);
        init(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The manager's current info is painted before subscribing, so the button is right before the
     * first state arrives.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((Application)getContext().getApplicationContext())
                .registerActivityLifecycleCallbacks(lifecycleCallbacks);
        SponsorshipInfo item = AppComponent2.current().getAnalyticsManager().currentInfo;
        updateColor(new Pair<>(item, false));
        // A live subscription is kept, so a second attach doesn't subscribe the listener twice.
        if(subscription == null || subscription.isDisposed())
            subscription = AppComponent2.current().getAnalyticsManager().subscribe(miroVikListener);
    }

    /**
     * Undoes what attach set up. The lifecycle callbacks are registered on attach, so a view
     * re-attached after this call gets them back.
     */
    @Override
    public void onDetachedFromWindow() {
        subscription.dispose();
        AppComponent2.current().getAnalyticsManager().disposeSubscriptions();
        ((Application)getContext().getApplicationContext())
                .unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.onDetachedFromWindow();
    }

    public final void init(Context context){
        setOnClickListener(v -> AppComponent2.current().getAnalyticsManager().navigateToNext());
        // The cast expects Pair<SponsorshipInfo, Boolean> states; updateColor never reads the
        // Boolean.
        miroVikListener = state -> updateColor((Pair<SponsorshipInfo, Boolean>) state);
        lifecycleCallbacks = new HotSpotActivityCallbacks(this);
    }

    /** Shows the state of the hot spot given (hidden for none) until the next state arrives. */
    public void bind(SponsorshipInfo info) {
        updateColor(info == null ? null : new Pair<>(info, false));
    }

    public void updateColor(Pair<SponsorshipInfo, Boolean> pair){
        AppConfig.AccessFlags flags = AppComponent2.current().getAppConfiguration().accessFlags;
        // Shown only when screenshots are not allowed and hot spots are not hidden:
        // screenshotsAllowed=false with hideHotSpots=false gives true, and either flag set hides
        // the button.
        boolean showHotSpot = !flags.screenshotsAllowed && !flags.hideHotSpots;
        // Type 0 means there is no hot spot; a non-null pair must carry an info, since pair.first
        // is read without a check.
        if(!showHotSpot || pair == null || pair.first.type == 0 || !NetworkUtils.isNetworkConnected()){
            hide();
            return;
        }

        HotspotManager manager = AppComponent2.current().getAnalyticsManager();
        SponsorshipInfo getter = pair.first;
        // Type 4 gets the restricted colour and type 1 the active one; any other non-zero type
        // keeps the inactive colour.
        int color = manager.context.getResources().getColor(R.color.hotspot_inactive);
        int state = getter.type;
        if (state == 4) {
            color = manager.context.getResources().getColor(R.color.hotspot_restricted);
        } else if (state == 1) {
            color = manager.context.getResources().getColor(R.color.hotspot_active);
        }
        Drawable mDrawable =
                DrawableCompat.wrap(manager.context.getResources().getDrawable(R.drawable.i_hotspot).mutate());
        mDrawable.setTint(color);
        setImageDrawable(mDrawable);
        show();
    }
}
