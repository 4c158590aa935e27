/*
 * Runs one book's details screen. onCreateView pulls dependencies from the app component, gets a
 * BookDetailsViewModel, pipes the book's download state into it and starts loading details. It
 * then inflates the layout, stores each view in a nullable field and hands three view model
 * LiveData streams to BookDetailsObserver instances that are given this controller. bindButtons
 * wires the get, thumbnail and sample actions for a BookState, and openBook runs the availability
 * and open pipeline off the main thread. onDestroyView disposes subscriptions and nulls every view
 * field, so the views can only be reached between those two calls.
 */
package app.bookdetails

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.articles.BaseController
import app.books.state.BookState
import app.callbacks.BookLicenseController
import app.callbacks.OpenBookErrorConsumer
import app.di3.App
import app.di3.AppComponent4
import app.navigation.Navigator2
import app.publication.tasks.MultiStepFunction
import progress.ProgressTransformer
import app.ui.UiUtils
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.core.catalog.books.model.Book
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.dravino.android.view.LoadingStatusView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.callbacks2.CallbackDispatcher

class BookDetailsController(args: Bundle?) : BaseController(args) {
    /**
     * Set in onCreateView; any read before the view is first created throws because the property
     * is lateinit.
     */
    lateinit var bookViewModel: BookDetailsViewModel

    lateinit var openBookHelper: BookLicenseController

    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Views
     */
    @JvmField
    var rootLayout: ConstraintLayout? = null

    @JvmField
    var toolbarTitle: TextView? = null
    @JvmField
    var toolbarSubtitle: TextView? = null

    @JvmField
    var scrollView: NestedScrollView? = null

    @JvmField
    var thumbnail: ImageView? = null
    @JvmField
    var thumbnailTitle: TextView? = null
    @JvmField
    var thumbnailAuthor: TextView? = null

    @JvmField
    var broughtGroup: Group? = null
    @JvmField
    var broughtLabel: TextView? = null

    @JvmField
    var seriesFlow: Flow? = null

    @JvmField
    var bookTitle: TextView? = null
    @JvmField
    var authorsFlow: Flow? = null
    @JvmField
    var genresFlow: Flow? = null
    @JvmField
    var getBookButton: MaterialButton? = null
    @JvmField
    var sampleButton: MaterialButton? = null

    @JvmField
    var bookDescriptionView: View? = null
    @JvmField
    var bookDescription: TextView? = null
    @JvmField
    var expansionText: TextView? = null

    @JvmField
    var bookDetailsRecycler: RecyclerView? = null

    @JvmField
    var moreBooksRecycler: RecyclerView? = null
    @JvmField
    var moreBooksProgress: ProgressBar? = null

    @JvmField
    var downloadProgress: DownloadProgressView? = null
    @JvmField
    var loadingStatusView: LoadingStatusView? = null

    /**
     * Set to true by the loading status button just before it calls forceLoadBook.
     */
    @JvmField
    var hasPendingLoad = false

    /**
     * The cast expects a Book stored under this key in the arguments bundle, and it runs on first
     * access. If args is null or has no such entry, that first access fails instead of yielding
     * null.
     */
    val bookArg: Book by lazy {
        args?.getSerializable("BookDetailsViewController.Book") as Book
    }

    val book: Book get() = bookArg

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // The scope AppInitializer built at start.
        val component = AppComponent4.component

        openBookHelper = component.getBookLicenseController()

        viewModelProvider = component.viewModelFactoryProvider.get()

        // The view model is looked up by class in this controller's viewModelStore, so repeated
        // onCreateView calls against the same store get the same instance.
        bookViewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(BookDetailsViewModel::class.java)

        val book = book

        val downloadState = bookViewModel.createDownloadState(book)

        // State changes are delivered on the main thread before they reach onBookStateChanged,
        // because the view model updates UI-facing state.
        val downloadStateDisposable = downloadState.state
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(bookViewModel::onBookStateChanged)

        // This subscription goes into the controller's disposables, so onDestroyView clears it.
        disposables.add(downloadStateDisposable)

        // Loading starts before the views exist; the LiveData observers registered further down
        // still receive the latest value once their owner is active.
        bookViewModel.loadBookDetails(book, downloadState)

        val view = inflater.inflate(R.layout.book_details, container, false)

        rootLayout = view.findViewById(R.id.constraintContainer)

        // The back arrow pops this controller from the controller's own router.
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { router.popController(this) }
        toolbarTitle = view.findViewById(R.id.toolbar_title_text_view)
        toolbarSubtitle = view.findViewById(R.id.toolbar_subtitle_text_view)

        scrollView = view.findViewById(R.id.book_details_scroll_view)

        seriesFlow = view.findViewById(R.id.series_flow)

        bookTitle = view.findViewById(R.id.book_title_text_view)
        authorsFlow = view.findViewById(R.id.authors_flow)
        genresFlow = view.findViewById(R.id.genres_flow)

        getBookButton = view.findViewById(R.id.get_book_button)
        sampleButton = view.findViewById(R.id.sample_button)

        bookDescriptionView = view.findViewById(R.id.book_description_text_view)
        bookDescription = view.findViewById(R.id.book_description)
        // OR-ing in the underline flag keeps whatever paint flags the layout already set.
        expansionText = view.findViewById<TextView>(R.id.expansion_text_view)?.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        bookDetailsRecycler = view.findViewById(R.id.book_details_recycler_view)

