/*
 * Holds one service account's record, moves it between components as a Parcelable, and mirrors a
 * few fields into the private "services" preferences under keys made of the service name plus a
 * suffix. The setters of url, optOut and isOffline, and saveInternalRefNumber, write there, each
 * swallowing any failure so the in-memory value still changes; writeToParcel reads the reference
 * number back from there. Because every key starts with name, name must be set before those
 * setters run, as createFromParcel does. Equality and hashing look at serviceId alone.
 */
package com.evsanor.dravino.android.core

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse
import com.evsanor.dravino.android.view.model.UserInfo
import app.common.SubscriptionState
import app.request.ServiceCredentials
import app.di3.AppComponent2

class Service : Parcelable {
    @JvmField
    var serviceId: Long = 0
    @JvmField
    var lastModified: Long = 0

    lateinit var name: String
    @JvmField
    var displayName: String? = null
    @JvmField
    var subtitle: String? = null
    @JvmField
    var market: String? = null
    @JvmField
    var country: String? = null
    @JvmField
    var accountType: AccountType? = null
    @JvmField
    var title: String? = null
    @JvmField
    var details: String? = null
    lateinit var activationId: String

    @JvmField
    var email: String? = null
    /**
     * Setting url also stores it as name + "_url"; the field is assigned first, so a failed write,
     * including one caused by an unset name, leaves only the in-memory value.
     */
    var url: String? = null
        set(m) {
            field = m
            try {
                val booksProvider = AppComponent2.current().booksProvider
                booksProvider.context.getSharedPreferences(
                    "services",
                    Context.MODE_PRIVATE
                ).edit()
                    .putString(name + "_url", m)
                    .apply()
            } catch (e: Exception) {
                // ignore
            }
        }
    /**
     * Mirrored as name + "_optout" the same way as url; it travels in the parcel as 1 or 0.
     */
    var optOut = false
        set(x) {
            field = x
            try {
                val booksProvider = AppComponent2.current().booksProvider
                booksProvider.context.getSharedPreferences(
                    "services",
                    Context.MODE_PRIVATE
                ).edit()
                    .putBoolean(name + "_optout", x)
                    .apply()
            } catch (e: Throwable) {
                // ignore
            }
        }
    @JvmField
    var createdTime: Long = 0
    /**
     * When the service's server was last found reachable (ServiceChecker); the reachability check
     * asks again after five minutes.
     */
    @JvmField
    var lastCheckTime: Long = 0
    @JvmField
    var label: String? = null
    @JvmField
    var nickname: String? = null
    @JvmField
    var region: String? = null
    @JvmField
    var enabled = true

    @JvmField
    var userInfo: UserInfo? = null
    /**
     * Kept both here and in the preferences under name + "_internalRefNumber";
     * saveInternalRefNumber sets both, and writeToParcel prefers the stored value.
     */
    private var internalRefNumber: String? = null
    @JvmField
    var trialActive = false
    @JvmField
    var subscription: SubscriptionState? = null

    @JvmField
    var trialEligibility: TrialEligibilityResponse? = null

    /**
     * Java callers read the field; Kotlin goes through isOffline, whose setter also mirrors it into
     * the preferences.
     */
    @JvmField
    var offline = false

    var isOffline: Boolean
        get() = offline
        set(x) {
            offline = x
            try {
                val booksProvider = AppComponent2.current().booksProvider
                booksProvider.context.getSharedPreferences(
                    "services",
                    Context.MODE_PRIVATE
                ).edit()
                    .putBoolean(name + "_offline", x)
                    .apply()
            } catch (e: Throwable) {
                // ignore
            }
        }

    /**
     * Built by CREATOR.createFromParcel and by ServiceRegistry from its table.
     */
    constructor()

    /**
     * Passes name, title, details, url and enabled to ServiceCredentials in that order.
     */
    fun status(): ServiceCredentials {
        return ServiceCredentials(name, title, details, url, enabled)
    }

    /**
     * The account's credentials for an XML request; the same as status().
     */
    fun toSummary(): ServiceCredentials = status()

    /**
     * Falls back to name when no display name is set, so the result is non-null once name is set.
     */
    fun getDisplayName(): String {
        return displayName ?: name
    }

    // Java callers that read these through getters.
    fun getTitle(): String? = title

    fun getSubtitle(): String? = subtitle

    fun getNickname(): String? = nickname

    fun getSubscription(): SubscriptionState? = subscription

    fun setSubscription(x: SubscriptionState?) {
        subscription = x
    }

    fun getTrialEligibility(): TrialEligibilityResponse? = trialEligibility

    fun setTrialEligibility(x: TrialEligibilityResponse?) {
        trialEligibility = x
    }

    /** The account may start a free trial, so the free plans are the ones offered. */
    fun hasFreePlans(): Boolean = trialEligibility?.eligible == true

    fun getDetails(): String? = details

    fun getUserKey(): String? = userInfo?.userKey

    fun isDeviceAccount(): Boolean {
        return accountType == AccountType.DeviceAccount
    }

