/*
 * Decides how a catalog book is opened. It checks whether a stored library item can be used, and
 * otherwise gets or renews a license through BookRepository. The license is kept on a Filter2 item
 * in My Library and StateStore, and the item is handed over once its download has finished.
 * loadBookDetails is the entry point: it chains getBookAvailability, openBook, getOrCreateBookItem
 * and resolveOpenDetails on an io thread and reports the result or error on the main thread. Items
 * are shared through AppComponent2's library and StateStore, and a finished download is signalled
 * by a LicenseEvent on the EventBus.
 */
package app.callbacks

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.Toast
import app.books.BookRepository
import app.common.NetworkUtils
import app.common.OfflineAccessUtils
import app.common.ServiceRegistry
import app.di3.AppComponent2
import app.events.BookItemEvent
import app.events.LicenseEvent
import app.feed2.DialogClickListener
import app.library.Filter2
import app.books.state.BookState
import app.rx.EventBus
import app.state.StateStore
import app.ui.ActivityErrorConsumer
import com.bluelinelabs.conductor.Router
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.books.drm.model.License
import com.evsanor.dravino.android.core.catalog.books.exception.BookCanNotBeOpenedOfflineException
import com.evsanor.dravino.android.core.catalog.books.exception.BookDownloadingLimitException
import com.evsanor.dravino.android.core.catalog.books.exception.PaidBookException
import com.evsanor.dravino.android.core.catalog.books.exception.RenewBookFailedException
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.core.catalog.books.model.BookRenewLicenseMessage
import com.evsanor.dravino.android.core.mylibrary.LibraryManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class BookLicenseController(
    @JvmField val booksRepository: BookRepository,
    private val serviceManage: ServiceRegistry,
) {

    /**
     * Result of getBookAvailability: Available carries a usable stored item and its license, while
     * Unavailable sends loadBookDetails through openBook.
     */
    sealed class BookAccessState {
        object Unavailable : BookAccessState()
        class Available(
            val bookItem: Filter2,
            val license: License,
        ) : BookAccessState()
    }

    /**
     * What loadBookDetails finally emits; the nested message, when present, makes
     * showReturnedDialog show a notice first.
     */
    data class OpenBookDetails(
        val myLibraryBookItem: Filter2,
        val licenseWithMessage: LicenseWithMessage,
    )

    data class LicenseWithMessage(
        val license: License,
        val bookRenewLicenseMessage: BookRenewLicenseMessage?,
    )

    /**
     * Returns true only when both hashes exist and differ, so a missing hash on either side never
     * counts as a change.
     */
    fun isContentChanged(item: Filter2, book: Book): Boolean {
        val localHash = item.book.content?.hash ?: return false
        val remoteHash = book.content?.hash ?: return false
        return localHash != remoteHash
    }

    /**
     * A freshly loaded book whose content differs from the library copy's has that copy returned,
     * so the item takes its new license and downloads the new content.
     */
    fun onBookLoaded(book: Book) {
        val item = findBookItem(book) ?: return
        if (isContentChanged(item, book)) {
            returnBook(book)
        }
    }

    /**
     * Passing item.isSample as the download flag keeps the item's sample state, because
     * getOrCreateBookItem copies that flag back into isSample.
     */
    fun renewLicense(item: Filter2, message: BookRenewLicenseMessage?): Single<LicenseWithMessage> =
        booksRepository.getLicense(item.book, item.isSample)
            .flatMap { license -> getOrCreateBookItem(item.book, license, item.isSample).map { license } }
            .map { LicenseWithMessage(it, message) }

    /**
     * Wipes the library copy's files and state but leaves it in the library; books not found there
     * are ignored.
     */
    fun returnBook(book: Book) {
        findBookItem(book)?.let { item ->
            item.actions.cancel()
            item.clearFiles()
            item.removeInvalidFiles()
            item.stateFlags.set(0)
            StateStore.saveState(item.issueId, item.downloadState())
            StateStore.save(item)
        }
    }

    /**
     * Same wipe as returnBook, but only for sample items, and it also clears isSample and
     * announces SAMPLE_REMOVED; the return inside the inline let leaves the whole method.
     */
    fun removeSample(book: Book) {
        findBookItem(book)?.let { item ->
            if (!item.isSample) return
            item.actions.cancel()
            item.clearFiles()
            item.removeInvalidFiles()
            item.stateFlags.set(0)
            StateStore.saveState(item.issueId, item.downloadState())
            item.isSample = false
            StateStore.save(item)
            EventBus.instance.post(BookItemEvent(item, BookItemEvent.Type.SAMPLE_REMOVED))
        }
    }

    /**
     * Matches the event by instance identity (===), not equality, and takes only the first match.
     * No timeout is applied here, so the Single stays pending until such an event arrives.
     */
    fun awaitLicenseEvent(
        item: Filter2,
        license: License,
        downloadContent: Boolean,
    ): Single<OpenBookDetails> =
        EventBus.instance.ofType(LicenseEvent::class.java)
            .filter { event -> event.item === item }
            .flatMapSingle { getOrCreateBookItem(item.book, license, downloadContent) }
            .map { updated -> OpenBookDetails(updated, LicenseWithMessage(license, null)) }
            .firstOrError()

    /**
     * Order of the when branches matters: a sample is dropped before expiry is checked, and expiry
     * is checked before content changes. Without a stored item or license, access is resolved
     * through the repository, which may buy the book or fail.
     */
    fun openBook(book: Book, downloadContent: Boolean): Single<LicenseWithMessage> {
        val existingItem = findBookItem(book)
        val existingLicense = existingItem?.license
        return if (existingItem != null && existingLicense != null) {
            when {
                // After removeSample clears isSample, the recursive call no longer matches this
                // branch.
                existingItem.isSample && !downloadContent ->
                    Single.fromCallable { removeSample(book) }
                        .flatMap { openBook(book, downloadContent) }

                isLicenseExpired(existingLicense) ->
                    renewLicense(existingItem, null)
                        .doOnSuccess { applyOfflineExpiry(existingItem) }

                // The emitted pair keeps existingLicense and takes only the renew message from the
                // fetched response.
                isContentChanged(existingItem, book) ->
                    Single.fromCallable { returnBook(book) }
                        .flatMap {
                            fetchLicense(existingItem)
                                .map { LicenseWithMessage(existingLicense, it.bookRenewLicenseMessage) }
                        }

                else -> fetchLicense(existingItem)
                    .map { LicenseWithMessage(existingLicense, it.bookRenewLicenseMessage) }
            }
        } else {
            booksRepository.getBookAccess(book)
                .flatMap { state -> handleRenewResult(book, state) }
                .flatMap {
                    booksRepository.getLicense(book, downloadContent)
                        .flatMap { license ->
                            getOrCreateBookItem(book, license, downloadContent)
                                .map { LicenseWithMessage(license, null) }
                        }
                }
        }
    }

    /**
     * An item of another type under the same id yields null.
     */
    fun findBookItem(book: Book): Filter2? =
        AppComponent2.current().myLibrary.findItem(book.id) as? Filter2

    /**
     * Single.just evaluates its argument at call time, so the lookup, update and saving happen
     * before any subscription. A new item is inserted into StateStore first so its issueId is set
     * before the library gets it.
     */
    fun getOrCreateBookItem(book: Book, license: License, downloadContent: Boolean): Single<Filter2> =
        Single.just(
            findBookItem(book)
                ?.apply {
                    updateLicenseFields(this, license, downloadContent)
                    applyOfflineExpiry(this)
                    StateStore.save(this)
                }
                ?: Filter2(book, license)
                    .apply {
                        updateLicenseFields(this, license, downloadContent)
                        applyOfflineExpiry(this)
                        issueId = StateStore.insert(this)
                        AppComponent2.current().myLibrary.add(this)
                    }
        )

    /**
     * Maps each known failure to a dialog; any other error falls back to a short toast of its
     * message.
     */
    fun showOpenError(activity: Activity, e: Throwable) {
        when (e) {
            is PaidBookException -> {
                AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.books_paid_title))
                    .setMessage(activity.getString(R.string.books_paid_message))
                    .setPositiveButton(activity.getString(R.string.btn_ok)) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
            is RenewBookFailedException, is BookCanNotBeOpenedOfflineException -> {
                AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.books_license_expired_title))
                    .setMessage(activity.getString(R.string.books_license_expired_message))
                    .setPositiveButton(
                        activity.getString(R.string.books_license_expired_button_open_map),
                        DialogClickListener(activity, 1)
                    )
                    .setNegativeButton(activity.getString(R.string.btn_ok)) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
            is BookDownloadingLimitException -> {
                AlertDialog.Builder(activity)
                    .setMessage(R.string.books_downloading_limit_message)
                    .setNegativeButton(activity.getString(R.string.btn_ok)) { dialog, _ -> dialog.dismiss() }
                    .show()
                // The analytics event is sent only for this case, right after the dialog is shown.
                AppComponent2.current().analyticsTracker.onDownloadingLimitReached()
            }
            else -> Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Elvis binds tighter than >, so a license with no end date is compared with 0 and counts as
     * expired. Example: end 1000 ms, now 2000 ms gives true.
     */
    fun isLicenseExpired(license: License): Boolean =
        Calendar.getInstance().time.time > license.rights.end?.time ?: 0L

    /**
     * Returns true when there is no network connection or the default service reports offline.
     */
    fun isOnline(): Boolean {
        val serviceOffline = serviceManage.getDefault()?.isOffline == true
        return !NetworkUtils.isNetworkConnected() || serviceOffline
    }

    /**
     * The disposable goes into the caller's composite so the caller can cancel it. Errors go to
     * ActivityErrorConsumer first, then showOpenError.
     */
    fun loadBookDetails(
        book: Book,
        downloadContent: Boolean,
        activity: Activity,
        view: View,
        onBookReady: (OpenBookDetails) -> Unit,
        compositeDisposable: CompositeDisposable,
    ) {
        compositeDisposable.add(
            getBookAvailability(book)
                .flatMap { state ->
                    when (state) {
                        is BookAccessState.Available ->
                            resolveOpenDetails(state.bookItem, state.license, downloadContent)
                        // The license is applied to the item again here, and the final details are
                        // rebuilt with licenseWithMessage so any renew notice reaches
                        // showReturnedDialog.
                        BookAccessState.Unavailable ->
                            openBook(book, downloadContent).flatMap { licenseWithMessage ->
                                getOrCreateBookItem(book, licenseWithMessage.license, downloadContent)
                                    .flatMap { item -> resolveOpenDetails(item, licenseWithMessage.license, downloadContent) }
                                    .map { details -> OpenBookDetails(details.myLibraryBookItem, licenseWithMessage) }
                            }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ActivityErrorConsumer(activity))
                .subscribe(
                    { details -> showReturnedDialog(activity, details) { onBookReady(details) } },
                    { error -> showOpenError(activity, error) }
                )
        )
    }

    /**
     * When isOnline() is true, only a stored item counts as Available. It needs a license, an
     * offlineExpiry that is not yet past, and no active offline window; everything else fails with
     * BookCanNotBeOpenedOfflineException.
     */
    fun getBookAvailability(book: Book): Single<BookAccessState> {
        return if (isOnline()) {
            val item = findBookItem(book)
            val context = AppComponent2.current().appContext
            if (item != null) {
                val offline = OfflineAccessUtils.isOfflineWindowActive(context)
                val isExpired = item.offlineExpiry?.before(Calendar.getInstance().time) == true
                val license = item.license
                if (license != null && !isExpired && !offline) {
                    Single.just(BookAccessState.Available(item, license))
                } else {
                    Single.error(BookCanNotBeOpenedOfflineException())
                }
            } else {
                Single.error(BookCanNotBeOpenedOfflineException())
            }
        } else {
            Single.just(BookAccessState.Unavailable)
        }
    }

    /**
     * Opens the reader only if the item is fully loaded; otherwise it starts a download. router
     * must be non-null in the fully loaded case, since it is force-unwrapped.
     */
    fun openBookDetailsScreen(
        book: Book,
        router: Router?,
        activity: Activity,
        anchor: View,
        compositeDisposable: CompositeDisposable,
    ) {
        loadBookDetails(
            book,
            downloadContent = false,
            activity,
            anchor,
            onBookReady = { details ->
                val filter = details.myLibraryBookItem
                if (filter.isFullyLoaded) {
                    val settings = AppComponent2.current().userSettings
                    val path = settings.createBookReaderIntent(filter.book, false)
                    router!!.activity?.startActivity(path)
                } else {
                    filter.actions.download(false)
                }
            },
            compositeDisposable = compositeDisposable,
        )
    }

    /**
     * IdleState fails with RenewBookFailedException when the book is already in the library and
     * with PaidBookException otherwise, which picks the dialog in showOpenError.
     */
    fun handleRenewResult(
        book: Book,
        state: BookState,
    ): Single<Unit> =
        when (state) {
            is BookState.StatusState -> Single.just(Unit)
            is BookState.PurchaseState -> booksRepository.purchaseBook(state.product)
            is BookState.IdleState ->
                Single.error(
                    if (findBookItem(book) != null) RenewBookFailedException()
                    else PaidBookException()
                )
        }

    fun fetchLicense(item: Filter2): Single<LicenseWithMessage> =
        booksRepository.getRenewLicense(item.book)
            .flatMap { renew -> renewLicense(item, renew.renewMessage) }

    /**
     * Replaces each "{key}" in the message with its parameter. Example: "Back on {day}" with
     * day=Monday gives "Back on Monday". onContinue runs only from the OK button, or at once when
     * there is no message.
     */
    fun showReturnedDialog(
        activity: Activity,
        details: OpenBookDetails,
        onContinue: () -> Unit,
    ) {
        details.licenseWithMessage.bookRenewLicenseMessage?.let { renewMessage ->
            val text = renewMessage.message.let {
                renewMessage.params?.entries?.fold(it) { acc, (key, value) ->
                    acc.replace("{$key}", value)
                } ?: it
            }
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.books_returned_title))
                .setMessage(text)
                .setPositiveButton(activity.getString(R.string.btn_ok)) { _, _ -> onContinue() }
                .show()
        } ?: onContinue()
    }

    fun resolveOpenDetails(
        item: Filter2,
        license: License,
        downloadContent: Boolean,
    ): Single<OpenBookDetails> =
        when {
            // A fully loaded item is returned at once without a renew message.
            item.isFullyLoaded -> Single.just(OpenBookDetails(item, LicenseWithMessage(license, null)))
            // A download already in progress is not restarted; the code only waits for its
            // LicenseEvent.
            item.isDownloading -> awaitLicenseEvent(item, license, downloadContent)
            else ->
                Single.fromCallable { item.actions.download(true) }
                    .flatMap {
                        awaitLicenseEvent(item, license, downloadContent)
                    }
        }

    /**
     * Only when isOnline() is false does this set an expiry 14 days ahead and save it; for
     * example, a call on day 1 gives day 15.
     */
    fun applyOfflineExpiry(item: Filter2) {
        if (!isOnline()) {
            item.offlineExpiry = Calendar.getInstance()
                .apply {
                    add(Calendar.DAY_OF_YEAR, 14)
                }
                .time
            StateStore.save(item)
        }
    }

    /**
     * A null license leaves the item untouched. Otherwise contentUrls ends up holding exactly one
     * entry: the "publication" link's href, or an empty string when no such link exists.
     */
    fun updateLicenseFields(item: Filter2, license: License?, downloadContent: Boolean) {
        if (license != null) {
            item.contentUrls.clear()
            item.contentUrls.add(
                license.links.find { links -> "publication".equals(links.rel) }?.href.orEmpty()
            )
            item.isSample = downloadContent

            // The flag is cleared before the event is published, so each refresh is announced
            // once.
            if (item.needsRefresh) {
                item.needsRefresh = false
                EventBus.instance.publisher.onNext(LibraryManager.ItemChangedEvent())
            }

            item.applyLicense(license)
        }
    }

}
