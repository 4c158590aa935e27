/*
 * Gathers static UI helpers around display metrics that initDisplayMetrics caches in mutable
 * fields, plus helpers for views, dialogs, article image sources, registration form config, bundle
 * matching and a MurmurHash2. dpToPx, spToPx and the screen-size checks read those cached fields,
 * so they return zero or false until initDisplayMetrics has run. The image helpers pick a PdfModel
 * when an Odyssey instance exists and the article's library item has PDF content, and an online
 * image URL otherwise. Registration layouts are parsed into a SparseArray keyed by view id, and
 * fillTextFields then fills those entries from the matching views.
 */
package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.common.ErrorEvent
import app.common.ErrorEventClickListener
import app.common.Resource
import app.common.StringResolver
import app.dialogs.ErrorEventCancelListener
import app.article.model.Article2
import ep.odyssey.Odyssey
import render.glide.PdfModel
import app.urls.ArticleUrls
import logging.Logger2
import androidx.appcompat.content.res.AppCompatResources
import forms.ProductInfo
import app.di3.AppComponent2
import com.evsanor.dravino.android.accounts.payment.view.LabeledEditTextLayout
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import com.evsanor.dravino.android.registration.RegistrationFormHelper
import org.w3c.dom.Element

/**
 * Various UI-related utility methods.
 */
object UiUtils {

    /**
     * Holds the raw SCREENLAYOUT_SIZE bits of the configuration; the size checks compare them with
     * 3, the LARGE value, so 3 and above count as large.
     */
    @JvmField
    var screenSize = 0

    /**
     * Captured when initDisplayMetrics runs.
     */
    @JvmField
    var screenWidthDp = 0

    /**
     * Pixels per dp; it is 0 until initDisplayMetrics runs, so dpToPx returns 0 before that.
     */
    @JvmField
    var density = 0f

    /**
     * Pixels per sp, which includes the user's font scale.
     */
    @JvmField
    var scaledDensity = 0f

    @JvmStatic
    fun dpToPx(dps: Int): Int {
        // Truncates toward zero: with density 2.625, 10 dp gives 26.25 and returns 26.
        return (dps * density).toInt()
    }

    /**
     * @param spSize sp size
     * @return font size in pixels
     */
    /**
     * Like dpToPx, without truncating the fraction.
     */
    @JvmStatic
    fun dpToPxFloat(dps: Int): Float {
        return dps * density
    }

    @JvmStatic
    fun spToPx(spSize: Int): Float {
        // Example: scaledDensity 3.0 turns 14 sp into 42.0 px.
        return spSize * scaledDensity
    }

    @JvmStatic
    fun getLayoutInflater(ctx: Context): LayoutInflater {
        return LayoutInflater.from(ctx)
    }

