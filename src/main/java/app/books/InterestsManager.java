/*
 * Keeps the interest lists for one service: the full list, the selected subset, a pending list
 * waiting to be committed, and paged search results with their query and offset. loadInterests
 * rebuilds the full and selected lists from the user's tags plus recommendations, using two
 * InterestsLoader steps. search resets paging and loadMore fetches later pages, and
 * InterestsSearchMapper merges each page into searchResults and moves searchOffset. The set and
 * pending methods edit the lists in place, and addPendingAt commits pending entries. Only
 * loadSearchPage is synchronized; the lists are plain ArrayLists.
 */
package app.books;

import com.evsanor.dravino.android.core.Service;

import app.interests.model.Category;
import catalog.InterestSearchItem;
import app.interests2.InterestsRepository;
import app.paging.PagingParams;
import app.publication.tasks.Singles;
import kotlin.collections.CollectionsKt;
import publications.remote.PublicationRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import io.reactivex.internal.operators.single.SingleJust;

/**
 * Holds interest lists and selection state for one service. kind fixes the provider type.
 * loadInterests and loadSearchPage cast it to InterestsRepository and so need kind != 1.
 * loadItemSearchPage casts it to PublicationRepository and needs kind == 1.
 */
public final class InterestsManager {
    // 1 searches items through the search repository, any other value loads interests.
    public final int kind;
    public final Object provider;
    public final Service service;
    /**
     * Same object as interestList, just as selectedInterests is the same object as
     * selectedInterestList, so an edit through either name is seen through both.
     */
    public final List<Category> interests;

    public final List<Category> interestList;
    public final List<Category> selectedInterests;

    public final List<Category> selectedInterestList;
    public final List<Category> pendingInterests;

    public final int pageSize;
    public final List<Category> searchResults;
    /**
     * Counts distinct results added to searchResults so far, not pages, and is sent as the start
     * offset of the next request.
     */
    public int searchOffset;
    public String query;
    /**
     * Both branches build the same empty lists. kind 1 gets a PublicationRepository with
     * PagingParams(50, 3) and pageSize 50; any other kind gets an InterestsRepository with
     * PagingParams(150, 3) and pageSize 150.
     */
    public InterestsManager(Service service, int kind) {
        this.kind = kind;
        if (kind != 1) {
            nn.h_2.e(service, "service");
            this.service = service;
            Object repo = new InterestsRepository(new PagingParams(150, 3));
            provider = repo;
            interestList = new ArrayList<Category>();
            interests = interestList;
            selectedInterestList = new ArrayList<Category>();
            selectedInterests = selectedInterestList;
            pendingInterests = new ArrayList<Category>();
            pageSize = 150;
            searchResults = new ArrayList<Category>();
            query = "";
            return;
        }
        nn.h_2.e(service, "service");
        this.service = service;
        provider = new PublicationRepository(new PagingParams(50, 3));
        interestList = new ArrayList<Category>();
        interests = interestList;
        selectedInterestList = new ArrayList<Category>();
        selectedInterests = selectedInterestList;
        pendingInterests = new ArrayList<Category>();
        pageSize = 50;
        searchResults = new ArrayList<Category>();
        query = "";
    }

    /**
     * Appends each entry of newInterests that interests does not already contain, compared by
     * equals, and returns how many were added. The check runs against the growing list, so repeats
     * inside newInterests are added once. For example, with interests [A, B] and newInterests [B,
     * C, C], only C is added and 1 is returned. Kind 0 expects Category elements and any other
     * kind expects InterestSearchItem.
     */
    public final int addMissing(List interests, List newInterests) {
        int i = 0;
        switch (kind) {
            case 0:
                {
                    nn.h_2.e(interests, "interests");
                    nn.h_2.e(newInterests, "newInterests");
                    ArrayList results = new ArrayList(CollectionsKt.collectionSizeOrDefault(newInterests, 10));
                    Iterator iterator = newInterests.iterator();
                    while (iterator.hasNext()) {
                        Category category = (Category) iterator.next();
                        if (!interests.contains(category)) {
                            interests.add(category);
                            i++;
                        }
                        results.add(kotlin.Unit.INSTANCE);
                    }
                    return i;
                }
            default:
                {
                    ArrayList results = new ArrayList(CollectionsKt.collectionSizeOrDefault(newInterests, 10));
                    Iterator iterator = newInterests.iterator();
                    while (iterator.hasNext()) {
                        InterestSearchItem item = (InterestSearchItem) iterator.next();
                        if (!interests.contains(item)) {
                            interests.add(item);
                            i++;
                        }
                        results.add(kotlin.Unit.INSTANCE);
                    }
                    return i;
                }
        }
    }

    /**
     * Both manager lists are cleared when this is called, before anything subscribes, and are
     * refilled only when the chain succeeds. For user tags [A, B] and recommendations [B, C],
     * interests ends as [A, B, C] and selectedInterests as [A, B].
     */
    public io.reactivex.Single<List<Category>> loadInterests() {
        interests.clear();
        selectedInterests.clear();

        // Fresh lists for each call, shared by both loader steps, so a second call never mixes
        // with the first call's results.
        ArrayList loadedInterests = new ArrayList<Category>();
        ArrayList loadedSelectedInterests = new ArrayList<Category>();

        return Singles.of(InterestsRepository.fetchUserTags$default((InterestsRepository) provider, service, null, 2))
                .flatMap(new InterestsLoader(loadedInterests, loadedSelectedInterests, this))
                .map(new InterestsLoader(this, loadedInterests, loadedSelectedInterests));
    }

