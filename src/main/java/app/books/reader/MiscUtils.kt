package app.books.reader

import android.content.Context
import android.util.Log
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import app.common.Resource
import app.ui3.BundleUtils
import com.evsanor.dravino.android.view.LoadingStatusView
import java.util.ArrayList

fun resolveFlexibility(
    types: Set<ro.g_2>,
    defaultType: ro.g_2?,
    isHeadTypeConstructor: Boolean
): ro.g_2? {
    // A FORCE_FLEXIBILITY default is kept as is; otherwise the choice is between NOT_NULL and
    // NULLABLE.
    return if (defaultType === ro.g_2.FORCE_FLEXIBILITY) defaultType
    else pickEnhancedType(
        types,
        ro.g_2.NOT_NULL,
        ro.g_2.NULLABLE,
        defaultType,
        isHeadTypeConstructor
    )
}

fun addSuppressedException(e1: Throwable, exception: Throwable) {
    // An exception is never recorded as suppressed by itself.
    if (e1 !== exception) {
        hn.b_2.a.a(e1, exception)
    }
}

fun <E> createNullArray(capacity: Int): Array<E?> {
    // A capacity of 0 gives an empty array; a negative one throws IllegalArgumentException.
    require(capacity >= 0) { "capacity must be non-negative." }
    @Suppress("UNCHECKED_CAST")
    return arrayOfNulls<Any>(capacity) as Array<E?>
}

fun <T> Resource<T>.showLoadingStatus(statusView: LoadingStatusView?, subdomain: String? = null) {
    // Order matters: data that is present hides the status view even while loading or after an
    // error.
    when {
        statusView == null -> Unit
        data != null -> statusView.hide()
        BundleUtils.isLoading(this) -> statusView.showLoading(subdomain)
        this is Resource.Error -> statusView.showError(retryable, message)
        else -> statusView.hide()
    }
}

fun bo.u_2.collectPackageMembers(fqName: zo.c_2, packageFragments: MutableCollection<bo.t_2>) {
    if (this is bo.w_2) {
        c(fqName, packageFragments)
    } else {
        packageFragments.addAll(b(fqName))
    }
}

// Returns a collection of the items that is suited for repeated membership checks
fun <T> toCollectionForSetOperation(items: Iterable<T>, other: Iterable<T>): Collection<T> {
    // other must be a Collection, or the cast throws ClassCastException. When other has fewer than
    // 2 elements, items is returned unchanged.
    return when (items) {
        is Set -> items
        is Collection -> when {
            (other as Collection<T>).size < 2 -> items
            bn.l_2.a && items.size > 2 && items is ArrayList -> bn.q_2.n0(items)
            else -> items
        }
        else -> if (bn.l_2.a) bn.q_2.n0(items) else bn.q_2.p0(items)
    }
}

fun copyValueParameters(
    newValueParametersTypes: Collection<lo.h_2>,
    oldValueParameters: Collection<bo.n0_2>,
    newOwner: kotlin.reflect.jvm.internal.impl.descriptors.a_2
): List<bo.n0_2> {
    newValueParametersTypes.size
    oldValueParameters.size
    // zip stops at the shorter collection, so extra types or parameters are dropped.
    return newValueParametersTypes.zip(oldValueParameters).map { (newType, oldParameter) ->
        eo.o0_2(
            newOwner,
            null,
            oldParameter.g(),
            oldParameter.annotations,
            oldParameter.name,
            newType.a,
            newType.b,
            oldParameter.c0(),
            oldParameter.Y(),
            if (oldParameter.k0() != null) gp.a_2.j(newOwner).p().g(newType.a) else null,
            oldParameter.j()
        )
    }
}

fun createTypeQualifiers(
    nullability: ro.g_2?,
    mutability: ro.e_2?,
    extraFlag: Boolean,
    markNotNull: Boolean
): ro.d_2 {
    // The third flag is true only for NOT_NULL with markNotNull set.
    if (markNotNull && nullability == ro.g_2.NOT_NULL) {
        return ro.d_2(nullability, mutability, true, extraFlag)
    }
    return ro.d_2(nullability, mutability, false, extraFlag)
}

// Walks up the superclasses until one of them provides a scope of the expected kind
fun bo.c_2.findSuperClassScope(): no.n0_2? {
    var superClass: bo.c_2? = null
    // Takes the first supertype classifier that passes the check. The recursion ends at null once
    // no such superclass is left.
    for (supertype in s().J0().c()) {
        if (yn.g_2.z(supertype)) {
            continue
        }
        val classifier = supertype.J0().d()
        if (cp.g_2.o(classifier)) {
            superClass = classifier as bo.c_2
            break
        }
    }
    if (superClass == null) {
        return null
    }
    val scope = superClass.S()
    return scope as? no.n0_2 ?: superClass.findSuperClassScope()
}