    @JvmStatic
    fun getDisplaySize(ctx: Context): Point {
        // getSize reports the area available to the app, which can leave out system decorations;
        // getRealSize below reports the full display.
        val display = (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point()
        display.getSize(size)
        return size
    }

    @JvmStatic
    fun getRealDisplaySize(ctx: Context): Point {
        val display = (ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val size = Point()
        display.getRealSize(size)
        return size
    }

    @JvmStatic
    fun getRealDisplayWidth(ctx: Context): Int {
        return getRealDisplaySize(ctx).x
    }

    @JvmStatic
    fun getNavigationBarHeight(ctx: Context): Int {
        // If the app area is smaller than the full display in either dimension, a bar is assumed
        // and its size is read from the framework's dimension resources.
        val displaySize = getDisplaySize(ctx)
        val realDisplaySize = getRealDisplaySize(ctx)
        if (displaySize.y >= realDisplaySize.y && displaySize.x >= realDisplaySize.x) {
            // Device has no navigation bar.
            return 0
        }
        val resources = ctx.resources
        val orientation = resources.configuration.orientation
        // Large screens use the landscape height resource; smaller screens in landscape use the
        // bar's width resource.
        val navBarDimId = if (screenSize >= 3) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                "navigation_bar_height"
            } else {
                "navigation_bar_height_landscape"
            }
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                "navigation_bar_height"
            } else {
                "navigation_bar_width"
            }
        }
        // getIdentifier returns 0 when the framework has no such dimension, and the method then
        // reports 0.
        val bottomBarId = resources.getIdentifier(navBarDimId, "dimen", "android")
        return if (bottomBarId > 0) {
            resources.getDimensionPixelSize(bottomBarId)
        } else 0
    }

    @JvmStatic
    fun getStatusBarHeight(ctx: Context): Int {
        val resources = ctx.resources
        val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (statusBarId > 0) {
            resources.getDimensionPixelSize(statusBarId)
        } else 0
    }

    @JvmStatic
    fun getDrawable(ctx: Context, drawableId: Int): Drawable? {
        return AppCompatResources.getDrawable(ctx, drawableId)
    }

    @JvmStatic
    fun getTextFromView(view: View, viewId: Int): String {
        // A LabeledEditTextLayout supplies its inner text view; any other view must be a TextView,
        // or the cast throws.
        val v = view.findViewById<View>(viewId)
        return if (v is LabeledEditTextLayout) {
            v.textView!!.text.toString()
        } else (v as TextView).text.toString()
    }

    @JvmStatic
    fun isNotBlank(text: CharSequence?): Boolean {
        // Null, empty and whitespace-only text all count as blank.
        return !(text == null || text.isBlank())
    }

    @JvmStatic
    fun <T> connectionError(e: Throwable, resourcesManager: StringResolver): Resource<T> {
        return Resource.Error(resourcesManager.getString(R.string.error_connection), true)
    }

    @JvmStatic
    fun removeSubstring(content: CharSequence, indent: String, prefix: String): String {
        val contentString = content.toString()
        // Only the first occurrence of indent is cut out. Example: "a--b--c" with indent "--"
        // gives "ab--c"; text without it is returned unchanged.
        val i = contentString.indexOf(indent)
        if (i == -1) {
            return contentString
        }
        val left = contentString.substring(0, i)
        val right = contentString.substring(i + indent.length, content.length)
        return left + right
    }


    @JvmStatic
    fun createImageLoader(odyssey: Odyssey?, article: Article2): Any? {
        // The ?. chain treats any null step as no PDF content, which falls back to the default
        // online URL for page 0 with the flag false.
        return if (odyssey != null && article.issue?.issue?.libraryItem?.hasPdfContent() == true) {
            PdfModel(odyssey, article)
        } else getDefaultOnlineUrl(article)
    }

    @JvmStatic
    fun createImageLoaderWithLog(odyssey: Odyssey?, article: Article2, pageIndex: Int): Any? {
        // Makes the same choice as createImageLoader, but the online branch uses pageIndex with
        // the flag true, and both branches log which loader was built.
        return if (odyssey != null && article.issue?.issue?.libraryItem?.hasPdfContent() == true) {
            Logger2.debug("SDKImageLoadingIssue", "Creating pdf loader $pageIndex")
            PdfModel(odyssey, article)
        } else {
            Logger2.debug("SDKImageLoadingIssue", "Creating online loader $pageIndex")
            getOnlineUrl(article, pageIndex)
        }
    }

    @JvmStatic
    fun getOnlineUrl(article: Article2, pageIndex: Int): Any? {
        val url = ArticleUrls.getImageUrl(article, pageIndex, true)
        Logger2.debug("SDKImageLoadingIssue", "Creating online url $url")
        return url
    }

    @JvmStatic
    fun getDefaultOnlineUrl(article: Article2): String? {
        val url = ArticleUrls.getImageUrl(article, 0, false)
        Logger2.debug("SDKImageLoadingIssue", "Creating online url $url")
        return url
    }

    @JvmStatic
    fun isPortrait(context: Context): Boolean {
        val sizePt = getDisplaySize(context)
        // Compares the app area, not the real display; a square area counts as landscape.
        return sizePt.y > sizePt.x
    }

    @JvmStatic
    fun getEmptyString(`object`: Any?): String {
        return ""
    }

    @JvmStatic
    fun isLargeScreen(): Boolean {
        return screenSize >= 3
    }

    /**
     * Large and extra-large screens get the tablet layouts.
     */
    @JvmStatic
    fun isTablet(): Boolean {
        return isLargeScreen()
    }

    @JvmStatic
    fun isExtraLargeScreen(): Boolean {
        // Extra-large needs size bits above 3, i.e. SCREENLAYOUT_SIZE_XLARGE.
        return isLargeScreen() && screenSize > 3
    }

    /**
     * 32-bit MurmurHash2 of the first [len] bytes of [data].
     *
     * @param data bytes to hash.
     * @param len number of bytes of [data] to hash.
     * @param seed hash seed.
     * @return Murmur hash of the incoming [data].
     */
    @JvmStatic
    fun murmurHash2(data: ByteArray, len: Int, seed: Int): Int {
        // h starts as seed xor len, so len enters the hash; len must not exceed data.size or
        // indexing throws.
        var h = seed xor len
        val nblocks = len / 4
        for (i in 0 until nblocks) {
            // Each 4-byte block is read little-endian: bytes 01 02 03 04 form k = 0x04030201.
            var k = data[i * 4 + 0].toInt() and 0xFF
            k += (data[i * 4 + 1].toInt() and 0xFF) shl 8
            k += (data[i * 4 + 2].toInt() and 0xFF) shl 16
            k += (data[i * 4 + 3].toInt() and 0xFF) shl 24
            val m = 0x5bd1e995
            // Int multiplications wrap on overflow, and the mixing depends on that 32-bit
            // wraparound.
            k *= m
            k = k xor (k ushr 24)
            k *= m
            h *= m
            h = h xor k
        }
        // The 1 to 3 tail bytes start at len and 3.inv(), which is len rounded down to a multiple
        // of 4. Example: len 7 gives tail start 4 and mixes bytes 6, 5 and 4.
        when (len % 4) {
            3 -> {
                h = h xor (data[(len and 3.inv()) + 2].toInt() and 0xFF shl 16)
                h = h xor (data[(len and 3.inv()) + 1].toInt() and 0xFF shl 8)
                h = h xor (data[len and 3.inv()].toInt() and 0xFF)
                h *= 0x5bd1e995
            }
            2 -> {
                h = h xor (data[(len and 3.inv()) + 1].toInt() and 0xFF shl 8)
                h = h xor (data[len and 3.inv()].toInt() and 0xFF)
                h *= 0x5bd1e995
            }
            1 -> {
                h = h xor (data[len and 3.inv()].toInt() and 0xFF)
                h *= 0x5bd1e995
            }
        }
        // Final mixing: the shifts by 13 and 15 around one more multiplication spread high bits
        // into low ones.
        h = h xor (h ushr 13)
        h *= 0x5bd1e995
        h = h xor (h ushr 15)
        return h
    }

    @JvmStatic
    fun initDisplayMetrics(appContext: Context) {
        // Masks the size group out of screenLayout; this value and the metrics below feed every
        // dp, sp and screen-size helper.
        val screenSizeGroup = appContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        val display = (appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val dm = DisplayMetrics()
        display.getMetrics(dm)
        density = dm.density
        scaledDensity = dm.scaledDensity
        screenSize = screenSizeGroup
        screenWidthDp = appContext.resources.configuration.screenWidthDp
    }

    @JvmStatic
    fun loadRegistrationLayouts(registrationLayouts: SparseArray<ProductInfo>, registrationXmlId: Int) {
        // A zero resource id means there is no registration config, so nothing is loaded.
        if (registrationXmlId == 0) {
            return
        }
        try {
            val layoutList = RegistrationFormHelper.parseRawXml(registrationXmlId)
            // Each node's layout_id attribute is resolved as a view id in the app's package, and
            // its ProductInfo is stored under that id; a later node with the same id replaces an
            // earlier one, and an unknown name resolves to 0.
            for (i in 0 until layoutList.length) {
                val node = layoutList.item(i) as Element
                val appContext = AppComponent2.current().appContext
                val r = appContext.resources.getIdentifier(node.getAttribute("layout_id"), "id", appContext.packageName)
                registrationLayouts.put(r, ProductInfo(node))
            }
        } catch (e: Exception) {
            Logger2.warning("RegistrationActivity", "no extra registration config")
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun fillTextFields(
            errorModelsTable: SparseArray<ProductInfo>,
            view: View,
            vararg fieldIds: Int,
    ) {
        // Every field id must already have an entry in the table; a missing one yields null and
        // the assignment throws.
        for (fieldId in fieldIds) {
            errorModelsTable[fieldId].text =
                    getTextFromView(view, fieldId)
        }
    }

    @JvmStatic
    fun showAlertDialog(event: ErrorEvent, activity: Activity?) {
        // Returns without a dialog for a null or finishing activity.
        if (activity == null || activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity)
                .setTitle(event.title)
                .setMessage(event.message)
                .setPositiveButton(event.positiveAction.name, ErrorEventClickListener(event, 0))
                .setNegativeButton(event.negativeAction.name, ErrorEventClickListener(event, 1))
                .setOnCancelListener(ErrorEventCancelListener(event))
                .show()
    }

    /**
     * Checks whether any of the [bundles] of type 1 covers all titles or one of the [cids].
     *
     * @param bundles bundles list
     * @param cids cids list
     * @param strict if set, only bundles allowed in strict mode are taken into account
     *
     * @return Boolean value if there is at least one match
     */
    @JvmStatic
    fun containsBundleForCids(bundles: List<Bundle>, cids: List<String>, strict: Boolean): Boolean {
        // Example: with strict true, a bundle whose allowedInStrictMode is false never matches; a
        // type-1 bundle listing cid "all" matches any cids, even an empty list, and an empty
        // bundles list returns false.
        return bundles.any { bundle ->
            bundle.type.ordinal == 1 &&
                    (!strict || bundle.allowedInStrictMode) && (
                    bundle.newspapers.any { it.cid == "all" } ||
                            cids.any { cid ->
                                bundle.newspapers.any { it.cid == cid }
                            })
        }
    }
}