    /**
     * Drops earlier results and resets the offset, so the first page of the new query is requested
     * from 0.
     */
    public io.reactivex.Single<List<Category>> search(String query) {
        nn.h_2.e(query, "query");
        this.searchResults.clear();
        this.searchOffset = 0;
        this.query = "";
        this.query = query;
        return loadSearchPage();
    }

    public boolean isSelected(boolean isPending, Category category) {
        return isPending ? (pendingInterests.contains(category)||selectedInterests.contains(category)) : selectedInterests.contains(category);
    }

    public boolean isPendingOrSelected(InterestSearchItem item) {
        return pendingInterests.contains(item) || selectedInterests.contains(item);
    }

    /**
     * An empty query yields an empty list without calling the repository. The mapper passes the
     * raw page on, so entries already in searchResults still reach the caller while only new ones
     * advance the offset. A page of 150 with 2 already present moves searchOffset by 148.
     */
    public synchronized io.reactivex.Single<List<Category>> loadSearchPage() {
        if(query.length()==0){
            return new SingleJust<>(CollectionsKt.emptyList());
        }
        return ((InterestsRepository)provider).searchTags(
                service,
                query,
                searchOffset
        ).map(new InterestsSearchMapper(this, 0));
    }

    public io.reactivex.Single<List<InterestSearchItem>> loadItemSearchPage() {
        PublicationRepository repository = (PublicationRepository) provider;
        // Mapper kind 0 appends the new results and advances the offset for the next call.
        return repository.searchPublications(service, query, searchOffset, PublicationRepository.SortingOrder.Relevance)
                .map(new InterestsSearchMapper(this, 0));
    }

    /**
     * The next page of the current query, from searchOffset on.
     */
    public io.reactivex.Single<List> loadMore() {
        // kind 1 goes to the publication search and every other kind to the tag search. The casts
        // only change the declared element type.
        if (kind == 1) {
            return (io.reactivex.Single) loadItemSearchPage();
        }
        return (io.reactivex.Single) Singles.of(loadSearchPage());
    }

    /**
     * With clearAdd true the pending list is edited: selecting adds the category to pending, and
     * deselecting removes it from pending and from selectedInterests. With clearAdd false,
     * selectedInterests is edited directly. add does not check for duplicates and remove drops one
     * occurrence, so an entry added twice needs two deselects.
     */
    public void setSelected(boolean clearAdd, Category category, boolean isSelected) {
        if (clearAdd) {
            if (isSelected) {
                pendingInterests.add(category);
            } else {
                pendingInterests.remove(category);
                if (selectedInterests.contains(category)) {
                    selectedInterests.remove(category);
                }
            }
        } else {
            if (isSelected) {
                selectedInterests.add(category);
            } else {
                selectedInterests.remove(category);
            }
        }
    }

    /**
     * Same rules as setSelected, for search items. The raw List casts let an InterestSearchItem go
     * into the Category lists.
     */
    public void setItemSelected(boolean isPending, InterestSearchItem item, boolean isSelected) {
        if (isPending) {
            setItemPending(item, isSelected);
        } else if (isSelected) {
            ((List) selectedInterests).add(item);
        } else {
            selectedInterests.remove(item);
        }
    }

    public void setItemPending(InterestSearchItem item, boolean isPending) {
        if (isPending) {
            ((List) pendingInterests).add(item);
        } else {
            pendingInterests.remove(item);
            if (selectedInterests.contains(item)) {
                selectedInterests.remove(item);
            }
        }
    }

    /**
     * Moves each pending entry that is not yet selected to index in interests, adds it to
     * selectedInterests, clears pending and returns the moved entries. Old copies are removed
     * first and index is clamped after that: outside 0..size it means the end. Inserting at one
     * position reverses their order. For example, interests [A, B, C], selected [A], pending [A,
     * C, D] and index 1 give interests [A, D, C, B] and selected [A, C, D].
     */
    public final List addPendingAt(int index) {
        switch (kind) {
            case 0:
                {
                    ArrayList<Category> exp = new ArrayList<Category>();
                    ArrayList results = new ArrayList(CollectionsKt.collectionSizeOrDefault(pendingInterests, 10));
                    for( Category it: pendingInterests){
                        if (!selectedInterests.contains(it)) {
                            exp.add(it);
                            if (interests.contains(it)) {
                                interests.remove(it);
                            }
                        }
                        results.add(kotlin.Unit.INSTANCE);
                    }
                    int pos = (index < 0 || index > interests.size()) ? interests.size() : index;

                    ArrayList added = new ArrayList(CollectionsKt.collectionSizeOrDefault(exp, 10));
                    for(Category category: exp){
                        interests.add(pos, category);
                        added.add(Boolean.valueOf(selectedInterests.add(category)));
                    }
                    pendingInterests.clear();
                    return exp;
                }
            default:
                {
                    ArrayList<InterestSearchItem> exp = new ArrayList<InterestSearchItem>();
                    ArrayList results = new ArrayList(CollectionsKt.collectionSizeOrDefault(pendingInterests, 10));
                    for (Object element : (List) pendingInterests) {
                        InterestSearchItem item = (InterestSearchItem) element;
                        if (!selectedInterests.contains(item)) {
                            exp.add(item);
                            if (interests.contains(item)) {
                                interests.remove(item);
                            }
                        }
                        results.add(kotlin.Unit.INSTANCE);
                    }
                    int pos = (index < 0 || index > interests.size()) ? interests.size() : index;

                    ArrayList added = new ArrayList(CollectionsKt.collectionSizeOrDefault(exp, 10));
                    for (InterestSearchItem item : exp) {
                        ((List) interests).add(pos, item);
                        added.add(Boolean.valueOf(((List) selectedInterests).add(item)));
                    }
                    pendingInterests.clear();
                    return exp;
                }
        }
    }

    public final int getPageSize() {
        return pageSize;
    }
}
