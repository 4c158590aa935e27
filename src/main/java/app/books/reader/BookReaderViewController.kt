/*
 * Runs the book reader screen: it builds a BookReaderViewModel, inflates the reader layout and
 * connects the page navigator's callbacks to the toolbar, bottom bars and popups. Each page change
 * goes through onLocationChanged. That handler reports the visible range as a ContentReadEvent,
 * saves the reading position after a one-second quiet period, picks out search hits on the visible
 * pages, and moves the seek bar, chapter and progress texts. Popups for highlights, search, fonts
 * and table of contents are created on demand and kept in fields, so that only one settings or
 * highlight popup is open at a time. View references exist between onCreateView and onDestroyView
 * and are set to null after that. Setters must therefore tolerate nulls.
 */
package app.books.reader

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import app.drm.BlobArchive
import app.articles.BaseController
import app.book.BookLink
import app.book.BookSearchEntity
import app.book.BookSearchResult
import app.book.BookUtils
import app.book.server.BookSource
import app.bookreader.BookLoader
import app.bookreader.BookReaderViewModel
import app.bookreader.LicensedBookLoader
import app.bookreader.BookReaderCallback
import app.callback.ActionRunnable
import app.callback.PreferencesHelper
import app.callbacks.BookLicenseController
import app.common.Resource
import readingstats.ReadingMapSession
import app.di.AppComponent
import app.di.ServiceLocator
import app.dispatch2.TaskRunnable
import app.publication.tasks.MoshiProvider
import logging.Logger2
import app.reader.popup.BookContentPopup
import app.reader.popup.FontFamilyPopup
import app.reader.popup.FontPopup
import app.reader.popup.HighlightColorPopup
import app.reader.popup.HighlightColorPopup.HighlightColorListener
import app.reader.popup.HighlightColorPopup.HighlightEvent
import app.reader.popup.SearchPopup
import reading.events.ContentReadEvent
import reading.events.ReadingFragment
import reading.events.ReadingFrame
import reading.map.ReadingSession
import app.reading.view.BookPurchasePopup
import app.scale.BookTextAlignment
import app.subscription2.ScreenObserver
import app.service.rx.LiveDataUtils
import app.swipe.BookReaderLocationCalculator
import app.swipe.ReadingHighlightCache
import threading.MainThreadHandler
import app.ui.UiUtils
import com.google.android.material.button.MaterialButton
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.catalog.books.model.Book
import app.bookreader2.BookSearchAdapter
import com.evsanor.dravino.android.publications.books.model.BookSingleBookmark
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight
import com.squareup.moshi.JsonAdapter
import io.jalbetix.androidsdk.navigator.AdvancedSettings
import io.jalbetix.androidsdk.navigator.MiroVik
import io.jalbetix.androidsdk.navigator.MiroVikGeometry
import io.jalbetix.androidsdk.navigator.Navigator
import io.jalbetix.androidsdk.navigator.ReadingMode
import io.jalbetix.androidsdk.navigator.Rect
import io.jalbetix.androidsdk.navigator.SelectedHighlightInfo
import io.jalbetix.androidsdk.navigator.SelectionInfo
import io.jalbetix.androidsdk.navigator.ViewSettings
import io.jalbetix.androidsdk.publication.Locator
import io.jalbetix.androidsdk.publication.Publication
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.zip.ZipFile
import kotlin.jvm.internal.Ref

/**
 * Acts as the listener for the font, font-family and book-content popups. The view model,
 * calculator and every view field are created in onCreateView. Any member that reads them must run
 * after that.
 */
class BookReaderViewController(args: Bundle) : BaseController(args), FontPopup.FontListener, BookContentPopup.Listener, FontFamilyPopup.FontFamilyListener {

  /**
   * Holds the list position the search popup last reported through saveScrollPosition. The next
   * showSearchPopup reopens the list at this position.
   */
  @JvmField
  var lastSearchIndex: Int = 0
  /**
   * Controls whether the get-book button and its container appear with the chrome. It also allows
   * the end-of-book purchase popup.
   */
  @JvmField
  var isGetBookVisible = false
  /**
   * When true, the next location change leaves the chrome and settings popup as they are.
   * onLocationChanged resets it to false after every change.
   */
  @JvmField
  var isNavigatingProgrammatically = false
  /**
   * Ensures the purchase popup near the end of the book appears at most once for each controller
   * instance.
   */
  @JvmField
  var isHintShown = false
  /**
   * Holds the open highlight color popup. clearSelectionAndPopups dismisses it and sets it to
   * null.
   */
  @JvmField
  var highlightPopup: HighlightColorPopup? = null
  /**
   * Holds the open font settings popup. dismissSettingsPopup clears it.
   */
  @JvmField
  var settingsPopup: FontPopup? = null
  lateinit var viewModel: BookReaderViewModel
  lateinit var bookReaderLocationCalculator: BookReaderLocationCalculator

