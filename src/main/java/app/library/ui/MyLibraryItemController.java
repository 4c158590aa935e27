/*
 * Library grid cell whose state follows three streams subscribed in the constructor: the edit-mode
 * flag, the set of selected items, and CategoryLoadObserver events from the app event bus. All
 * three are added to the caller's composite, so disposing it ends them. The image model, the badge
 * and tap handling each branch on the item's runtime type: document items, Filter2 books, and
 * other MyLibraryItem entries. In edit mode a tap publishes a selection event on the bus instead
 * of opening anything. Outside edit mode, login state and the dithered flag choose between opening
 * the item, showing book details, or an offline-aware issue open.
 */
package app.library.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.article.model.ArticleMeta;
import app.article.model.PageRect;
import app.books.BookRepository;
import app.callbacks.BookLicenseController;
import app.callbacks.MyLibraryUtils;
import app.callbacks.OpenShareIntentAction;
import app.catalog.cell.RoundedCornerCell;
import app.common.ImageUrlBuilder;
import app.common.OfflineAccessUtils;
import app.common.SmartSettings;
import app.di3.AppComponent2;
import app.events.CategoryLoadObserver;
import app.glide2.ThumbnailModel;
import app.image.ImageSource;
import app.image.SizeSnapper;
import app.navigation.Navigator2;
import app.payment.DispatchingCallback;
import app.pdf.PdfPageSource;
import app.rx.EventBus;
import app.libraryevents.ItemSelectionEvent;
import app.ui.ReaderBaseActivity;
import app.ui.UiUtils;

import app.library.Filter2;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.publications.model.Document;

import ep.odyssey.Odyssey;
import ep.odyssey.PdfDocument;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import mylibrary.document.DocumentLibraryItem;

import java.util.Objects;
import java.util.Set;

public final class MyLibraryItemController extends RoundedCornerCell {
    public static final int INITIAL_STATE;
    /**
     * Both flags feed isEditingSelected; inEditMode also makes onClick toggle selection instead of
     * opening the item.
     */
    public boolean inEditMode;
    public boolean hasSelection;
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, while the PublishSubject
     * below emits only values sent after subscription.
     */
    public final BehaviorSubject<Boolean> editModeSubject = BehaviorSubject.create();
    public final PublishSubject<CategoryLoadObserver.State> selectionSubject = PublishSubject.create();
    public final ImageUrlBuilder thumbnailLoader = new ImageUrlBuilder();

    public final BookLicenseController downloadManager;
    public final BookRepository itemActions;
    /**
     * Whether the item can be listened to, which enables the cell's listen button.
     */
    public final boolean listenEnabled;

    public MyLibraryItemController(
            SmartSettings item,
            CompositeDisposable subscription,
            String baseUrl,
            int width,
            int height,
            Observable<Set<MyLibraryItem>> selection,
            Observable<Boolean> isInEditMode,
            BookLicenseController downloadManager,
            BookRepository itemActions
    ) {
        // Uses filter mode Downloaded, unlike the All mode used by the other cells in this
        // package; the three boolean flags are all false.
        super(item, subscription, baseUrl, width, height, false, false, false, NewspaperFilter.Mode.Downloaded);
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(selection, "selectedItemsObservable");
        Intrinsics.checkNotNullParameter(isInEditMode, "isInEditModeObservable");
        this.downloadManager = downloadManager;
        this.itemActions = itemActions;
        // Read once at construction, so later changes to the item's radio support do not reach
        // this cell.
        this.listenEnabled = item.isRadioSupported();
        // These are RxJava's default handlers: errors go to RxJavaPlugins as
        // OnErrorNotImplementedException, and completion and subscription are ignored.
        Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
        Action onComplete = Functions.EMPTY_ACTION;
        Consumer<Object> onSubscribe = Functions.emptyConsumer();
        subscription.add(isInEditMode.subscribe(new ItemControllerCallbacks(this, 0), onError, onComplete, onSubscribe));
        subscription.add(selection.subscribe(new DispatchingCallback(this, item), onError, onComplete, onSubscribe));
        ObservableSource<CategoryLoadObserver> bookEvents = EventBus.instance.ofType(CategoryLoadObserver.class);
        ItemControllerCallbacks eventFilter = new ItemControllerCallbacks(this, 1);
        // Bus events first pass through the predicate callback with selector 1, and only the
        // events it accepts reach the callback with selector 2.
        subscription.add(new ObservableFilter<>(bookEvents, eventFilter).subscribe(new ItemControllerCallbacks(this, 2)));
    }

