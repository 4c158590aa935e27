/*
 * Handles the outcome of opening a publication for the book reader. An exception or a null
 * publication produces an error dialog. Otherwise it rebuilds the table of contents, creates a
 * navigator whose web view fills the reader container, and builds view settings from the stored
 * user preferences. It then compares the page index of the local saved position with the remote
 * one. When they differ, a dialog that the user cannot dismiss asks which one to use; when they
 * match, the publication opens at the local location.
 */
package app.books.reader

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import app.book.BookReadingLocation
import app.book.BookUtils
import app.di.App
import app.reader.popup.FontPopup
import app.scale.BookTextAlignment
import app.tracking.ScreenTracker
import app.web.AssetPathHandler
import androidx.webkit.WebViewAssetLoader
import com.evsanor.dravino.android.china.R
import io.jalbetix.androidsdk.navigator.AdvancedSettings
import io.jalbetix.androidsdk.navigator.Navigator
import io.jalbetix.androidsdk.navigator.ViewSettings
import io.jalbetix.androidsdk.publication.Publication
import io.jalbetix.androidsdk.webview.WebView
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

/**
 * Implements Function2, so an instance can be invoked like a (Publication?, Exception?) -> Unit
 * lambda; the controller and saved position are fixed at construction.
 */
class ReadingPositionHandler(
    @JvmField val readerController: BookReaderViewController,
    @JvmField val savedPosition: BookReadingLocation
) : Function2<Publication?, Exception?, Unit> {

    override operator fun invoke(publication: Publication?, e: Exception?) {
        when {
            // The exception is checked first, so it is reported even if a publication is also
            // supplied; activity!! throws if the controller has no activity.
            e != null -> AlertDialog.Builder(readerController.activity!!)
                .setTitle(R.string.error_dialog_title)
                .setMessage(e.message)
                .show()

            publication == null -> AlertDialog.Builder(readerController.activity!!)
                .setTitle(R.string.error_dialog_title)
                .setMessage("No publication")
                .show()

            else -> {
                with(readerController) {
                    // Clearing first keeps entries from an earlier open from accumulating in the
                    // contents.
                    viewModel.contents.clear()
                    viewModel.addContents(publication.toc, 0)

                    // Serve the third-party assets of the publication from the app
                    val handlers = HashMap<String, WebViewAssetLoader.PathHandler>()
                    handlers["/ThirdParty/"] = AssetPathHandler("ThirdParty", activity!!)
                    // Assigning the map replaces any handlers already registered for this host.
                    WebView.f["assets.jalbetix.io"] = handlers

                    val navigator = Navigator.Factory.makeNavigator(activity!!, WebView)
                    navigator.webView.let {
                        // With no container the web view stays unattached; the layout params set
                        // after adding make it fill the FrameLayout.
                        bookReaderContainer?.addView(it)
                        it.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                    navigator.setCustomStyleSheets(FontPopup.FONT_STYLESHEETS)

                    val userSettings = App.current().settings
                    val fontFamily = userSettings.booksFontFamily
                    val fontSize = userSettings.booksFontSize
                    val readingMode = viewModel.parseReadingMode(userSettings.booksReadingMode)
                    val spreadMode = viewModel.parseSpreadMode(userSettings.booksSpreadMode)
                    // valueOf throws IllegalArgumentException when the stored value is not an
                    // exact BookTextAlignment constant name.
                    val textAlignment = viewModel.toTextAlignment(BookTextAlignment.valueOf(userSettings.booksTextAlignment))
                    val lineHeight = userSettings.booksLineHeight
                    val defaultViewSettings = ViewSettings(
                        height = 50,
                        fontSize = fontSize,
                        fontFamily = fontFamily,
                        spreadMode = spreadMode,
                        readingMode = readingMode,
                        textAlignment = textAlignment,
                        lineHeight = lineHeight.toDouble(),
                        advancedSettings = AdvancedSettings.ON
                    )

                    val openPublicationAction = OpenPublicationAction(
                        navigator, publication, defaultViewSettings, readerController, readingMode
                    )
                    // A missing local record or locations falls back to position 0. The position
                    // is converted against the publication's position count, and only the first
                    // component of the result is used as the page index.
                    val lastReadPageIndex = (bookReaderLocationCalculator
                        .calculate(savedPosition.local?.locations?.position ?: 0, BookUtils.getPositionCount(publication))
                        .first as Number).toInt()
                    val serverLastReadPageIndex = (bookReaderLocationCalculator
                        .calculate(savedPosition.remote?.locations?.position ?: 0, BookUtils.getPositionCount(publication))
                        .first as Number).toInt()

                    if (lastReadPageIndex != serverLastReadPageIndex) {
                        val deviceName = savedPosition.deviceName
                        var date = ""
                        var time = ""
                        // An empty timestamp leaves date and time empty. A non-empty timestamp
                        // that does not match the ISO-8601 pattern with milliseconds and offset
                        // makes parse throw ParseException. The string is parsed once for the date
                        // and again for a 12-hour US-locale time.
                        if (savedPosition.timestamp.isNotEmpty()) {
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
                                .parse(savedPosition.timestamp)?.let {
                                    date = ScreenTracker.formatDate(it) ?: ""
                                }
                        }
                        if (savedPosition.timestamp.isNotEmpty()) {
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
                                .parse(savedPosition.timestamp)?.let {
                                    time = SimpleDateFormat("h:mm a", Locale.US).format(it)
                                }
                        }

                        val goToRemo = GoToLocatorAction(openPublicationAction, savedPosition)
                        val goToLoca = GoToStartLocatorAction(openPublicationAction, savedPosition)
                        // The argument order, with serverLastReadPageIndex passed twice, has to
                        // match the placeholders of the string resource.
                        val message = getFormattedString(
                            R.string.book_reader_reading_position_message,
                            lastReadPageIndex, serverLastReadPageIndex, deviceName, date, time, serverLastReadPageIndex
                        )
                        // Yes runs GoToLocatorAction and No runs GoToStartLocatorAction, both
                        // built on the same OpenPublicationAction. Back and outside touches cannot
                        // dismiss the dialog, so the user has to pick one.
                        AlertDialog.Builder(requireAttachedActivity())
                            .setTitle(getStringOrNull(R.string.book_reader_reading_position_title))
                            .setMessage(message)
                            .setPositiveButton(getStringOrNull(R.string.btn_yes)) { _, _ ->
                                goToRemo()
                            }
                            .setNegativeButton(getStringOrNull(R.string.btn_no)) { _, _ ->
                                goToLoca()
                            }
                            .setCancelable(false)
                            .show()
                    } else {
                        openPublicationAction(savedPosition.local)
                    }
                    // show() does not wait for the user, so the navigator is assigned before
                    // either dialog action runs.
                    readerController.readerNavigator = navigator
                }
            }
        }
    }
}