  @JvmField
  var publication: Publication? = null
  @JvmField
  var readerNavigator: Navigator? = null
  @JvmField
  var dialog: Dialog? = null
  @JvmField
  var webserver: BookSource? = null
  @JvmField
  var mainContainer: View? = null
  @JvmField
  var toolbar: Toolbar? = null
  @JvmField
  var toolbarTitle: TextView? = null
  @JvmField
  var toolbarSubtitle: TextView? = null
  @JvmField
  var popupBackground: View? = null
  @JvmField
  var bookReaderContainer: FrameLayout? = null
  @JvmField
  var bottomFullscreenContainer: View? = null
  @JvmField
  var fullscreenBookmarkImage: ImageView? = null
  @JvmField
  var fullscreenPercentageText: TextView? = null
  @JvmField
  var bottomContainer: View? = null
  @JvmField
  var bookmarkImage: ImageView? = null
  @JvmField
  var fontImage: View? = null
  @JvmField
  var bookContentImage: View? = null
  @JvmField
  var searchImage: View? = null
  @JvmField
  var locationText: TextView? = null
  @JvmField
  var percentageText: TextView? = null
  @JvmField
  var seekBar: SeekBar? = null
  @JvmField
  var chapterText: TextView? = null
  @JvmField
  var buttonTopContainer: View? = null
  @JvmField
  var getBookButton: MaterialButton? = null

  /**
   * Read on first access. The cast throws if the arguments have no serializable "book" entry.
   */
  val book: Book by lazy { args.getSerializable("book") as Book }
  val isSample: Boolean by lazy { args.getBoolean("is_sample", false) }

  /**
   * Posted with a delay by onLinkOpened and removed in onDestroyView, so it cannot fire after the
   * views are released.
   */
  @JvmField
  val autoHideRunnable: Runnable = ReaderDelayedAction(this, 0)

  /**
   * Turns locators into the JSON string that goToLocationWithLocatorJSON takes.
   */
  @JvmField
  val locatorAdapter: JsonAdapter<Locator> = MoshiProvider.moshi.adapter(Locator::class.java)