    fun isRegisteredUser(): Boolean {
        return accountType == AccountType.RegisteredUser
    }

    override fun toString(): String {
        return getDisplayName()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in a fixed order that createFromParcel reads back one for one, so any change
     * must be made on both sides. enabled, offline, lastCheckTime, trialActive, subscription and
     * trialEligibility are not written and come back at their defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(serviceId)
        dest.writeString(name)
        // Writes the resolved display name, so a null displayName comes back filled: with
        // displayName null and name "Example", the copy has displayName "Example".
        dest.writeString(getDisplayName())
        dest.writeString(subtitle)
        dest.writeString(market)
        dest.writeString(country)
        // accountType must be set before parceling, since the !! throws on null; the ordinal is
        // the value that AccountType.values() turns back on read.
        dest.writeInt(accountType!!.ordinal)
        dest.writeString(title)
        dest.writeString(details)
        dest.writeString(activationId)
        dest.writeString(email)
        dest.writeString(url)
        dest.writeInt(if (optOut) 1 else 0)
        dest.writeLong(createdTime)
        dest.writeString(label)
        dest.writeString(nickname)
        dest.writeString(region)
        dest.writeLong(lastModified)
        // A missing userInfo is written as an empty string; the read side still builds a UserInfo
        // from it.
        dest.writeString(userInfo?.toJson()?.toString() ?: "")
        // Prefers the reference number stored in preferences for this name, falling back to the
        // field when no value is stored or the lookup throws.
        val ref = try {
            val appContext = AppComponent2.current().appContext
            appContext.getSharedPreferences(
                "services",
                Context.MODE_PRIVATE
            )
                .getString(name + "_internalRefNumber", internalRefNumber)
        } catch (e: Throwable) {
            // ignore
            internalRefNumber
        }
        dest.writeString(ref)
    }

    /**
     * Two services are equal when their serviceId matches, whatever their other fields hold;
     * hashCode agrees because equal ids truncate to the same int.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val service = other as Service
        return serviceId == service.serviceId
    }

    override fun hashCode(): Int {
        return serviceId.toInt()
    }

    /**
     * First non-empty of nickname and title, else label, which may itself be null or empty; for
     * example nickname "" and title "Daily" give "Daily".
     */
    val displayTitle: String?
        get() = when {
            !TextUtils.isEmpty(nickname) -> nickname
            !TextUtils.isEmpty(title) -> title
            else -> label
        }

    /**
     * Exact, case-sensitive match on name; isTrackingEnabled and isPrimary both return this.
     */
    fun isPressDisplay(): Boolean {
        return name == "PressDisplay.com"
    }

    /**
     * Whether requests of this service carry the device's advertising and vendor ids; the other
     * requests that send them ask isPressDisplay().
     */
    fun isTrackingEnabled(): Boolean = isPressDisplay()

    /**
     * The service whose issue requests carry the device ids (the same check as isTrackingEnabled).
     */
    fun isPrimary(): Boolean = isPressDisplay()

    enum class AccountType {
        RegisteredUser, DeviceAccount
    }

    companion object CREATOR : Parcelable.Creator<Service> {
        override fun createFromParcel(parcel: Parcel): Service {
            // Built through the no-arg constructor, so the url and optOut assignments below go
            // through their setters and write to the preferences again.
            val service = Service()
            service.serviceId = parcel.readLong()
            // name is read before url and optOut so their setters build the right preference keys.
            service.name = parcel.readString()!!
            service.displayName = parcel.readString()
            service.subtitle = parcel.readString()
            service.market = parcel.readString()
            service.country = parcel.readString()
            service.accountType = AccountType.values()[parcel.readInt()]
            service.title = parcel.readString()
            service.details = parcel.readString()
            service.activationId = parcel.readString()!!
            service.email = parcel.readString()
            service.url = parcel.readString()
            service.optOut = parcel.readInt() == 1
            service.createdTime = parcel.readLong()
            service.label = parcel.readString()
            service.nickname = parcel.readString()
            service.region = parcel.readString()
            service.lastModified = parcel.readLong()
            service.userInfo = UserInfo(parcel.readString())
            // Stores the parceled reference number in both the field and the preferences; a null
            // value removes the stored entry, since putString with null removes the key.
            saveInternalRefNumber(service, parcel.readString())
            return service
        }

        override fun newArray(size: Int): Array<Service?> {
            return arrayOfNulls(size)
        }


        /**
         * Sets the field first, then writes the preference; any failure of the write is swallowed,
         * leaving only the field set.
         */
        @JvmStatic
        fun saveInternalRefNumber(service: Service, t: String?) {
            service.internalRefNumber = t
            try {
                val appContext = AppComponent2.current().appContext
                appContext.getSharedPreferences(
                    "services",
                    Context.MODE_PRIVATE
                )
                    .edit()
                    .putString(service.name + "_internalRefNumber", t)
                    .apply()
            } catch (e: Exception) {
            }
        }
    }
}
