package app.library.ui;

import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress;

import app.books.BookRepository;
import app.common.SmartSettings;
import app.di3.AppComponent2;
import app.event.DownloadStatusEvent;
import app.rx.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.util.concurrent.TimeUnit;

/**
 * Follows the download of one book, document or issue for a download button. The current state
 * is kept in state and each change is also sent to updates; a tap on the button hands the current
 * state to clickAction. Its subscriptions go into the disposables it is given.
 */
public final class DownloadController {
    /**
     * The download state of the item; item is the library item, or null while the library has
     * none.
     */
    public static class State {
        public final MyLibraryItem item;
        public final NewspaperDownloadProgress.DownloadState downloadState;
        public final int progress;

        public State(MyLibraryItem item, NewspaperDownloadProgress.DownloadState downloadState, int progress) {
            this.item = item;
            this.downloadState = downloadState;
            this.progress = progress;
        }
    }

    /**
     * A state change of the item's download. cancelled is set when the download was given up.
     */
    public static final class DownloadEvent extends State {
        public final boolean cancelled;

        public DownloadEvent(MyLibraryItem item, NewspaperDownloadProgress.DownloadState downloadState, int progress, boolean cancelled) {
            super(item, downloadState, progress);
            this.cancelled = cancelled;
        }
    }

    /**
     * What the button shows: the state, and whether the download waits to start.
     */
    public static final class Update {
        public final NewspaperDownloadProgress.DownloadState state;
        public final boolean queued;

        public Update(NewspaperDownloadProgress.DownloadState state, boolean queued) {
            this.state = state;
            this.queued = queued;
        }
    }

    public final Object item;
    public final CompositeDisposable disposables;
    public final BookRepository repository;
    public final Function3<Object, Object, Object, Unit> clickAction;
    public final xm.a_2<State> state = new xm.a_2<>();
    public final xm.a_2<Update> updates = new xm.a_2<>();
    public int progress;

    @SuppressWarnings("unchecked")
    public DownloadController(Object item, CompositeDisposable disposables, BookRepository repository, Function3 clickAction) {
        this.item = item;
        this.disposables = disposables;
        this.repository = repository;
        this.clickAction = clickAction;
        refresh();
        Consumer<Object> onChange = new Consumer<Object>() {
            @Override
            public void accept(Object event) {
                refresh();
            }
        };
        // Finished parts of a download are posted on the bus; progress in between is read while
        // the item downloads.
        disposables.add(EventBus.instance.ofType(DownloadStatusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onChange));
        disposables.add(Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .filter(new io.reactivex.functions.Predicate<Long>() {
                    @Override
                    public boolean test(Long tick) {
                        State current = state.v();
                        return current != null && current.downloadState == NewspaperDownloadProgress.DownloadState.Downloading;
                    }
                })
                .subscribe(onChange));
    }

    /**
     * The library item the controller follows, or null when the library has none.
     */
    private MyLibraryItem getLibraryItem() {
        if (item instanceof MyLibraryItem) {
            return (MyLibraryItem) item;
        }
        if (item instanceof Book) {
            return AppComponent2.current().getMyLibrary().findItem(((Book) item).id);
        }
        if (item instanceof SmartSettings) {
            return AppComponent2.current().getMyLibrary().findItem(((SmartSettings) item).getCid());
        }
        return null;
    }

    /**
     * Reads the item's state again and sends it when it changed.
     */
    public void refresh() {
        MyLibraryItem libraryItem = getLibraryItem();
        NewspaperDownloadProgress.DownloadState downloadState;
        int itemProgress = 0;
        if (libraryItem == null) {
            downloadState = NewspaperDownloadProgress.DownloadState.None;
        } else if (libraryItem.isFullyLoaded()) {
            downloadState = NewspaperDownloadProgress.DownloadState.Ready;
        } else if (libraryItem.isInProgress()) {
            downloadState = NewspaperDownloadProgress.DownloadState.Downloading;
            itemProgress = libraryItem.getDownloadProgress();
        } else {
            downloadState = NewspaperDownloadProgress.DownloadState.Cloud;
        }
        State previous = state.v();
        if (previous != null && previous.item == libraryItem && previous.downloadState == downloadState && previous.progress == itemProgress) {
            return;
        }
        progress = itemProgress;
        state.onNext(new DownloadEvent(libraryItem, downloadState, itemProgress, false));
        // A download that has not made progress yet waits in the queue.
        updates.onNext(new Update(downloadState, downloadState == NewspaperDownloadProgress.DownloadState.Downloading && itemProgress == 0));
    }
}
