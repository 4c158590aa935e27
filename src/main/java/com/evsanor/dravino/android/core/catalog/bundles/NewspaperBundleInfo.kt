/*
 * Describes one issue offered inside a bundle, with its price, date and weekday and whether it is
 * selected and available, and carries it through a Parcel or a shallow clone. Its one constructor
 * reads a Parcel in the order writeToParcel writes it, storing both enums by ordinal.
 */
package com.evsanor.dravino.android.core.catalog.bundles

import android.os.Parcel
import android.os.Parcelable
import app.catalog3.CatalogBase
import com.evsanor.dravino.android.core.Period
import java.util.Date
import java.util.Locale

class NewspaperBundleInfo : CatalogBase, Parcelable, Cloneable {
    var title: String?
    var subtitle: String = ""
    var price = 0f
    var selected: Boolean
    var available: Boolean
    var date: Date
    var dayOfWeek: IssueDay
    var frequency: Period?

    fun formatPrice(currencySymbol: String?): String {
        val selectedPriceText = String.format(
            Locale.getDefault(),
            "%s%.2f",
            currencySymbol,
            price
        )
        return selectedPriceText
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the same mutable Date.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    constructor(parcel: Parcel) {
        // A null title is read back as an empty string.
        title = parcel.readString() ?: ""
        subtitle = parcel.readString() ?: ""
        price = parcel.readFloat()
        selected = parcel.readByte().toInt() != 0
        available = parcel.readByte().toInt() != 0
        date = Date(parcel.readLong())
        // Stored by ordinal, so inserting a value into IssueDay shifts the meaning of every later
        // index; Empty is 0.
        dayOfWeek = IssueDay.values().get(parcel.readInt())
        frequency = Period.fromIndex(parcel.readInt())
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeFloat(price)
        parcel.writeByte((if (selected) 1 else 0).toByte())
        parcel.writeByte((if (available) 1 else 0).toByte())
        parcel.writeLong(date.time)
        parcel.writeInt(dayOfWeek.ordinal)
        // -1 is written for a missing frequency and handed to Period.fromIndex on read like any
        // other index.
        parcel.writeInt(
            if (frequency != null) frequency!!.ordinal else -1
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class IssueDay {
        Empty, Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, AllDays
    }

    companion object CREATOR : Parcelable.Creator<NewspaperBundleInfo> {
        override fun createFromParcel(parcel: Parcel): NewspaperBundleInfo {
            return NewspaperBundleInfo(parcel)
        }

        override fun newArray(size: Int): Array<NewspaperBundleInfo?> {
            return arrayOfNulls(size)
        }
    }
}
