/*
 * Describes a catalog bundle of newspaper issues and passes it between components as a Parcelable.
 * The price is kept as text and parsed lazily into priceValue by getPrice, which formatPrice
 * prefixes with the currency. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, nests each NewspaperBundleInfo through its own CREATOR, and rebuilds
 * summary from the count fields instead of carrying it.
 */
package com.evsanor.dravino.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.catalog3.CatalogBase
import com.evsanor.dravino.android.core.catalog.CatalogItem
import java.util.Date
import java.util.Locale

class Bundle : CatalogBase, Parcelable {
    var code = "0"
    var type =
        BundleType.Undefined
    /**
     * -1 marks a price not yet parsed; getPrice replaces it on its first call.
     */
    var priceValue: Float? = -1f
    val countValue by lazy { null }
    var tags: MutableList<String?> = ArrayList()
    val photoGroups: Map<*, *> = LinkedHashMap<Any?, Any?>()
    var issues: MutableList<NewspaperBundleInfo> = ArrayList()
    /**
     * The titles the bundle covers (newspapers_to_bundles); cid "all" stands for every title.
     */
    var newspapers: MutableList<CatalogItem> = ArrayList()
    var allowedInStrictMode = false

    var lastModified: Long = 0

    var title: String? = null
    var description: String? = null
    var count: Int? = null
    var countText: String? = null
    var free = false
    var purchased = false
    var hidden = false
    var downloaded = false
    var expiryDate: Date? = null
    var sortOrder = 0
    var coverUrl: String? = null
    var logoUrl: String? = null
    var subscribed: Boolean? = null
    var expired = false
    var version = 0
    var summary: String? = null
    var priceText: String? = null
    private var currency: String? = null

    /**
     * Empty string when no currency is set, so formatPrice prints just the number.
     */
    fun getCurrency(): String {
        return currency ?: ""
    }

    /**
     * Currency first, then the price with two decimals in the default locale: "€" and 4.5 give
     * "€4.50", or "€4,50" where the comma is the decimal mark.
     */
    fun formatPrice(): String {
        val price = getPrice()
        val currency = getCurrency()
        return String.format(
            Locale.getDefault(),
            "%s%.2f", currency, price
        )
    }

    /**
     * Parses priceText once and caches the result: "4.99" gives 4.99, and an empty or unparsable
     * text gives 0. After that priceValue is no longer -1, so later changes to priceText leave the
     * price unchanged unless priceValue is reset to -1.
     */
    fun getPrice(): Float {
        try {
            if (priceValue == -1.0f) {
                val text = priceText
                priceValue =
                    if (TextUtils.isEmpty(text)) 0f else try {
                        text!!.toFloat()
                    } catch (e: Exception) {
                        0f
                    }
            }
        } catch (e: Exception) {
            priceValue = 0.0f
        }
        return priceValue!!
    }

    fun isPrepaidIssueDateList(): Boolean {
        return type == BundleType.PrepaidIssueDateList
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order must match the Parcel constructor. newspapers, priceValue, allowedInStrictMode
     * and summary are not written, so a copy starts with no newspapers and parses its price again
     * from priceText.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeLong(lastModified)
        parcel.writeString(code)
        parcel.writeInt(type.ordinal)
        parcel.writeString(title)
        parcel.writeString(description)
        // A null count is written as 0 and comes back as 0, not null.
        parcel.writeInt(count ?: 0)
        parcel.writeString(countText)
        parcel.writeByte(if (free) 1.toByte() else 0)
        parcel.writeByte(if (purchased) 1.toByte() else 0)
        parcel.writeByte(if (hidden) 1.toByte() else 0)
        parcel.writeByte(if (downloaded) 1.toByte() else 0)
        parcel.writeInt(sortOrder)
        parcel.writeString(coverUrl)
        parcel.writeString(logoUrl)
        // writeValue keeps all three states of subscribed, including null.
        parcel.writeValue(subscribed)
        parcel.writeByte(if (expired) 1.toByte() else 0)
        parcel.writeInt(version)
        // -1 stands for no expiry date; the reader turns it back into null.
        parcel.writeLong(if (expiryDate != null) expiryDate!!.time else -1)
        parcel.writeString(priceText)
        parcel.writeString(currency)
        parcel.writeStringList(tags)
        parcel.writeTypedList(issues)
    }

    constructor()

    constructor(parcel: Parcel) {
        lastModified = parcel.readLong()
        code = parcel.readString() ?: "0"
        type = BundleType.values().get(parcel.readInt())
        title = parcel.readString()
        description = parcel.readString()
        count = parcel.readInt()
        countText = parcel.readString()
        // Rebuilt rather than parceled: count 3 and countText " issues" give "3 issues"; a null
        // countText adds nothing.
        summary = "" + count + (countText ?: "")
        free = parcel.readByte().toInt() != 0
        purchased = parcel.readByte().toInt() != 0
        hidden = parcel.readByte().toInt() != 0
        downloaded = parcel.readByte().toInt() != 0
        sortOrder = parcel.readInt()
        coverUrl = parcel.readString()
        logoUrl = parcel.readString()
        subscribed = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        expired = parcel.readByte().toInt() != 0
        version = parcel.readInt()
        val date = parcel.readLong()
        expiryDate = if (date != -1L) Date(date) else null
        priceText = parcel.readString()
        currency = parcel.readString()
        parcel.readStringList(tags)
        parcel.readTypedList(issues, NewspaperBundleInfo.CREATOR)
    }

    enum class BundleType {
        Undefined,
        PrepaidIssueDates,
        PrepaidIssues,
        PrepaidIssueDateList
    }

    companion object CREATOR : Parcelable.Creator<Bundle> {
        override fun createFromParcel(parcel: Parcel): Bundle {
            return Bundle(parcel)
        }

        override fun newArray(size: Int): Array<Bundle?> {
            return arrayOfNulls(size)
        }
    }
}