    @Override
    public Object getImageModel() {
        // Branches are tried in order. A DocumentLibraryItem or Filter2 with no usable URL returns
        // null rather than the parent model, whereas a MyLibraryItem falls back to the parent when
        // its PDF page cannot be used.
        if (item instanceof DocumentLibraryItem) {
            DocumentLibraryItem documentItem = (DocumentLibraryItem) item;
            String thumbnailUrl = documentItem.getThumbnailUrl(documentItem.getPageWidth());
            Pair<?, ?> parts = thumbnailLoader.splitUrl(thumbnailUrl == null ? "" : thumbnailUrl,
                    new ImageUrlBuilder.UrlParameters(item.getCid(), null, null, null, null, null, SizeSnapper.snapToThumbnailSize(width), null, null, 446));
            if (parts == null) {
                return null;
            }
            return ThumbnailModel.create((String) parts.getFirst(), (String) parts.getSecond());
        } else if (item instanceof Filter2) {
            Filter2 myLibraryBookItem = (Filter2) item;
            String previewUrl = thumbnailLoader.appendParameters(myLibraryBookItem.getPreviewUrl(),
                    new ImageUrlBuilder.UrlParameters(null, null, null, null, null, null, SizeSnapper.snapToThumbnailSize(width), null, null, 447));
            return UiUtils.isNotBlank(previewUrl) ? new ImageSource(previewUrl) : null;
        } else if (item instanceof MyLibraryItem) {
            MyLibraryItem myItem = (MyLibraryItem) item;
            // A rendered PDF page is used only when PDF support is present, the item has PDF
            // content and is fully loaded, and the Odyssey instance reports that it is loaded.
            if (PdfDocument.isPDFSupported() && myItem.hasPdfContent() && myItem.isFullyLoaded()) {
                ArticleMeta articleMeta = new ArticleMeta(1);
                articleMeta.libraryItem = myItem;
                articleMeta.bounds = new PageRect(0, 0, myItem.getPageWidth(), myItem.getOrdinal());
                Odyssey odyssey = new Odyssey(myItem, false);
                if (odyssey.isLoaded()) {
                    return new PdfPageSource(odyssey, articleMeta, false, true);
                }
            }
        }
        return super.getImageModel();
    }

    @Override
    public boolean isDownloadable() {
        return false;
    }

    @Override
    public BookRepository getItemActions() {
        return itemActions;
    }

    @Override
    public BookLicenseController getDownloadManager() {
        return downloadManager;
    }

    @Override
    public CatalogController.BadgeType getBadgeType() {
        // An opened MyLibraryItem yields None and a sample Filter2 yields SampleBook. Anything
        // else, such as an unopened item or a non-sample book, yields New.
        if ((item instanceof MyLibraryItem && ((MyLibraryItem) item).isOpened() || item instanceof Filter2 && ((Filter2) item).isSample)) {
            if (item instanceof Filter2 && ((Filter2) item).isSample) {
                if (item instanceof Filter2) {
                    return CatalogController.BadgeType.SampleBook;
                }
            }
            return CatalogController.BadgeType.None;
        }
        return CatalogController.BadgeType.New;
    }

    @Override
    public void onClick(Context context, View targetView, boolean isDithered) {
        // Edit mode takes precedence over everything else, including login state.
        if (inEditMode) {
            toggleSelection();
        } else if (!isDithered && AppComponent2.current().getServiceRegistry().isLoggedIn()) {
            if (item instanceof DocumentLibraryItem) {
                ReaderBaseActivity context1 = (ReaderBaseActivity) context;
                String cid = ((DocumentLibraryItem) item).getCid();
                String title = item.getTitle();
                // Throws NullPointerException if the item has no title; Integer.valueOf below
                // throws NumberFormatException for a non-numeric cid.
                Intrinsics.checkNotNull(title);
                String readingDirection = ((DocumentLibraryItem) item).getDocument().getReadingDirection();
                MyLibraryUtils.openDocument(context1, new Document(Integer.valueOf(cid), title, null, readingDirection, null, null, null));
            } else if (item instanceof Filter2) {
                Bundle args = new Bundle();
                Filter2 book = (Filter2) item;
                args.putSerializable("BookDetailsViewController.Book", book.book);
                AppComponent2.current().getUserSettings().pushRetainedController(Navigator2.ContextRouters.findRouter(context), args);
            } else {
                Router router = Navigator2.ContextRouters.findRouter(context);
                // Without a router the tap is ignored.
                if (router != null) {
                    AppComponent2.current().getUserSettings().openOrderByDate(router, item.getCid(), item.getServiceName(), item.getIssueDate());
                }
            }
        } else if (item instanceof Filter2) {
            // Reached when the cell is dithered or the user is logged out; book details load only
            // when both a router and a download manager are present.
            Router router = Navigator2.ContextRouters.findRouter(context);
            if (Objects.nonNull(router) && Objects.nonNull(downloadManager)) {
                Filter2 book = (Filter2) item;
                downloadManager.loadBookDetails(book.book, book.isSample, (Activity) context, targetView, new OpenShareIntentAction(book, router), disposables);
            }
        } else {
            // The issue intent is built only inside the OfflineAccessUtils callback, and the item
            // is cast to MyLibraryItem there, so an item of any other type throws
            // ClassCastException when that callback runs.
            Activity activity = Navigator2.ContextRouters.findActivity(context);
            // If no activity is found, nothing happens.
            if (activity != null) {
                OfflineAccessUtils.openOfflineOrRun(activity, disposables, item, () -> {
                    Intent intent = AppComponent2.current().getUserSettings().createIssueIntent(((MyLibraryItem) item));
                    activity.startActivity(intent);
                    return Unit.INSTANCE;
                });
            }
        }
    }

    /**
     * True only when edit mode is on and this item is marked as selected.
     */
    public final boolean isEditingSelected() {
        return inEditMode && hasSelection;
    }

    public final void toggleSelection() {
        if (item instanceof MyLibraryItem) {
            // Requests the opposite of the current state: in edit mode with hasSelection true the
            // event carries false, otherwise it carries true. Items that are not a MyLibraryItem
            // are ignored.
            EventBus.instance.subject.onNext(new ItemSelectionEvent((MyLibraryItem) item, !isEditingSelected()));
        }
    }

    static {
        INITIAL_STATE = 0;
    }
}