        thumbnail = view.findViewById(R.id.book_details_thumbnail)
        thumbnailTitle = view.findViewById(R.id.book_details_thumbnail_title)
        thumbnailAuthor = view.findViewById(R.id.book_details_thumbnail_author)

        broughtGroup = view.findViewById(R.id.brought_group)
        broughtLabel = view.findViewById(R.id.brought_label_text_view)

        moreBooksRecycler = view.findViewById(R.id.more_books_recycler_view)
        moreBooksProgress = view.findViewById(R.id.more_books_progress_bar)

        downloadProgress = view.findViewById(R.id.download_progress)
        // The status view's button retries by forcing a reload of the book.
        loadingStatusView = view.findViewById<LoadingStatusView>(R.id.book_loading_status_view).apply {
            button.setOnClickListener {
                hasPendingLoad = true
                bookViewModel.forceLoadBook()
            }
        }

        // Each stream gets its own BookDetailsObserver, told apart only by the integer argument,
        // with navigatorHolder as the lifecycle owner.
        bookViewModel.bookDetailsState.observe(navigatorHolder, BookDetailsObserver(this, 0))

        bookViewModel.relatedSections.observe(navigatorHolder, BookDetailsObserver(this, 1))

        bookViewModel.downloadProgress.observe(navigatorHolder, BookDetailsObserver(this, 2))

        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)

        // This disposes the download-state subscription and any open-book pipelines still running,
        // so none of them can touch views nulled below.
        disposables.clear()

        // Nulling the fields lets the destroyed view hierarchy be collected while the controller
        // itself lives on.
        rootLayout = null

        toolbarTitle = null
        toolbarSubtitle = null

        scrollView = null

        thumbnail = null
        thumbnailTitle = null
        thumbnailAuthor = null

        broughtGroup = null
        broughtLabel = null

        seriesFlow = null

        bookTitle = null
        authorsFlow = null
        genresFlow = null
        getBookButton = null
        sampleButton = null

        bookDescriptionView = null
        bookDescription = null
        expansionText = null

        bookDetailsRecycler = null

        moreBooksRecycler = null
        moreBooksProgress = null

        downloadProgress = null
        loadingStatusView = null
    }

    fun bindButtons(book: Book, bookState: BookState) {
        // The sample button is hidden first, so a rebind in a non-idle state cannot leave it
        // showing from an earlier idle bind.
        sampleButton?.visibility = View.GONE

        // Both listeners capture the book and state passed to this call; a later bindButtons call
        // replaces them.
        getBookButton?.setOnClickListener {
            openBook(it, book, bookState)
        }
        thumbnail?.setOnClickListener {
            openBook(it, book, bookState)
        }

        // A sample is offered only when alternateContent is non-null, and only in the idle branch
        // below.
        val sampleAvailable = book.alternateContent != null

        // Status and purchase states label the button as read, and the idle state labels it as get
        // book. Any other state leaves the label as it was and keeps the sample button hidden.
        when (bookState) {
            is BookState.StatusState -> {
                getBookButton?.text = this@BookDetailsController.getStringOrNull(R.string.books_details_button_read)
            }

            is BookState.PurchaseState -> {
                getBookButton?.text = this@BookDetailsController.getStringOrNull(R.string.books_details_button_read)
            }

            is BookState.IdleState -> {
                if (sampleAvailable) {
                    with(sampleButton) {
                        if (this != null) {
                            visibility = View.VISIBLE
                            setOnClickListener(com.appboy.ui.widget.a_2(this@BookDetailsController, book))
                        }
                    }

                }
                getBookButton?.text = this@BookDetailsController.getStringOrNull(R.string.books_details_button_get_book)
            }
            else -> {}
        }
    }

    /**
     * The text goes through UiUtils.removeSubstring for "<p>" and then for "</p>". A null input,
     * or a null result at either step, gives an empty string.
     */
    fun stripParagraphTags(text: String?): String {
        return text?.let { UiUtils.removeSubstring(it, "<p>", "")?.let { UiUtils.removeSubstring(it, "</p>", "") } } ?: ""
    }

    fun openBook(
        view: View,
        book: Book,
        bookState: BookState
    ) {
        // Analytics is skipped when the id is null; a book with no id still proceeds to open.
        book.id?.toInt()?.let {
            // Only non-null contributors flagged as authors are joined with ", ". A missing list
            // becomes an empty string and a missing name becomes an empty entry.
            App.current().analyticsTracker.logBookEvent(it, book.contributors?.filter { it != null && it.isAuthor }?.joinToString(", ") { it.name ?: "" } ?: "", book.title ?: "")
        }

        // With no router found for the attached activity, nothing is opened and no subscription is
        // made.
        val router = Navigator2.ContextRouters.findRouter(requireAttachedActivity()) ?: return
        val activity = requireAttachedActivity()
        // Availability is fetched and then expanded by MultiStepFunction on the io scheduler.
        // Results come back on the main thread through ProgressTransformer, which is given the
        // activity.
        val openBookEvents = openBookHelper
            .getBookAvailability(book)
            .flatMap(MultiStepFunction(openBookHelper, book, bookState))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).compose(ProgressTransformer(activity))

        // Keeping the subscription in disposables ties the open flow to this view; errors go to
        // OpenBookErrorConsumer together with the view that was tapped.
        disposables.add(
            openBookEvents.subscribe(
                CallbackDispatcher(openBookHelper, activity, router),
                OpenBookErrorConsumer(openBookHelper, activity, view, 1)
            )
        )
    }
}
