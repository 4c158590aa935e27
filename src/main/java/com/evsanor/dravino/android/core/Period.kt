/*
 * Maps each Period constant to a localized label and looks constants up by integer position, with
 * fromIndex using declaration order through values(), which matches the numbers given to each
 * constant.
 */
package com.evsanor.dravino.android.core

import android.content.Context
import com.evsanor.dravino.android.china.R

enum class Period(index: Int) {
    Daily(0),
    Weekly(1),
    BiWeekly(2),
    Monthly(3),
    BiMonthly(4),
    Quarterly(5),
    HalfYearly(6),
    Yearly(7),
    BiYearly(8),
    Irregular(9),
    OneOff(10),
    Months(11);

    /**
     * Picks a string resource for each constant and resolves it with the given Context, with
     * OneOff and Months sharing the period_once label.
     */
    fun toString(context: Context) = when(this) {
        Daily -> R.string.period_daily
        Weekly -> R.string.period_weekly
        BiWeekly -> R.string.period_biweekly
        Monthly -> R.string.period_monthly
        BiMonthly -> R.string.period_bimonthly
        Quarterly -> R.string.period_quarterly
        HalfYearly -> R.string.period_half_quarterly
        Yearly -> R.string.period_yearly
        BiYearly -> R.string.period_biyearly
        Irregular -> R.string.period_irregular
        OneOff, Months -> R.string.period_once
    }.let { context.getString(it) }

    companion object {
        /**
         * Positions outside 0..11 yield null, so fromIndex(3) gives Monthly and fromIndex(12)
         * gives null.
         */
        fun fromIndex(index: Int): Period? {
            val elements = values()
            return if (index in elements.indices)
                elements[index]
            else null
        }
    }
}
