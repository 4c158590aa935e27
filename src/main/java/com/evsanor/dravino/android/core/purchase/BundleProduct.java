package com.evsanor.dravino.android.core.purchase;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A bundle offered in a get-issues response ("internal-bundle-products"). The price comes as the
 * server's display text; its number and currency are read out of that text.
 */
public class BundleProduct implements Parcelable {
    private static final Pattern AMOUNT = Pattern.compile("\\d+(?:[.,]\\d+)?");

    public final int id;
    public final String title;
    public final boolean isSubscription;
    public final boolean nonConsumable;
    public final boolean isRenewable;
    public final String price;
    public final IssueDateLimit issueDateLimit;
    public final BillingPeriod period;
    /**
     * Whether the issue schedule is described with the product: only subscriptions deliver issues
     * on a schedule.
     */
    public final boolean showSchedule;
    public boolean downloaded;
    /** The product's description text, as the product list gives it; null when it gives none. */
    public String description;

    public BundleProduct(int id, String title, boolean isSubscription, boolean nonConsumable,
                         boolean isRenewable, String price, IssueDateLimit issueDateLimit) {
        this.id = id;
        this.title = title;
        this.isSubscription = isSubscription;
        this.nonConsumable = nonConsumable;
        this.isRenewable = isRenewable;
        this.price = price;
        this.issueDateLimit = issueDateLimit;
        this.showSchedule = isSubscription;
        this.period = issueDateLimit != null ? issueDateLimit.toPeriod() : new BillingPeriod(1, BillingPeriod.PeriodUnit.Months);
    }

    /**
     * The amount in the price text, e.g. 4.99 for "4,99 EUR"; 0 when the text holds no number.
     */
    public double getPrice() {
        if (TextUtils.isEmpty(price)) {
            return 0;
        }
        Matcher m = AMOUNT.matcher(price);
        return m.find() ? Double.parseDouble(m.group().replace(',', '.')) : 0;
    }

    /**
     * The price text without its amount, e.g. "EUR" for "4,99 EUR" or "$" for "$4.99".
     */
    public String getCurrency() {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        return AMOUNT.matcher(price).replaceFirst("").trim();
    }

    /**
     * How far back the bundle reaches: count units of the given type ("issue-date-to" and
     * "issue-date-to-type").
     */
    public static class IssueDateLimit {
        public final int count;
        public final String type;

        public IssueDateLimit(int count, String type) {
            this.count = count;
            this.type = type;
        }

        public BillingPeriod toPeriod() {
            boolean days = type != null && type.toLowerCase(Locale.US).startsWith("d");
            return new BillingPeriod(count, days ? BillingPeriod.PeriodUnit.Days : BillingPeriod.PeriodUnit.Months);
        }
    }

    public static class BillingPeriod {
        public enum PeriodUnit { Days, Months }

        public final int count;
        public final PeriodUnit unit;

        public BillingPeriod(int count, PeriodUnit unit) {
            this.count = count;
            this.unit = unit;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(isSubscription ? 1 : 0);
        dest.writeInt(nonConsumable ? 1 : 0);
        dest.writeInt(isRenewable ? 1 : 0);
        dest.writeString(price);
        dest.writeInt(issueDateLimit != null ? issueDateLimit.count : period.count);
        dest.writeString(issueDateLimit != null ? issueDateLimit.type : null);
        dest.writeInt(downloaded ? 1 : 0);
        dest.writeString(description);
    }

    public static final Creator<BundleProduct> CREATOR = new Creator<BundleProduct>() {
        @Override
        public BundleProduct createFromParcel(Parcel in) {
            BundleProduct product = new BundleProduct(in.readInt(), in.readString(), in.readInt() == 1,
                    in.readInt() == 1, in.readInt() == 1, in.readString(),
                    new IssueDateLimit(in.readInt(), in.readString()));
            product.downloaded = in.readInt() == 1;
            product.description = in.readString();
            return product;
        }

        @Override
        public BundleProduct[] newArray(int size) {
            return new BundleProduct[size];
        }
    };
}