// Scopes 1 and 2 are arrays, 3 to 5 are objects
fun buildJsonPath(
    lastGivenApiValueIndex: Int,
    pathIndices: IntArray,
    pathNames: Array<String?>,
    index: IntArray
): String {
    // E.g. scopes [1, 3], index [2, 0] and names [null, "id"] with lastGivenApiValueIndex 2 give
    // "$[2].id". Other scope values add nothing, and a null name leaves a bare ".".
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
    // Kotlin % keeps the dividend's sign: -7 % 3 is -1, shifted to 2. A zero divisor throws
    // ArithmeticException.
    val r = value % divisor
    return if (r >= 0) r else r + divisor
}

// Last element of the progression from start towards end with the given step
fun progressionLastElement(start: Int, end: Int, step: Int): Int {
    // E.g. start 0, end 10, step 3: 10 - mod(1 - 0, 3) = 9, the last of 0, 3, 6, 9. When the range
    // is empty, end itself is returned.
    if (step > 0) {
        return when {
            start >= end -> end
            else -> end - mod(mod(end, step) - mod(start, step), step)
        }
    } else if (step < 0) {
        // E.g. start 10, end 0, step -3: 0 + mod(1 - 0, 3) = 1, the last of 10, 7, 4, 1.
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
            // Looks in the package that owns the app icon, or in packageName when there is no
            // icon. getIdentifier returns 0 when the name is unknown, which leads to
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

fun bo.u_2.isEmptyPackage(fqName: zo.c_2): Boolean {
    return if (this is bo.w_2) a(fqName) else listPackageFragments(fqName).isEmpty()
}

fun yn.c_2.isSpecialBuiltinClass(classDescriptor: bo.c_2): Boolean {
    if (cp.g_2.p(classDescriptor)) {
        if (gp.a_2.f(classDescriptor)?.g() in yn.c_2.b) {
            return true
        }
    }
    return false
}

fun <T> arrayIterator(array: Array<T>): Iterator<T> = bn.x_2(array)

fun logW(tag: String?, message: String?) {
    if (fl.h_2.c().b(Log.WARN)) {
        Log.w(tag, message, null)
    }
}

fun bo.u_2.listPackageFragments(fqName: zo.c_2): List<bo.t_2> {
    val packageFragments = ArrayList<bo.t_2>()
    collectPackageMembers(fqName, packageFragments)
    return packageFragments
}

fun io.c_2.recordLookup(from: io.b_2, scopeOwner: bo.c_2, name: zo.f_2) {
    // Nothing is recorded for this receiver or for a lookup without a location.
    if (this === io.c_2.a_2.a) return
    val location = from.location ?: return
    val position = if (a()) location.b() else io.e_2.c
    val filePath = location.a()
    val scopeFqName = cp.g_2.g(scopeOwner).b()
    b(filePath, position, scopeFqName, io.f_2.CLASSIFIER, name.g())
}

fun io.c_2.recordPackageLookup(from: io.b_2, scopeOwner: bo.t_2, name: zo.f_2) {
    val scopeFqName = scopeOwner.e().b()
    val nameString = name.g()
    if (this !== io.c_2.a_2.a) {
        val location = from.location
        if (location != null) {
            val position = if (a()) location.b() else io.e_2.c
            b(location.a(), position, scopeFqName, io.f_2.PACKAGE, nameString)
        }
    }
}

// Names that are keywords or contain special characters are put in backticks
fun zo.f_2.render(): String {
    val needToEscape = !b && (g() in bp.m_2.a ||
            g().any { !Character.isLetterOrDigit(it) && it != '_' })
    // E.g. "my-name" renders as "`my-name`".
    return if (needToEscape) "`${g()}`" else g()
}

fun renderFqName(pathSegments: List<zo.f_2>): String {
    return buildString {
        for (name in pathSegments) {
            // Dots go only between segments: ["a", "b"] gives "a.b".
            if (isNotEmpty()) append(".")
            append(name.render())
        }
    }
}

fun <E> Array<E?>.clearAt(i: Int) {
    this[i] = null
}

fun <E> Array<E?>.clearRange(fromIndex: Int, toIndex: Int) {
    // toIndex is exclusive.
    for (index in fromIndex until toIndex) {
        clearAt(index)
    }
}

@ColorInt
fun Context.getThemeColor(@AttrRes attr: Int): Int {
    val array = this.theme.obtainStyledAttributes(intArrayOf(attr))
    // The attributes are recycled even if getColor throws. 0 is returned when the attribute has no
    // color.
    return try {
        array.getColor(0, 0)
    } finally {
        array.recycle()
    }
}

fun <T : Any> pickEnhancedType(
    types: Set<T>,
    notNull: T,
    nullable: T,
    defaultType: T?,
    isHeadTypeConstructor: Boolean
): T? {
    if (isHeadTypeConstructor) {
        // NOT_NULL wins over NULLABLE. A nullable default over a NOT_NULL type yields null;
        // otherwise the default wins, else the most specific type.
        val mostSpecific = when {
            types.contains(notNull) -> notNull
            types.contains(nullable) -> nullable
            else -> null
        }
        return if (mostSpecific == notNull && defaultType == nullable) null else defaultType ?: mostSpecific
    }

    return bn.q_2.i0(if (defaultType != null) bn.q_2.t0(bn.e0_2.J(types, defaultType)) else types)
}

fun emptyIfNull(s: String?): String = s ?: ""