  /**
   * Each navigator callback below posts its work to the main-thread handler. The handling
   * therefore runs on the main thread, after the current message, and not on the thread that
   * called it.
   */
  @JvmField
  val onTextSelected: (SelectionInfo) -> Unit = { info -> MainThreadHandler.get().post(ActionRunnable(this, info)) }
  @JvmField
  val onSelectionEnded: (SelectionInfo) -> Unit = { MainThreadHandler.get().post(ReaderDelayedAction(this, 8)) }
  @JvmField
  val onHighlightSelected: (SelectedHighlightInfo) -> Unit = { info -> MainThreadHandler.get().post(TaskRunnable(this, info)) }
  @JvmField
  val onPageTurnStarted: (Boolean) -> Unit = { MainThreadHandler.get().post(ReaderDelayedAction(this, 5)) }
  @JvmField
  val onPageTurnFinished: (Boolean) -> Unit = { MainThreadHandler.get().post(ReaderDelayedAction(this, 6)) }
  /**
   * Reacts to every page change. It hides the chrome on reader-driven moves, reports the reading
   * range, schedules a position save, matches search hits to the page, and updates the progress
   * UI.
   */
  @JvmField
  val onLocationChanged: (List<Locator>) -> Unit = { locators ->
    if (locators.isNotEmpty() && locators.first() != viewModel.currentLocator && viewModel.currentLocator != null) {
      // Chrome is hidden only for page changes the reader started. It is also skipped for the
      // first location, while currentLocator is still null.
      if (!isNavigatingProgrammatically) {
        setChromeVisible(false)
        dismissSettingsPopup()
      }
    }
    clearSelectionAndPopups()

    isNavigatingProgrammatically = false

    Logger2.d("BookReaderViewModel", "onReadingLocationChanged")
    if (viewModel.locators != locators) {
      // The reading report and flush run only when the locator list actually changed, so repeated
      // identical callbacks send nothing new.
      viewModel.locators = locators

      // Report the visible reading range
      viewModel.readerState.value?.data?.let { data ->
        val libraryItem = data.myLibraryItem
        // A license with no user name is reported as an empty string, and a book with no content
        // as size 0.
        val user = libraryItem.license?.user?.name ?: ""
        val totalSize = viewModel.book?.content?.length ?: 0L
        val sample = libraryItem.isSample

        // Fragments are built only when there are exactly two locators. When both share the same
        // href there is one fragment; otherwise there are two, one per href.
        val fragments = if (locators.size == 2) {
          // Example with the same href: positions 30 and 55 inside it give one fragment with
          // relative range 30..55. A missing end falls back to resourceSize, then to 0.
          if (locators[0].href == locators[1].href) {
            val href = locators[0].href
            val relativeStart = locators[0].locations?.relativePosition ?: 0
            val relativeEnd = locators[1].locations?.relativePosition ?: locators[1].resourceSize ?: 0
            val totalStart = locators[0].locations?.position ?: 0
            val totalEnd = locators[1].locations?.position ?: locators[1].publicationSize ?: 0

            listOf(ReadingFragment(href, relativeStart, relativeEnd, totalStart, totalEnd))
          } else {
            // The second fragment's total start is the first locator's position plus its resource size. For
            // example, 100 + 40 gives 140. Missing values count as 0.
            listOf(
                ReadingFragment(locators[0].href, locators[0].locations?.relativePosition ?: 0, locators[0].resourceSize ?: 0,
                    locators[0].locations?.position ?: 0, locators[1].locations?.position ?: 0),
                ReadingFragment(locators[1].href, 0, locators[1].locations?.relativePosition ?: locators[1].resourceSize ?: 0,
                    (locators[0].locations?.position ?: 0) + (locators[0].resourceSize ?: 0),
                    locators[1].locations?.position ?: locators[1].publicationSize ?: 0))
          }
        } else {
          // A single locator, or more than two, gives a frame with no fragments.
          emptyList()
        }

        val readingFrame = ReadingFrame(0L, 0L, fragments, 3)

        val entry = ContentReadEvent(user, totalSize, sample, listOf(readingFrame))
        // The previous entry is closed before the new one replaces it. The flush below runs even
        // when there is no reader data to build an entry from.
        viewModel.settingsRepository.closeEntry()
        viewModel.settingsRepository.entry = entry
      }
      viewModel.settingsRepository.flush()
    }

    if (locators.isNotEmpty()) {
      val locator = locators.first()
      viewModel.currentLocator = locator
      viewModel.locatorDisposable?.dispose()
      // Disposing the previous Single before creating this one debounces the save. If pages turn
      // faster than once a second, only the last locator is saved. delay runs on RxJava's
      // computation scheduler, so saveLocator runs there too.
      viewModel.locatorDisposable = Single.just(Unit)
          .delay(1L, TimeUnit.SECONDS)
          .map { viewModel.saveLocator(locator) }
          .subscribe()
      viewModel.loadLocators(locators)

      // Search hits on the visible pages that have not been shown yet
      val searchResource = viewModel.locatorState.value
      val highlightCache = viewModel.cache
      // Search hits are filtered only when a successful, non-empty search result exists. Otherwise
      // an empty BookSearchResult is posted, which clears the page's hits.
      val pageResults = if (searchResource is Resource.Success && searchResource.data.result.isNotEmpty()) {
        val searchResult = searchResource.data
        when {
          locators.size != 2 -> BookSearchResult()
          locators[0].href == locators[1].href -> BookSearchResult(searchResult.query, searchResult.result.filter { entity ->
            val entryHref = BookUtils.getFixedHref(entity.bookLink.link)
            val start = locators[0].locations?.relativePosition ?: 0
            val end = locators[1].locations?.relativePosition ?: 0
            // The bounds are inclusive. Example: locators at 30 and 55 in the same href match hits
            // at 30, 42 or 55, but not at 56.
            val visible = entryHref == locators[0].href && entity.searchQueryRelativePosition in start..end &&
                !highlightCache.shownIds.containsKey(entity.entityId)
            if (visible) {
              // Marking the hit in shownIds inside the filter means each hit passes at most once
              // while the cache lives. Turning back to a page does not report it again.
              highlightCache.shownIds[entity.entityId] = Unit
            }
            visible
          }, searchResult.publicationSize)
          else -> BookSearchResult(searchResult.query, searchResult.result.filter { entity ->
            val entryHref = BookUtils.getFixedHref(entity.bookLink.link)
            val firstStart = locators[0].locations?.relativePosition ?: 0
            val firstEnd = locators[0].resourceSize ?: 0
            val secondEnd = locators[1].locations?.relativePosition ?: 0
            val notShown = !highlightCache.shownIds.containsKey(entity.entityId)
            // A hit matches either the first locator's href from its start to its resource size, or the second
            // locator's href from 0 to the second start.
            val visible = (entryHref == locators[0].href && entity.searchQueryRelativePosition in firstStart..firstEnd && notShown) ||
                (entryHref == locators[1].href && entity.searchQueryRelativePosition in 0..secondEnd && notShown)
            if (visible) {
              highlightCache.shownIds[entity.entityId] = Unit
            }
            visible
          }, searchResult.publicationSize)
        }
      } else {
        BookSearchResult()
      }
      viewModel.locatorEvents.value = pageResults
    } else {
      Logger2.error("BookReaderViewModel", "Cannot save empty location")
    }

    if (locators.isNotEmpty()) {
      // The seek bar, chapter and progress texts follow the first visible locator. A locator with
      // no position leaves them unchanged.
      locators.first().locations?.position?.let { position ->
        seekBar?.progress = position
        updateChapterText(position)
        updateProgressText(position)
      }

      val lastLocator = locators.last()
      // Near the end of the book
      if (lastLocator.publicationSize?.let { it - (lastLocator.locations?.position ?: 0) < 10 } == true && isGetBookVisible && !isHintShown) {
        val anchor = bookReaderContainer as View
        val popup = BookPurchasePopup(ContextThemeWrapper(anchor.context, R.style.Theme_Dravino))
        popup.setAnimationStyle(R.style.DropdownPopupAnimation)
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0)

        isHintShown = true
      }
    }
  }

  /**
   * The three MiroVik objects differ only in geometry and in the code passed to
   * ReaderDelayedAction. That code selects the action, which runs on the main thread.
   */
  @JvmField
  val topMiroVik: MiroVik = MiroVik(MiroVikGeometry(1.0, 0.2, 0.0, 0.0)) { MainThreadHandler.get().post(ReaderDelayedAction(this, 3)) }
  @JvmField
  val bottomMiroVik: MiroVik = MiroVik(MiroVikGeometry(1.0, 1.0, 0.0, 0.8)) { MainThreadHandler.get().post(ReaderDelayedAction(this, 7)) }
  @JvmField
  val centerMiroVik: MiroVik = MiroVik(MiroVikGeometry(1.0, 0.8, 0.0, 0.2)) { MainThreadHandler.get().post(ReaderDelayedAction(this, 4)) }

  /**
   * The calculator maps a position and the publication's position count to a current/total pair.
   * The percentage uses integer division. Example: 45 of 180 gives 25. Tablets show "25%" and
   * other devices show "(25%)". The fullscreen label becomes visible here.
   */
  fun updateProgressText(position: Int) {
    val (current, total) = bookReaderLocationCalculator.calculate(position, publication?.let { BookUtils.getPositionCount(it) } ?: 0)
    locationText?.text = getFormattedString(R.string.book_reader_page_format, current, total)
    val percent = current * 100 / total
    val format = if (UiUtils.isTablet()) "%d%%" else "(%d%%)"
    percentageText?.text = String.format(format, percent)
    fullscreenPercentageText?.text = String.format("%d%%", percent)
    fullscreenPercentageText?.visibility = View.VISIBLE
  }

  /**
   * Leaves the chapter text unchanged when there is no publication or no locator at that position.
   */
  fun updateChapterText(position: Int) {
    publication?.locatorAt(position)?.let { locator ->
      chapterText?.text = locator.title
    }
  }

  /**
   * Creates a new view model for each view, wiring it to services from AppComponent. The book is
   * loaded only when the view model has no book yet.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
    val component = AppComponent.current()
    val bookService = component.bookAnnotationStore
    val licenseService = component.bookProvider.get()
    val serviceRegistry = component.serviceRegistry
    val licenseController = BookLicenseController(licenseService, serviceRegistry)
    val readingSession = ReadingSession(ReadingMapSession(4), ServiceLocator.getInstance().readingMapReporter)
    val blobArchive = BlobArchive(component.generalInfo)
    val highlightCache = ReadingHighlightCache()
    val userSettings = component.settings
    viewModel = BookReaderViewModel(bookService, licenseController, readingSession, blobArchive, highlightCache, userSettings)

    bookReaderLocationCalculator = BookReaderLocationCalculator(component.appConfiguration)

    if (viewModel.book == null) {
      viewModel.book = book
      // The loader receives isSample, so a sample or a full licensed copy is opened as the
      // arguments say.
      viewModel.loadBook(LicensedBookLoader(viewModel, book, isSample))
    }

    val rootView = inflater.inflate(R.layout.book_reader, container, false)

    // Every view lookup here has a matching reset to null in onDestroyView. A new view field needs
    // both.
    mainContainer = rootView.findViewById(R.id.main_container)
    toolbar = rootView.findViewById(R.id.book_reader_toolbar)
    toolbarTitle = rootView.findViewById(R.id.toolbar_title_text_view)
    toolbarSubtitle = rootView.findViewById(R.id.toolbar_subtitle_text_view)
    bookReaderContainer = rootView.findViewById(R.id.book_reader_container)
    popupBackground = rootView.findViewById(R.id.popup_background)
    bottomFullscreenContainer = rootView.findViewById(R.id.bottom_fullscreen_container)
    fullscreenBookmarkImage = rootView.findViewById(R.id.book_reader_fullscreen_bookmark_image_view)
    fullscreenPercentageText = rootView.findViewById(R.id.book_reader_fullscreen_percentage_text_view)
    bottomContainer = rootView.findViewById(R.id.bottom_container)
    fontImage = rootView.findViewById(R.id.book_reader_font_image_view)
    bookContentImage = rootView.findViewById(R.id.book_reader_book_content_image_view)
    bookmarkImage = rootView.findViewById(R.id.book_reader_bookmark_image_view)
    searchImage = rootView.findViewById(R.id.book_reader_search_image_view)
    locationText = rootView.findViewById(R.id.book_reader_location_text_view)
    percentageText = rootView.findViewById(R.id.book_reader_percentage_text_view)
    seekBar = rootView.findViewById(R.id.book_reader_seek_bar)
    chapterText = rootView.findViewById(R.id.book_reader_chapter_text_view)
    buttonTopContainer = rootView.findViewById(R.id.book_reader_button_top_container)
    getBookButton = rootView.findViewById(R.id.book_reader_get_book_button)

    return rootView
  }

  override fun onAttach(view: View) {
    // Every control shares ReaderClickListener and is told apart by its integer code. Changing a
    // code changes which action the control triggers.
    toolbar?.setNavigationOnClickListener(ReaderClickListener(this, 0))
    toolbarTitle?.text = book.title
    toolbarSubtitle?.text = book.subtitle
    searchImage?.setOnClickListener(ReaderClickListener(this, 1))
    bookmarkImage?.setOnClickListener(ReaderClickListener(this, 2))
    fullscreenBookmarkImage?.setOnClickListener(ReaderClickListener(this, 3))
    bookContentImage?.setOnClickListener(ReaderClickListener(this, 4))
    fontImage?.setOnClickListener(ReaderClickListener(this, 5))
    getBookButton?.setOnClickListener(ReaderClickListener(this, 6))

    // Keep touches from passing through the bottom bar
    bottomContainer?.setOnTouchListener { _, _ -> true }

    // The observers are bound to this controller's lifecycle. Their integer codes choose which
    // LiveData handler runs.
    viewModel.readerState.observe(this, ReaderStateObserver(this, 0))
    viewModel.progressState.observe(this, ReaderStateObserver(this, 1))
    viewModel.locatorEvents.observe(this, ReaderStateObserver(this, 2))
  }

  override fun onDestroyView(view: View) {
    super.onDestroyView(view)
    Logger2.d("Book", "BookReaderViewController | onDestroy")
    // The pending auto-hide is removed before the views are set to null. Navigator handlers are
    // removed before destroy, so no callback reaches this controller during teardown.
    MainThreadHandler.get().removeCallbacks(autoHideRunnable)
    removeNavigatorHandlers()
    readerNavigator?.destroy()
    readerNavigator = null
    publication = null
    dialog = null
    mainContainer = null
    toolbar = null
    toolbarTitle = null
    toolbarSubtitle = null
    bookReaderContainer = null
    popupBackground = null
    bottomFullscreenContainer = null
    fullscreenBookmarkImage = null
    fullscreenPercentageText = null
    bottomContainer = null
    bookmarkImage = null
    fontImage = null
    bookContentImage = null
    searchImage = null
    locationText = null
    percentageText = null
    seekBar = null
    chapterText = null
    buttonTopContainer = null
    getBookButton = null
  }

  override fun onDetach(view: View) {
    // Pauses the reading timer while the view is detached. The onDismissed callbacks resume it
    // when a popup closes.
    viewModel.settingsRepository.pauseTimer()
  }

  override fun onHighlightOpened(singleHighlight: BookSingleHighlight) {
    readerNavigator?.let {
      val string = locatorAdapter.toJson(singleHighlight.start)
      // The empty lambda is the navigator's completion callback. Nothing happens after the jump.
      it.goToLocationWithLocatorJSON(string) {}
    }
  }

  /**
   * The highlight leaves the page immediately; the repository update runs on the IO scheduler and
   * is tracked in the view model's `disposables`.
   */
  override fun onHighlightEdited(singleHighlight: BookSingleHighlight) {
    // The repository call is added to disposables and subscribed without result handlers, so a
    // failure shows no message here.
    readerNavigator?.removeHighlight(singleHighlight.id)

    viewModel.run {
      disposables.add(repository.removeHighlight(book, singleHighlight).subscribeOn(Schedulers.io()).subscribe())
    }
  }

  override fun onBookmarkOpened(bookmark: BookSingleBookmark) {
    // A bookmark with no locations does nothing. Otherwise it jumps to its first location.
    bookmark.locations.firstOrNull()?.let { locator ->
      readerNavigator?.let {
        val string = locatorAdapter.toJson(locator)
        it.goToLocationWithLocatorJSON(string) {}
      }
    }
  }

  override fun onBookmarkEdited(bookmark: BookSingleBookmark) {
    viewModel.run {
      repository.removeBookmark(book, bookmark)

      // progressState is the flag that applyReadingMode reads as "bookmarked". Setting it to false
      // marks the current page as not bookmarked.
      progressState.value = false
    }
  }

  override fun onDismissed() {
    viewModel.settingsRepository.resumeTimer()
  }

  override fun onDismissed2() {
    viewModel.settingsRepository.resumeTimer()
  }

  override fun onDismissed3() {
    viewModel.settingsRepository.resumeTimer()
  }

  /**
   * Changes the stored size by one step, reads it back and sends it to the navigator. ViewSettings
   * sets only fontSize and leaves its other arguments at their defaults.
   */
  override fun onFontSizeIncreased() {
    with(ServiceLocator.getInstance().settings) {
      changeBooksFontSize(1)
      val fontSize = booksFontSize
      readerNavigator?.setViewSettings(ViewSettings(fontSize = fontSize))
    }
  }

  override fun onFontSizeDecreased() {
    with(ServiceLocator.getInstance().settings) {
      changeBooksFontSize(-1)
      val fontSize = booksFontSize
      readerNavigator?.setViewSettings(ViewSettings(fontSize = fontSize))
    }
  }

  /**
   * Opens the font-family popup below the font button. Nothing opens when the button is gone.
   */
  override fun onFontReset() {
    fontImage?.let { anchor ->
      val popup = FontFamilyPopup(ContextThemeWrapper(view?.context, R.style.Theme_Dravino), this)
      popup.setAnimationStyle(R.style.DropupPopupAnimation)
      popup.showAsDropDown(anchor)
    }
  }

  /**
   * The navigator is updated first. Preferences are written only when the family actually differs
   * from the stored one.
   */
  override fun onFontSelected(fontFamily: String) {
    readerNavigator?.setViewSettings(ViewSettings(fontFamily = fontFamily))

    with(ServiceLocator.getInstance().settings) {
      if (booksFontFamily != fontFamily) {
        booksFontFamily = fontFamily

        PreferencesHelper.putString2(prefs, "books_font_family", fontFamily)
      }
    }
  }

  /**
   * parseReadingMode returns null for an unknown key, and then nothing is applied or saved. A
   * valid mode also recolors the reader chrome through applyReadingMode.
   */
  override fun onReadingModeChanged(readingModeKey: String) {
    val readingMode = viewModel.parseReadingMode(readingModeKey)
    if (readingMode != null) {
      readerNavigator?.setViewSettings(ViewSettings(readingMode = readingMode))

      with(ServiceLocator.getInstance().settings) {
        if (booksReadingMode != readingModeKey) {
          booksReadingMode = readingModeKey

          PreferencesHelper.putString2(prefs, "books_reading_mode", readingModeKey)
        }
      }

      applyReadingMode(readingMode)
    }
  }

  /**
   * Works like reading-mode changes, but no chrome recoloring is needed.
   */
  override fun onSpreadModeChanged(spreadKey: String) {
    val spreadMode = viewModel.parseSpreadMode(spreadKey)
    if (spreadMode != null) {
      readerNavigator?.setViewSettings(ViewSettings(spreadMode = spreadMode))

      with(ServiceLocator.getInstance().settings) {
        if (booksSpreadMode != spreadKey) {
          booksSpreadMode = spreadKey

          PreferencesHelper.putString2(prefs, "books_spread_mode", spreadKey)
        }
      }
    }
  }

  /**
   * Every alignment change also sets verticalScroll to ON. The name is saved only when the stored
   * alignment is non-null.
   */
  override fun onAlignmentChanged(textAlignment: BookTextAlignment) {
    val alignment = viewModel.toTextAlignment(textAlignment)
    if (alignment != null) {
      readerNavigator?.setViewSettings(ViewSettings(textAlignment = alignment, verticalScroll = AdvancedSettings.ON))

      with(viewModel.scheduler) {
        if (booksTextAlignment != null) {
          booksTextAlignment = textAlignment.name
          prefs.edit().putString("books_text_alignment", textAlignment.name).apply()
        }
      }
    }
  }

  /**
   * Opens the settings popup again with the reopen animation, anchored on the font button.
   */
  override fun onBackPressed() {
    fontImage?.let {
      showSettingsPopup(it, true)
    }
  }

  /**
   * Hides the chrome and settings popup, so nothing stays anchored to the layout before the
   * configuration change.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    setChromeVisible(false)
    dismissSettingsPopup()
  }

  /**
   * Expects at least one rect, because first() throws on an empty list. The current selection is
   * kept (removePopup = false), and only the old popup and the selection-changing handlers are
   * removed.
   */
  fun showHighlightPopup(target: HighlightColorPopup.HighlightContent, rects: List<Rect>) {
    setChromeVisible(false)
    clearSelectionAndPopups(removePopup = false)

    val colorPopup = HighlightColorPopup(ContextThemeWrapper(activity, R.style.Theme_Dravino), target, object : HighlightColorListener {

      // Selected text becomes a new search. The selection is cleared first, and the search popup
      // opens on the search button.
      override fun onHighlightSelected(text: String) {
        readerNavigator?.clearSelection()

        showSearchPopup(searchImage, text)
      }

      override fun onHighlightAction(event: HighlightEvent) {
        when (event) {
          is HighlightEvent.HighlightAdded -> {
            viewModel.addHighlight(event.highlight)

            // A highlight without a color is drawn with an empty color string.
            with(event.highlight) { addHighlight(id, start, end, color?.hex ?: "") }
          }
          is HighlightEvent.HighlightChanged -> {
            viewModel.addHighlight(event.highlight)

            with(event.highlight) {
              readerNavigator?.let {
                it.updateHighlight(id, color?.hex ?: "")
                it.clearSelection()
              }
            }
          }
          is HighlightEvent.HighlightRemoved -> {
            // Removal reuses onHighlightEdited, so the page and the repository are updated the
            // same way as in the content popup.
            onHighlightEdited(event.highlight)

            highlightPopup?.dismiss()
          }
        }
      }
    })
    highlightPopup = colorPopup
    // Being non-focusable, the popup does not take focus from the reader window behind it.
    colorPopup.isFocusable = false

    highlightPopup?.let { popup ->
      val webView = readerNavigator?.webView
      val resources = webView?.context?.resources
      // Rects are multiplied by the display density to get pixels. The density falls back to 1
      // when the web view or its resources are missing.
      val density = resources?.displayMetrics?.density ?: 1f
      val hasMultipleRows = rects.size > 1
      val scale = density.toDouble()
      var height = (rects.first().height * scale).toInt()
      val width = (rects.first().width * scale).toInt()
      var x = (rects.first().x * scale).toInt()
      val y = (rects.first().y * scale).toInt()
      // For selections on several rows, y2 and height come from the last row. The "below"
      // placement is then measured from the bottom of the selection.
      val y2 = if (hasMultipleRows) (rects.last().y * scale).toInt() else y
      if (hasMultipleRows) {
        height = (rects.last().height * scale).toInt()
      }
      val displaySize = UiUtils.getDisplaySize(popup.contentView.context)
      var screenWidth = displaySize.x
      val screenHeight = displaySize.y
      val popupHeight = resources?.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_height) ?: 0
      val popupWidth = resources?.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_width) ?: 0
      val popupOffsetYForAbovePlacement = resources?.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_offset_y_for_above_placement) ?: 0
      val popupOffsetYForBelowPlacement = resources?.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_offset_y_for_below_placement) ?: 0
      // Placement order: above the first row if it fits, otherwise below the last row, otherwise
      // centred vertically. Missing dimension resources count as 0.
      val fitsBelow = screenHeight - y2 - height - popupOffsetYForBelowPlacement > popupHeight
      val finalY = when {
        popupHeight + popupOffsetYForAbovePlacement < y -> y - popupHeight / 2 - popupOffsetYForAbovePlacement
        fitsBelow -> popupHeight / 2 + y2 + popupOffsetYForBelowPlacement + height
        else -> screenHeight / 2 - popupHeight / 2
      }
      if (hasMultipleRows) {
        // For several rows, the right edge is the furthest rect edge, limited to the screen width.
        // The popup is centred between x1 and that edge. Example: x1 40, edge 1000, popup 400
        // gives 20 + 500 - 200 = 320, so the popup spans 320..720.
        val x1 = rects.minByOrNull { it.x }?.let { (it.x * scale).toInt() } ?: 0
        rects.maxByOrNull { it.width * scale + it.x * scale }?.let {
          val calculatedX2 = (it.width * scale + it.x * scale).toInt()
          if (calculatedX2 <= screenWidth) {
            screenWidth = calculatedX2
          }
        }

        // Center the popup over the selected rows
        x = x1 / 2 + screenWidth / 2 - popupWidth / 2
      } else {
        val halfWidth = width / 2
        val halfPopupWidth = popupWidth / 2

        // The popup is centred over a single-row selection unless it would overflow both screen
        // edges. Example: x 300, width 100, popup 400 moves x by 150 to 150, so both centres are
        // at 350.
        if (!(screenWidth - (x + halfWidth) <= halfPopupWidth && x <= halfPopupWidth - halfWidth)) {
          x -= halfPopupWidth - halfWidth
        }
      }

      popup.showAtLocation(webView, Gravity.NO_GRAVITY, x, finalY)
    }
  }

  /**
   * Does nothing without an anchor view. The list reopens at lastSearchIndex, which is captured
   * here before any new scroll is saved.
   */
  fun showSearchPopup(view: View?, query: String) {
    view ?: return
    val popup = SearchPopup(ContextThemeWrapper(this.view?.context, R.style.Theme_Dravino), bookReaderLocationCalculator)
    popup.setAnimationStyle(R.style.DropdownPopupAnimation)
    val owner = this
    val position = lastSearchIndex

    val listener = object : SearchPopup.SearchCallbacks {

      override fun onSearchResult(entity: BookSearchEntity, searchResult: BookSearchResult) {
        // Existing search highlights are removed before the jump, so only results for the new
        // position get marked.
        readerNavigator?.removeHighlights(viewModel.getHighlights(false))

        publication?.let { publication ->
          val locator = publication.locatorAtPositionInLink(entity.searchQueryRelativePosition, entity.bookLink.link)

          if (locator != null) {
            readerNavigator?.let {
              val string = locatorAdapter.toJson(locator)
              it.goToLocationWithLocatorJSON(string) {}
            }
          }
        }
      }

      override fun getSearchResults(): LiveData<Resource<BookSearchResult>> = viewModel.locatorState

      override fun onQueryChanged(query: String) {
        val publication = publication
        // Queries shorter than three characters start no search. Each new search disposes the
        // previous one, so only the latest query's results arrive.
        if (query.length >= 3) {
          val state = viewModel.readerState.value
          val bookData = if (state is Resource.Success) state.data else null
          val file = bookData?.let { ZipFile(it.bookFile) }
          val encryption = bookData?.encryptionManifest
          val license = bookData?.license

          viewModel.searchDisposable?.dispose()

          // BookLoader runs as a callable on the IO scheduler with the book's zip, encryption
          // manifest and license. If the reader state is not Success, these are null. Results come
          // back on the main thread through the BookReaderCallback codes.
          val loader = BookLoader(viewModel, file, encryption, license, query, publication)

          viewModel.searchDisposable = Single.fromCallable(loader)
              .doOnSubscribe(BookReaderCallback(viewModel, 3))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(BookReaderCallback(viewModel, 4), BookReaderCallback(viewModel, 5))
        }
      }

      override fun saveScrollPosition(position: Int, js: Boolean) {
        popupBackground?.visibility = View.GONE
        lastSearchIndex = position

        // When js is true, drawn search highlights are cleared and locatorState is set to loading.
        if (js) {
          readerNavigator?.removeHighlights(viewModel.getHighlights(false))
          LiveDataUtils.postLoading(viewModel.locatorState)
        }
      }
    }

    popup.listener = listener
    val scrollPosition = Ref.IntRef()
    scrollPosition.element = position
    // Observers on locatorState bound to this controller are removed before the new one is added.
    // Repeated openings therefore don't stack observers that feed old popups.
    listener.getSearchResults().removeObservers(owner)
    listener.getSearchResults().observe(owner, ScreenObserver(popup, scrollPosition))

    if (!TextUtils.isEmpty(query)) {
      with(popup.searchView) {
        // The search view's listener is removed while the text is set, so setText does not start a
        // search. After the old results are cleared, onQueryChanged starts exactly one search.
        this.listener = null
        setText(query)
        this.listener = popup.searchListener
      }

      with(popup.resultsList.adapter as BookSearchAdapter) {
        searchResult = BookSearchResult()
        notifyDataSetChanged()
      }

      popup.listener?.onQueryChanged(query)
    }

    popup.showAsDropDown(view)

    // The dimmed background is shown after the popup. saveScrollPosition hides it again.
    popupBackground?.visibility = View.VISIBLE
  }

  override fun onLinkOpened(bookLink: BookLink) {
    // Removing before posting keeps a single pending auto-hide. Each link opened restarts the
    // three-second countdown.
    MainThreadHandler.get().removeCallbacks(autoHideRunnable)
    MainThreadHandler.get().postDelayed(autoHideRunnable, 3000L)

    publication?.let { publication ->
      val href = bookLink.link.href.substringBefore("#")
      val locator = publication.tocPositionList?.firstOrNull { it.href == href }

      locator?.let {
        readerNavigator?.let {
          val string = locatorAdapter.toJson(locator)
          it.goToLocationWithLocatorJSON(string) {}
        }
      }
    }
  }

  /**
   * run returns Unit when a popup exists, so also clears the field only after a real dismiss. With
   * no popup, nothing happens.
   */
  fun dismissSettingsPopup() {
    settingsPopup?.run {
      dismiss()
    }?.also {
      settingsPopup = null
    }
  }

  fun clearSelectionAndPopups(removePopup: Boolean = true, removeSelection: Boolean = true) {
    highlightPopup?.dismiss()
    highlightPopup = null

    if (removePopup) readerNavigator?.clearSelection()
    if (removeSelection) readerNavigator?.removeSelectionChangingHandlers()
  }

  /**
   * Any open settings popup is dismissed first, so at most one exists.
   */
  fun showSettingsPopup(view: View, reopen: Boolean) {
    dismissSettingsPopup()

    with(FontPopup(ContextThemeWrapper(this.view?.context, R.style.Theme_Dravino), this@BookReaderViewController)) {
      val userSettings = ServiceLocator.getInstance().settings

      (when (userSettings.booksReadingMode) {
        "day" -> dayButton
        "night" -> nightButton
        "sepia" -> sepiaButton
        else -> null
      })?.isChecked = true

      (when (userSettings.booksSpreadMode) {
        "single" -> singleSpreadButton
        "double" -> doubleSpreadButton
        "auto" -> autoSpreadButton
        else -> null
      })?.isChecked = true

      (when (BookTextAlignment.valueOf(userSettings.booksTextAlignment)) {
        // valueOf throws if the stored alignment is not a constant name. Only LEFT and JUSTIFY
        // have buttons, and they are marked with isActivated instead of isChecked.
        BookTextAlignment.LEFT -> leftAlignButton
        BookTextAlignment.JUSTIFY -> justifyAlignButton
        else -> null
      })?.isActivated = true

      setAnimationStyle(if (reopen) R.style.DropupReopenPopupAnimation else R.style.DropupPopupAnimation)

      showAsDropDown(view)

      settingsPopup = this
    }
  }

  /**
   * The fullscreen bottom bar always shows the opposite of the toolbar and bottom bar. The
   * get-book controls need both visible and isGetBookVisible to be true.
   */
  fun setChromeVisible(visible: Boolean) {
    bottomFullscreenContainer?.visibility = if (visible) View.GONE else View.VISIBLE
    toolbar?.visibility = if (visible) View.VISIBLE else View.GONE
    bottomContainer?.visibility = if (visible) View.VISIBLE else View.GONE
    buttonTopContainer?.visibility = if (visible && isGetBookVisible) View.VISIBLE else View.GONE
    getBookButton?.visibility = if (visible && isGetBookVisible) View.VISIBLE else View.GONE
  }

  fun removeNavigatorHandlers() {
    readerNavigator?.removeLocationChangedHandler()
    // The highlight handler is removed by passing the stored onHighlightSelected lambda instance.
    // The other handlers are removed without an argument.
    readerNavigator?.removeHighlightSelectedHandler(onHighlightSelected)
    readerNavigator?.removeAllHotZones()
    readerNavigator?.removeOnViewportTappedHanlder()
  }

  /**
   * The when statement covers every ReadingMode, so both color resources are always assigned. The
   * bookmark tint is then recomputed, with a missing progressState counting as not bookmarked.
   */
  fun applyReadingMode(mode: ReadingMode) {
    val backgroundRes: Int
    val textRes: Int
    when (mode) {
      ReadingMode.Day -> {
        backgroundRes = R.color.book_reader_reading_mode_day_background
        textRes = R.color.book_reader_reading_mode_day_text
      }
      ReadingMode.Night -> {
        backgroundRes = R.color.book_reader_reading_mode_night_background
        textRes = R.color.book_reader_reading_mode_night_text
      }
      ReadingMode.Sepia -> {
        backgroundRes = R.color.book_reader_reading_mode_sepia_background
        textRes = R.color.book_reader_reading_mode_sepia_text
      }
    }
    mainContainer?.let { it.setBackgroundColor(ContextCompat.getColor(it.context, backgroundRes)) }
    fullscreenPercentageText?.let { it.setTextColor(ContextCompat.getColor(it.context, textRes)) }
    val bookmarked = viewModel.progressState.value ?: false
    tintFullscreenBookmark(mode, bookmarked)
  }

  /**
   * A bookmarked page gets the green tint in every mode. Otherwise the icon takes the same color
   * as the current mode's page background, with Day as the default.
   */
  fun tintFullscreenBookmark(mode: ReadingMode, bookmarked: Boolean) {
    var resolvedColorRes = R.color.book_reader_reading_mode_day_background
    if (bookmarked) {
      resolvedColorRes = R.color.dravino_main_green
    } else if (mode != ReadingMode.Day) {
      when (mode) {
        ReadingMode.Night -> resolvedColorRes = R.color.book_reader_reading_mode_night_background
        ReadingMode.Sepia -> resolvedColorRes = R.color.book_reader_reading_mode_sepia_background
        else -> {
        }
      }
    }
    fullscreenBookmarkImage?.let { it.drawable.setTint(ContextCompat.getColor(it.context, resolvedColorRes)) }
  }

  /**
   * The selection is cleared right after drawing, so the new highlight is not covered by the
   * selection.
   */
  fun addHighlight(highlightId: String, start: Locator, end: Locator, color: String) {
    readerNavigator?.let {
      it.addHighlight(highlightId, start, end, color)
      it.clearSelection()
    }
  }
}
