/*
 * Rebuilds one text row per plan on each setSubscriptions call, marking the row whose product id
 * matches in bold and as selected, and forwards taps to the listener without moving that mark
 * itself; the caller passes a new id to setSubscriptions to change it. getViewHeight reports the
 * list's height even before layout by measuring it on the spot.
 */
package com.evsanor.dravino.android.accounts.payment.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.dravino.android.registration.Subscription;

import java.util.List;

/**
 * Lists subscription plans, one row each, with the selected plan (by product id) marked.
 */
public class SubscriptionPlansView extends LinearLayout {

    /** Receives the plans view's events: a plan tapped. */
    public interface SubscriptionPlansViewListener {
        void onSubscriptionSelected(Subscription subscription);
    }

    public SubscriptionPlansViewListener listener;
    public String selectedProductId;

    public SubscriptionPlansView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
    }

    public void setSubscriptionPlansViewListener(SubscriptionPlansViewListener subscriptionPlansViewListener) {
        this.listener = subscriptionPlansViewListener;
    }

    public void setSubscriptions(List<Subscription> subscriptions, String selectedSubscription, boolean animate) {
        // Set before the rows are removed and added, so the whole swap animates or none of it
        // does.
        setLayoutTransition(animate ? new LayoutTransition() : null);
        this.selectedProductId = selectedSubscription;
        removeAllViews();
        for (Subscription subscription : subscriptions) {
            TextView row = new TextView(getContext());
            // Title, then a price line, then the description, each on its own line; currency and
            // period are added only to a present price. For example, title Monthly, price 9.99,
            // currency USD, period month and no description give Monthly with a second line
            // reading 9.99 USD / month.
            StringBuilder text = new StringBuilder(TextUtils.isEmpty(subscription.title) ? "" : subscription.title);
            if (!TextUtils.isEmpty(subscription.price)) {
                text.append('\n').append(subscription.price);
                if (!TextUtils.isEmpty(subscription.currencyCode)) {
                    text.append(' ').append(subscription.currencyCode);
                }
                if (!TextUtils.isEmpty(subscription.period)) {
                    text.append(" / ").append(subscription.period);
                }
            }
            if (!TextUtils.isEmpty(subscription.description)) {
                text.append('\n').append(subscription.description);
            }
            row.setText(text);
            row.setTag(subscription);
            // The listener field is read at tap time, so a listener set after the rows were built
            // still hears their taps.
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSubscriptionSelected(subscription);
                }
            });
            // A null selected id marks no row, and the match is exact, case included.
            boolean selected = selectedSubscription != null && selectedSubscription.equals(subscription.productId);
            row.setSelected(selected);
            row.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Height of the plan list; measured against the current width when not laid out yet. */
    public int getViewHeight() {
        if (getHeight() > 0) {
            return getHeight();
        }
        // Before layout the width is unknown, so rows are measured without a width limit and long
        // texts are not wrapped; the unspecified height lets the list report its full content
        // height.
        int width = getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }
}
