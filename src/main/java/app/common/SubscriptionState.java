/*
 * Subscription status for an account, with helpers that decide whether it is paid and still
 * active. Paid means status code 1. Activity depends on the entries flagged active, or, when there
 * are none, on remaining credits before the expiry date.
 */
package app.common;

import app.di3.AppComponent2;
import app.subscription.SubscriptionEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SubscriptionState {
    public String accountId;
    public String accountToken;
    public String countryCode;
    public String defaultCountry;
    public Date expiryDate;
    public boolean hasAccess;
    public boolean hasCredits;
    public boolean isCancelled;
    public boolean isPending;
    public boolean isTrial;
    public String planName;
    public String productName;
    public String productId;
    public String redirectUrl;
    public String region;
    public int remainingCredits;
    public int statusCode;
    public String statusMessage;
    /**
     * Starts as an empty list, so getValidSubscriptions has something to iterate unless the field
     * is reassigned.
     */
    public List<? extends SubscriptionEntry> subscriptions = new ArrayList();

    // Active when paid and either a valid subscription has not yet ended or credits remain before the expiry date.
    public final boolean isSubscriptionActive() {
        boolean paid = isPaid();
        boolean z = true;
        if (paid && (!getValidSubscriptions().isEmpty() || this.hasCredits)) {
            Date date = this.expiryDate;
            boolean expired;
            // With active entries, one whose expiryTime is still in the future is enough. For
            // example, entries ending yesterday and next week count as running.
            if (!getValidSubscriptions().isEmpty()) {
                boolean hasRunningEntry = false;
                if (isPaid()) {
                    for (SubscriptionEntry entry : getValidSubscriptions()) {
                        if (entry.expiryTime > System.currentTimeMillis()) {
                            hasRunningEntry = true;
                            break;
                        }
                    }
                }
                expired = !hasRunningEntry;
            } else if (!this.hasCredits || (date == null || date.getTime() > System.currentTimeMillis()) && this.remainingCredits != 0) {
                expired = false;
            } else {
                expired = true;
            }
            if (!expired) {
                return z;
            }
        }
        return false;
    }

    public final String getSubscriptionCountry() {
        // A country saved in preferences overrides defaultCountry; when none is saved,
        // defaultCountry is returned.
        String string = AppComponent2.current().getBooksProvider().preferences.getString("subscription_country", null);
        return string == null ? this.defaultCountry : string;
    }

    public final List<SubscriptionEntry> getValidSubscriptions() {
        Iterable<? extends SubscriptionEntry> iterable = this.subscriptions;
        ArrayList<SubscriptionEntry> arrayList = new ArrayList<>();
        for (SubscriptionEntry next : iterable) {
            if (next.active) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public final boolean isPaid() {
        return this.statusCode == 1;
    }
}
