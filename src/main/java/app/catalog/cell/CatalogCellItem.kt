/*
 * Decides what a tap on a catalog cover cell does, on top of the rounded-corner cover drawing it
 * inherits. With openCatalog set, the tap pushes an order screen for the title's cid through the
 * user settings. Otherwise, a title found among the view model's regional editions falls back to
 * the inherited click. Any other title is loaded and opened as an issue through the library
 * helpers.
 */
package app.catalog.cell;

import android.content.Context;
import android.view.View;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.navigation.Navigator;
import app.navigation.Navigator2
import app.callbacks.IssueOpener
import app.callbacks.MyLibraryUtils
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import app.di3.AppComponent2;
import app.search.PublicationDetailsViewModel;
import io.reactivex.disposables.CompositeDisposable

public final class CatalogCellItem(
        val openCatalog: Boolean,
        val viewModel: PublicationDetailsViewModel,
        val newspaperFull: CatalogItem,
        subscription: CompositeDisposable,
        baseUrl: String,
        width: Int,
        height: Int,
        compact: Boolean,
        selectable: Boolean,
        val skipDownloadFlag: Boolean
) : RoundedCornerCell(newspaperFull, subscription, baseUrl, width, height, compact, selectable) {

    override fun onClick(context: Context, view: View, longClick: Boolean) {

        if (openCatalog) {
            val router = Navigator.ContextRouters.findRouter(context)
            // The issue date, when present, goes as a yyyyMMdd string. A missing date passes null,
            // and a missing preferred service passes a null name.
            AppComponent2.current().userSettings.pushOrderController(
                    router,
                    newspaperFull.cid,
                    viewModel.getPreferredService()?.name,
                    newspaperFull.issueDate?.let {
                        // Locale.US keeps the formatted digits ASCII whatever the device locale
                        // is.
                        val fmt = SimpleDateFormat("yyyyMMdd", Locale.US)
                        fmt.format(it)
                    },
                    false,
                    -1,
                    null,
                    true,
                    skipDownloadFlag
            )
        } else if (viewModel.regionalLiveData.value.orEmpty().any { it.newspaper.cid == newspaperFull.cid }) {
            // A regional edition is a title of its own: a tap opens its details.
            super.onClick(context, view, longClick)
        } else {
            // The issue tapped is ordered where it shows, and opens once it has loaded.
            MyLibraryUtils.loadThenOpen(Navigator2.ContextRouters.findActivity(context), IssueOpener.OpenOptions(NewspaperInfo.of(newspaperFull.cid, newspaperFull.issueDate).apply {
                // The region is the default service's name, or null when there is none, and the
                // cell's schedule period goes in as the state.
                region = viewModel.getServiceOrDefault()?.name; state = newspaperFull.schedulePeriod })
                    .apply { openImmediately = true }, null)
        }
    }
}
