/*
 * Binds a banner carousel row in the feed. It gathers ad data from up to two managers, builds the
 * banner list together with the location permission state, and puts a new adapter, padding and
 * theme styling on the BannersView. When the analytics manager is missing or not applicable, both
 * ad slots are passed as null. When a manager has no Success result yet, a StaticCardState(false)
 * placeholder fills its slot, and rebind is registered so the whole bind runs again when that
 * manager's state changes.
 */
package pelsania

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.callbacks4.AdData
import app.callbacks4.StaticCardState
import app.common.Resource
import app.di.AppConfig
import app.di3.AppComponent2
import app.feed.viewholder.ArticleViewHolder
import app.hub.adapters.HubBannersAdapter
import app.seltanix.ui.FlowListener
import ep.odyssey.Odyssey
import app.publications.binding.BannerListenerAdapter
import app.ui.UiUtils
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.publications.view.BannersView
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController
import items.BannersItem
import layout.ArticleLayoutManager

class HubBannersViewHolder(val view: View) :
    ArticleViewHolder<BannersItem>(view) {

    override fun unbind() {}

    override fun bind(
        service: Service,
        model: BannersItem,
        listener: FlowListener,
        odyssey: Odyssey?,
        articlePreviewLayoutManager: ArticleLayoutManager,
        mode: ArticleHtmlController.ViewMode
    ) {
        // The item view must be a BannersView, or the cast throws.
        val bannersView = view as BannersView
        val applicationContext = bannersView.getContext().applicationContext as Application

        // The callback ignores its AdData argument and reruns bind with the same arguments, which
        // reads both managers' results again.
        val rebind: (AdData?) -> Unit = {
            bind(
                service, model, listener, odyssey,
                articlePreviewLayoutManager, mode
            )
        }

        val analyticsManager = AppComponent2.current().analyticsManager
        val bannerItems: List<HubItem> = if (analyticsManager == null || !analyticsManager.isApplicable) {
            getBanners(
                applicationContext,
                null,
                null
            )
        } else {
            var advertisingManagerResult = AppComponent2.current().feedCardManager
            // Placeholder kept when this manager has no result or no Success result.
            var primaryAd: AdData? = StaticCardState(false)

            var adsManagerResult = AppComponent2.current().adsManager
            var secondaryAd: AdData? = StaticCardState(false)

            var result = advertisingManagerResult?.result
            if (result is Resource.Success<*>) {
                // A Success result's data is cast to AdData, so any other payload type throws.
                primaryAd = result.data as AdData
            } else if (advertisingManagerResult != null) {
                // Each bind without a Success result registers this callback again.
                advertisingManagerResult.observeState(rebind)
            }

            result = adsManagerResult?.result
            if (result is Resource.Success<*>) {
                secondaryAd = result.data as AdData
            } else if (adsManagerResult != null) {
                adsManagerResult.observeState(rebind)
            }

            getBanners(
                applicationContext,
                primaryAd,
                secondaryAd
            )
        }

        // Every bind builds a new adapter over the freshly built banner list.
        val hubBannersAdapter = HubBannersAdapter(bannerItems)
        hubBannersAdapter.listener = BannerListenerAdapter(bannersView)
        bannersView.setAdapter(hubBannersAdapter)
        // Padding is 14 dp left and right and 16 dp top and bottom.
        val contextSpacing: Int = UiUtils.dpToPx(14)
        val verticalSpacing: Int = UiUtils.dpToPx(16)
        bannersView.setPadding(
            contextSpacing,
            verticalSpacing,
            contextSpacing,
            verticalSpacing
        )
        val array = bannersView.context.obtainStyledAttributes(intArrayOf(R.attr.feedCardBackground))
        // The default -1 is the ARGB int for opaque white, used when the theme lacks
        // feedCardBackground.
        val color = array.getColor(0, -1)
        array.recycle()
        bannersView.setBackgroundColor(color)
        // Elevation is derived from 2 sp and converted to pixels.
        bannersView.setElevation(UiUtils.spToPx(2).toFloat())
    }

    fun getBanners(
        context: Application,
        primaryAd: AdData?,
        secondaryAd: AdData?
    ): List<HubItem> {
        // Below API 23 permissions are granted at install, so the location permission counts as
        // granted. On newer versions the check is on ACCESS_FINE_LOCATION.
        val accessCoarseLocationGranted =
            if (Build.VERSION.SDK_INT < 23) true else ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        // Unwrap the view's context until the hosting activity is reached
        var rootContext: Context? = view.context
        var activity: Activity? = null
        // The loop stops at the first Activity or at a context that is not a wrapper; activity
        // stays null if none is found.
        while (rootContext is ContextWrapper) {
            if (rootContext is Activity) {
                activity = rootContext
                break
            }
            rootContext = rootContext.baseContext
        }

        // Turns false once the permission was asked for and the system will not ask again
        var accessCoarseLocationNeedsRationale = true
        if (activity != null) {
            // The flag becomes false only when the "Permission.Asked." preference for fine
            // location is set and the system shows no rationale. It is also false when no activity
            // is found.
            if (activity.applicationContext.getSharedPreferences(
                    AppConfig.productName, Context.MODE_PRIVATE
                ).getBoolean(
                    "Permission." + "Asked." + Manifest.permission.ACCESS_FINE_LOCATION,
                    false
                ) && !ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                accessCoarseLocationNeedsRationale = false
            }
        } else {
            accessCoarseLocationNeedsRationale = false
        }

        // The third argument to the banner list builder is always null here.
        return HubItem.buildBannerList(
            accessCoarseLocationGranted, accessCoarseLocationNeedsRationale, null, primaryAd, secondaryAd
        )
    }
}
