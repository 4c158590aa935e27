/*
 * Loads a books hub screen in four parallel parts as soon as the view model is built: featured
 * books, new releases, just-added books and books grouped by category. Each part gets its own
 * filter, is retried, is mapped to a result, and has its errors handed to BooksCatalogErrorMapper
 * with that part's index. RxJava's zip joins the four parts with MultiCallback.KIND_25. The work
 * runs on the io scheduler and is observed on the main thread, with success passed to
 * ViewModelConsumer code 1 and errors to code 0. The screen's LiveData fields are exposed through
 * the HubFilterSource methods, and onCleared disposes the pending load.
 */
package app.bookdetails;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.books.state.BookAggregates;
import app.books.state.BookListState;
import app.books.BookRepository;
import app.catalog3.FilterFactory;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import app.common.Resource;
import catalog.filters.FilterItemBase;
import app.search.HubFilterSource;
import app.callback.MultiCallback;
import app.publication.tasks.Singles;

import java.util.List;
import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class BooksViewModel extends ViewModel implements HubFilterSource {
    public final BookRepository booksRepository;
    /**
     * Built as a MutableLiveData but typed as LiveData, so code that reaches it through this field
     * or through filterData can only observe it.
     */
    public final LiveData<HubFilterSource.FilterData> state;
    public final androidx.lifecycle.MutableLiveData<FilterItemBase> pageState;
    public final androidx.lifecycle.MutableLiveData<Resource.Error<BookListState>> errorState;
    public final androidx.lifecycle.MutableLiveData<Resource<BooksListItemsWithAggregates>> listResults;
    public final androidx.lifecycle.MutableLiveData<BookListState> selectedItem;
    /**
     * Holds the single zip subscription made in the constructor; onCleared empties it.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables;

    public BooksViewModel(BookRepository booksRepository) {
        super();
        this.booksRepository = booksRepository;
        state = new androidx.lifecycle.MutableLiveData<>();
        pageState = new androidx.lifecycle.MutableLiveData<>();
        errorState = new androidx.lifecycle.MutableLiveData<>();
        listResults = new androidx.lifecycle.MutableLiveData<>();
        selectedItem = new androidx.lifecycle.MutableLiveData<>();
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // Seeds the list with an empty-load Resource so observers have a value before the zipped
        // load finishes.
        listResults.setValue(new Resource.LoadResultEmpty<>(null, false, 3));
        NewspaperFilter featuredFilter = FilterFactory.create(null,
                new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.FEATURED, null, null, null, null, 30), 1);
        // retry(3L) resubscribes to the wrapped source after up to three failures, so a source
        // gets at most four attempts. Only then does its error reach BooksCatalogErrorMapper,
        // which also receives index 0 to identify the featured slot. The mapper with the same
        // index turns a success into that slot's result.
        io.reactivex.Single featured = Singles.of(booksRepository.getBooksPage(featuredFilter, null, 20)).retry(3L)
                .map(new BookResultMapper2(featuredFilter, 0)).onErrorResumeNext(new BooksCatalogErrorMapper(this, 0));
        NewspaperFilter newReleasesFilter = FilterFactory.create(null,
                new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.NEWS_RELEASES, null, null, null, null, 30), 1);
        // Same chain as the featured slot, with index 1 in both the result mapper and the error
        // mapper.
        io.reactivex.Single newReleases = Singles.of(booksRepository.getBooksPage(newReleasesFilter, null, 20)).retry(3L)
                .map(new BookResultMapper2(newReleasesFilter, 1)).onErrorResumeNext(new BooksCatalogErrorMapper(this, 1));
        // The just-added slot uses index 2. The category slot is mapped by
        // ResultMapper.BOOKS_BY_CATEGORY, and its errors go to the error mapper with index 3.
        NewspaperFilter justAddedFilter = FilterFactory.create(null,
                new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.JUST_ADDED, null, null, null, null, 30), 1);
        // All four sources are merged by MultiCallback.KIND_25 into a single subscription. It is
        // handed to disposables, the same object onCleared calls into.
        disposables.add(io.reactivex.Single.zip(featured, newReleases,
                Singles.of(booksRepository.getBooksPage(justAddedFilter, null, 20)).retry(3L)
                        .map(new BookResultMapper2(justAddedFilter, 2)).onErrorResumeNext(new BooksCatalogErrorMapper(this, 2)),
                Singles.of(booksRepository.fetchBookCategories(20)).retry(3L).map(ResultMapper.BOOKS_BY_CATEGORY)
                        .onErrorResumeNext(new BooksCatalogErrorMapper(this, 3)),
                MultiCallback.KIND_25).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ViewModelConsumer(this, 1), new ViewModelConsumer(this, 0)));
    }

    @Override
    public LiveData<HubFilterSource.FilterData> filterData() {
        return state;
    }

    @Override
    public androidx.lifecycle.MutableLiveData<FilterItemBase> favoriteStatus() {
        return pageState;
    }

    @Override
    public void onCleared() {
        // clear() disposes the zip subscription, so a load that finishes after the screen is gone
        // never reaches the ViewModelConsumer callbacks. Unlike dispose(), it leaves the container
        // usable.
        disposables.clear();
    }

    /**
     * Immutable pair of list rows and aggregates; ResultMapper's category kind builds one and
     * wraps it in a Success resource.
     */
    public static final class BooksListItemsWithAggregates {
        public final List<BookListState> list;
        public final BookAggregates aggregates;

        public BooksListItemsWithAggregates(List<? extends BookListState> list, BookAggregates aggregates) {
            // The unchecked cast only narrows the generic type; the caller's list object is kept
            // as the field, so later changes to it show through here.
            this.list = (List<BookListState>) list;
            this.aggregates = aggregates;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof BooksListItemsWithAggregates)) {
                return false;
            }
            BooksListItemsWithAggregates other = (BooksListItemsWithAggregates) o;
            // Objects.equals lets either field be null without throwing; both fields must match
            // for equality.
            if (!Objects.equals(list, other.list)) {
                return false;
            }
            if (!Objects.equals(aggregates, other.aggregates)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // list must be non-null here, while aggregates may be null and then counts as 0. For
            // example, a list hash of 2 with null aggregates gives 2 * 31 + 0 = 62.
            int result = list.hashCode() * 31;
            BookAggregates bookAggregates = aggregates;
            return result + (bookAggregates == null ? 0 : bookAggregates.hashCode());
        }

        @Override
        public String toString() {
            // Produces text like BooksListItemsWithAggregates(list=[...], aggregates=null), using
            // each field's own toString.
            return new StringBuilder("BooksListItemsWithAggregates(list=").append(list)
                    .append(", aggregates=").append(aggregates).append(')').toString();
        }
    }
}
