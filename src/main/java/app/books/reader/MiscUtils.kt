/*
 * Stateless helpers shared by the reader. They cover generic arrays and their clearing, mapping a
 * Resource's state onto a LoadingStatusView, building JSONPath-style strings, sign-safe modulo for
 * progression ends, and looking up strings and theme colors through a Context.
 */
package app.books.reader

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import app.common.Resource
import app.ui3.BundleUtils
import com.evsanor.dravino.android.view.LoadingStatusView

/**
 * Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so the identity
 * check skips that case.
 */
fun addSuppressedException(e1: Throwable, exception: Throwable) {
    if (e1 !== exception) {
        e1.addSuppressed(exception)
    }
}

fun <E> createNullArray(capacity: Int): Array<E?> {
    require(capacity >= 0) { "capacity must be non-negative." }
    // The cast succeeds at runtime because the element type is erased; a negative capacity fails
    // the require instead.
    @Suppress("UNCHECKED_CAST")
    return arrayOfNulls<Any>(capacity) as Array<E?>
}

fun <T> Resource<T>.showLoadingStatus(statusView: LoadingStatusView?, subdomain: String? = null) {
    // Branch order matters: present data hides the view even while loading or on error, and a null
    // view makes the call a no-op.
    when {
        statusView == null -> Unit
        data != null -> statusView.hide()
        BundleUtils.isLoading(this) -> statusView.showLoading(subdomain)
        this is Resource.Error -> statusView.showError(retryable, message)
        else -> statusView.hide()
    }
}

// Scopes 1 and 2 are arrays, 3 to 5 are objects
fun buildJsonPath(
    lastGivenApiValueIndex: Int,
    pathIndices: IntArray,
    pathNames: Array<String?>,
    index: IntArray
): String {
    // pathIndices [1, 3], index [4, 0], pathNames [null, "title"] and lastGivenApiValueIndex 2
    // give "$[4].title". Scope values outside 1 to 5 append nothing, and a null name leaves a bare
    // dot.
    val result = StringBuilder().append('$')
    for (i in 0 until lastGivenApiValueIndex) {
        when (pathIndices[i]) {
            1, 2 -> {
                result.append('[')
                result.append(index[i])
                result.append(']')
            }
            3, 4, 5 -> {
                result.append('.')
                if (pathNames[i] != null) {
                    result.append(pathNames[i])
                }
            }
        }
    }
    return result.toString()
}

fun mod(value: Int, divisor: Int): Int {
    // Kotlin's % keeps the dividend's sign, so -7 % 3 is -1, and adding the divisor gives 2.
    val r = value % divisor
    return if (r >= 0) r else r + divisor
}

// Last element of the progression from start towards end with the given step
fun progressionLastElement(start: Int, end: Int, step: Int): Int {
    // For step 3 from 0 to 10, mod(10, 3) - mod(0, 3) is 1, so the result is 9. For step -3 from
    // 10 to 0, the same difference gives 0 + 1 = 1. A start already at or past end returns end.
    if (step > 0) {
        return when {
            start >= end -> end
            else -> end - mod(mod(end, step) - mod(start, step), step)
        }
    } else if (step < 0) {
        return when {
            start <= end -> end
            else -> end + mod(mod(start, -step) - mod(end, -step), -step)
        }
    } else {
        throw IllegalArgumentException("Step is zero.")
    }
}

fun getStringByName(c: Context?, name: String, defaultResult: String?): String? {
    if (c != null) {
        val resources = c.resources
        if (resources != null) {
            // The lookup package is the application icon's resource package when an icon is set,
            // otherwise the context's package; a missing context, resources or identifier yields
            // defaultResult.
            val icon = c.applicationContext.applicationInfo.icon
            val id = c.resources.getIdentifier(
                name,
                "string",
                if (icon > 0) c.resources.getResourcePackageName(icon) else c.packageName
            )
            if (id > 0) {
                return resources.getString(id)
            }
        }
    }
    return defaultResult
}

fun <T> arrayIterator(array: Array<T>): Iterator<T> = array.iterator()

fun <E> Array<E?>.clearAt(i: Int) {
    this[i] = null
}

fun <E> Array<E?>.clearRange(fromIndex: Int, toIndex: Int) {
    for (index in fromIndex until toIndex) {
        clearAt(index)
    }
}

@ColorInt
fun Context.getThemeColor(@AttrRes attr: Int): Int {
    // An unresolved attribute yields 0, and recycle runs in finally even if getColor throws.
    val array = this.theme.obtainStyledAttributes(intArrayOf(attr))
    return try {
        array.getColor(0, 0)
    } finally {
        array.recycle()
    }
}

fun emptyIfNull(s: String?): String = s ?: ""
