/*
 * Shows a paged feed of articles and other feed items in a RecyclerView, in a layout that depends
 * on the view mode and screen size. load asks the ItemLoader for items and, on a computation
 * thread, passes them through createViewItems and then applyDecorations. The resulting rows go on
 * the main thread to a MultiTypeCallback, and errors go to a CallbackDispatcher. displayItems
 * holds the rows on screen, including loading and end-of-list footers, while items keeps feed
 * items between pages for the large-screen layout pass. The isLoading flag stops loads from
 * overlapping, and binding a row near the end of the list posts refresh to fetch the next page.
 */
package app.collections.ui;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LoadableAdapter;
import app.article.model.Article;
import app.callbacks.CallbackDispatcher;
import app.callbacks4.MultiTypeCallback;
import app.di3.AppComponent2;
import app.feed.CategoryFeed;
import app.feed.ItemLoader;
import app.feed.MyLibraryLoader;
import app.feed.SearchLoader;
import app.feed.viewholder.ArticleViewHolder;
import app.feed.viewholder.HomefeedViewHolderFactory;
import app.feed.viewholder.ShowMoreViewHolder;
import items.AdItem;
import items.ArticleFlowItem;
import items.ArticleItem;
import items.FeedItem;
import items.GroupItem;
import layout.ArticleLayoutManager;
import app.listeners.ShowMoreClickListener;
import app.seltanix.ui.FlowListener;
import ep.odyssey.Odyssey;
import app.paging.LayoutPaginator;
import app.ui.UiUtils;
import items.ArticleViewItem;
import app.viewitems.EndOfListViewItem;
import app.viewitems.LoadingFooterItem;
import app.viewitems.LoadingViewItem;
import app.viewitems.SectionViewItem;
import items.ViewItem;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.PublishSubject;

public class PelriDorAdapter extends LoadableAdapter {
    /**
     * Set only by the ten-argument constructor; the two shorter constructors pass null for
     * onAttached.
     */
    public Runnable onAttached;
    public Runnable onDetached;
    /**
     * Run at the next load error only, then cleared.
     */
    public Runnable pendingErrorCallback;
    /**
     * Run at every load error.
     */
    public Runnable errorCallback;

    public Odyssey odyssey;
    /**
     * Despite its name, in this class it builds missing article leads and supplies itemPadding for
     * decorations.
     */
    public ArticleLayoutManager bookmarkTracker;

    public ArticleHtmlController.ViewMode mode;
    /**
     * Built by initPaginator from the display size and orientation; only the large-screen path of
     * createViewItems uses it, to lay out runs of articles.
     */
    public LayoutPaginator pager;
    public ItemLoader provider;
    public HomefeedViewHolderFactory viewHolderFactory;
    public final FlowListener listener;

    /**
     * Feed items carried over between pages on the large-screen path: createViewItems merges them
     * with each new page, clears this list and refills it with the items the paginator reports in
     * reprocessedItems.
     */
    public final List<FeedItem> items = new ArrayList<>();
    /**
     * Rows the RecyclerView shows, footers included; item count, stable ids and view types all
     * come from this list. Being a LinkedList, get(position) walks the list.
     */
    public final List<ViewItem> displayItems = new LinkedList<>();

    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * onBindViewHolder starts the next load once fewer than this many rows remain from the bound
     * position to the end.
     */
    public int pageSize = 20;
    /**
     * When set, appendItems adds nothing while the last shown row's view type equals this item's
     * type.
     */
    public FeedItem selectedItem = null;
    public PublishSubject<Pair<Integer, Integer>> selectionSubject = PublishSubject.create();

    /**
     * Passes init as false, so nothing loads until refresh, load or reset is called.
     */
    public PelriDorAdapter(ItemLoader provider, FlowListener itemsProvider, Odyssey odyssey, ArticleLayoutManager bookmarkTracker, ArticleHtmlController.ViewMode mode) {
        this(provider, itemsProvider, odyssey, bookmarkTracker, mode, false, null);
    }

    public PelriDorAdapter(ItemLoader provider, FlowListener itemsProvider, Odyssey odyssey, ArticleLayoutManager bookmarkTracker, ArticleHtmlController.ViewMode mode, boolean init, Runnable onDetached) {
        // Uses a fresh HomefeedViewHolderFactory and passes null for onAttached and selectedItem.
        this(provider, new HomefeedViewHolderFactory(), itemsProvider, odyssey, bookmarkTracker, mode, init, null, onDetached, null);
    }

    public PelriDorAdapter(ItemLoader provider, HomefeedViewHolderFactory viewHolderFactory, FlowListener itemsProvider, Odyssey odyssey, ArticleLayoutManager bookmarkTracker, ArticleHtmlController.ViewMode mode, boolean init, Runnable onAttached, Runnable onDetached, FeedItem selectedItem) {
        this.provider = provider;
        this.viewHolderFactory = viewHolderFactory;
        this.listener = itemsProvider;
        this.odyssey = odyssey;
        this.bookmarkTracker = bookmarkTracker;
        this.mode = mode;
        this.onAttached = onAttached;
        this.onDetached = onDetached;
        this.selectedItem = selectedItem;

        // Reads the application context through AppComponent2, so that component must be ready
        // before any adapter is built.
        this.initPaginator();

        // Stable ids require each row to keep one unique id; they come from ViewItem.getId in
        // getItemId.
        this.setHasStableIds(true);

        // The first load runs only after every field is set, because load reads the provider and
        // the callbacks use the adapter.
        if (init) {
            refresh();
        }
    }

    /**
     * Sends no change notification; reset(false) calls notifyDataSetChanged right after this.
     */
    public void clear() {
        this.displayItems.clear();
        this.items.clear();
    }

    /**
     * Maps one page of feed items to rows by view mode; suf and kw are used only in the last,
     * non-large-screen branch, and load and appendItems pass "" and null.
     */
    public List<ViewItem> createViewItems(List<FeedItem> articles, String suf, List<String> kw) {
        // PelriDor and Profile modes, and Bookmarks on a small screen below, get one plain
        // ViewItem per feed item with no layout work.
        if (this.mode == ArticleHtmlController.ViewMode.PelriDor || this.mode == ArticleHtmlController.ViewMode.Profile){
            List<ViewItem> res = new ArrayList<>(articles.size());
            for (FeedItem item : articles) {
                res.add(new ViewItem(item));
            }
            return res;
        } else if (this.mode == ArticleHtmlController.ViewMode.Bookmarks && !UiUtils.isLargeScreen()) {
            List<ViewItem> res = new ArrayList<>(articles.size());
            for (FeedItem item : articles) {
                res.add(new ViewItem(item));
            }
            return res;
        } else if (this.mode == ArticleHtmlController.ViewMode.Bookmarks) {
            List<ViewItem> items = new ArrayList<>(articles.size());

            for (FeedItem feedItem : articles) {
                if (feedItem.getType() == 2) {
                    if (feedItem instanceof ArticleItem) {
                        ArticleItem ai = (ArticleItem) feedItem;
                        if (ai.article.lead == null) {
                            ai.article.lead = bookmarkTracker.buildLead(ai.article);
                        }
                        ArticleViewItem vi = new ArticleViewItem(ai);
                        vi.setLayoutType(2);
                        items.add(vi);
                        continue;
                    }
                } else if (feedItem instanceof ArticleFlowItem) {
                    items.add(new SectionViewItem(feedItem));
                    continue;
                }
                items.add(new ViewItem(feedItem));
            }
            return items;
        } else {
            //Determine if we should use large screen optimized flow
            boolean largeScreenSpecific = UiUtils.isLargeScreen() && this.mode != ArticleHtmlController.ViewMode.Search;
            if (largeScreenSpecific) {

                // True while at most one row is shown, for example only the LoadingViewItem that
                // addLoadingFooter puts into an empty list.
                boolean isFirstPage = displayItems.size() <= 1;

                //Check if any item is a pressed article
                boolean pressedArticles = false;
                for (FeedItem feedItem : articles) {
                    // A single type-6 item anywhere in the page sets reprocessAll for the whole
                    // pass below.
                    if (feedItem.getType() == 6) {
                        pressedArticles = true;
                    }
                }

                List<Integer> types = null;

                // Only the first page of a CategoryFeed uses the section's layout types for the
                // current orientation; when none are stored the list is empty, and applyLayouts is
                // then skipped.
                if ((provider instanceof CategoryFeed) && isFirstPage) {
                    HomeFeedSection section = ((CategoryFeed)provider).section;

                    int orientation = AppComponent2.current().appContext.getResources().getConfiguration().orientation;

                    List<Integer> orientations = section.layoutsByOrientation.get(orientation);
                    if (orientations == null) {
                        orientations = new ArrayList<>();
                    }

                    types = orientations;
                }

                List<FeedItem> reprocessedItems = new ArrayList<>();

                //Merge previous and current feed items to reprocess the state of last page
                List<FeedItem> allFeedItems = new ArrayList<>();
                allFeedItems.addAll(items);
                allFeedItems.addAll(articles);

                items.clear();

                // A MyLibraryLoader provider, or any type-6 item in the page, makes fillPage
                // reprocess all items.
                boolean reprocessAll = pressedArticles || (provider instanceof MyLibraryLoader);

                LayoutPaginator pager = this.pager;
                ArrayList<ViewItem> viewItems = new ArrayList<>();
                int index = 0;
                // Items other than type 2 become one row each, except type 9, which is dropped; a
                // type-2 item starts a run of articles that ends at runEnd, as returned by
                // findArticleRunEnd.
                while (index < allFeedItems.size()) {
                    int type = allFeedItems.get(index).getType();
                    if (type != 2) {
                        if (type != 9) {
                            viewItems.add(new ViewItem(allFeedItems.get(index)));
                        }
                        index++;
                        continue;
                    }
                    int runEnd = pager.findArticleRunEnd(allFeedItems, index);
                    // An AdItem directly after the run, if any, is handed to fillPage.
                    AdItem adItem = allFeedItems.size() > runEnd && allFeedItems.get(runEnd) instanceof AdItem ? (AdItem) allFeedItems.get(runEnd) : null;
                    if (types != null && !types.isEmpty()) {
                        // applyLayouts returns how many items it consumed, moving index forward
                        // within the run.
                        index += pager.applyLayouts(viewItems, allFeedItems, types);
                    }
                    // When the predefined layouts consumed the whole run, fillPage is skipped;
                    // otherwise the remaining type-2 items are filled first with layout 1 and then
                    // with layout 2.
                    if (index < runEnd) {
                        List<FeedItem> runArticles = new ArrayList<>();
                        for (FeedItem feedItem : allFeedItems.subList(index, runEnd)) {
                            if (feedItem.getType() == 2) {
                                runArticles.add(feedItem);
                            }
                        }
                        pager.fillPage(viewItems, 1, runArticles, reprocessedItems, adItem, reprocessAll);
                        pager.fillPage(viewItems, 2, runArticles, reprocessedItems, adItem, reprocessAll);
                        index = runEnd;
                    }
                }

                // Only the items the paginator put in reprocessedItems are carried into the next
                // page's merge.
                items.addAll(reprocessedItems);

                return viewItems;
            } else {
                // Small screens and Search mode: one row per feed item, where each type-2
                // ArticleItem gets a lead if missing plus a suffix, and becomes an
                // ArticleViewItem.
                List<ViewItem> res = new ArrayList<>(articles.size());

                for (FeedItem item : articles) {
                    ViewItem vi;
                    if (item.getType() == 2 && item instanceof  ArticleItem) {
                        ArticleItem ai = (ArticleItem)item;
                        if (ai.article.lead == null) {
                            ai.article.lead = bookmarkTracker.buildLead(ai.article);
                        }
                        // Search results take their suffix from the searched text, and keywords stay
                        // unchanged.
                        if (provider instanceof SearchLoader) {
                            ai.article.suffix = ((SearchLoader) provider).searchParams.o();
                        } else {
                            ai.article.suffix = suf;
                            ai.article.keywords = kw;
                        }
                        vi = new ArticleViewItem(ai);
                    } else {
                        vi = new ViewItem(item);
                    }

                    res.add(vi);
                }

                return res;
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.displayItems.size();
    }

    @Override
    public long getItemId(int p) {
        return this.displayItems.get(p).getId();
    }

    @Override
    public int getItemViewType(int forItem) {
        return this.displayItems.get(forItem).getViewType();
    }


    /**
     * Mutates and returns the same list. This only applies to modes other than PelriDor, Profile
     * and Bookmarks.
     */
    public List<ViewItem> applyDecorations(List<ViewItem> visualItems) {
        // PelriDor, Profile and Bookmarks rows pass through unchanged.
        if (this.mode != ArticleHtmlController.ViewMode.PelriDor &&
                this.mode != ArticleHtmlController.ViewMode.Profile &&
                this.mode != ArticleHtmlController.ViewMode.Bookmarks) {
            // True while an open layout-1 article waits for its partner; every row whose layout is
            // not 1 resets it.
            boolean lastArticleSingle = false;

            for (int i = 0; i < visualItems.size(); i++) {
                ViewItem previousItem = null;

                if (i > 0) {
                    previousItem = visualItems.get(i - 1);
                }

                ViewItem currentItem = visualItems.get(i);

                if (currentItem instanceof ArticleViewItem) {
                    int previousType = previousItem != null ? previousItem.getViewType() : -1;
                    // An article that follows a row of view type 10 or 12 is forced to full layout
                    // 2 with separator type 101.
                    if (previousType == 10 || previousType == 12) {
                        currentItem.setLayoutType(2);
                        ((ArticleViewItem) currentItem).separatorType = 101;
                    }
                }

                /*
                 * Light item logic
                 * */
                if (currentItem.getLayoutType() != 1) {
                    lastArticleSingle = false;
                } else if (i == (visualItems.size() - 1)) {
                    //Check that item is last
                    if (!lastArticleSingle) {
                        currentItem.setLayoutType(2);
                    }
                } else if (currentItem.getLayoutType() == 1) {
                    // A layout-1 article pairs with the next one. For layouts 1,1,1 the flag
                    // becomes true at the first, false at the second, and the third, being last
                    // and unpaired, is set to 2, giving 1,1,2. An unpaired layout-1 article
                    // followed by a layout-2 row also becomes 2.
                    if (visualItems.get(i + 1).getLayoutType() == 2 && !lastArticleSingle) {
                        currentItem.setLayoutType(2);
                    } else {
                        lastArticleSingle = !lastArticleSingle;
                    }
                }
            }

            // Second pass: adjacent layout-1 articles share a row, and layout-2 articles get the
            // full padding.
            for (int i = 0; i < visualItems.size(); i++) {
                ViewItem currentItem = visualItems.get(i);

                if (currentItem instanceof ArticleViewItem) {

                    if (currentItem.getLayoutType() == 1) {

                        if (i < visualItems.size() - 1) {
                            //if it is not the last item and the next one is a complex item
                            if (visualItems.get(i + 1).getLayoutType() == 1) {

                                ArticleItem complexItem = (ArticleItem) currentItem.feedItem;
                                ArticleItem nextComplex = (ArticleItem) visualItems.get(i + 1).feedItem;

                                // Only the first article of a pair draws the split line.
                                complexItem.splitLine = true;
                                nextComplex.splitLine = false;

                                if (complexItem.article.getTitle() != null && nextComplex.article.getTitle() != null) {
                                    String typeOne = complexItem.article.getTitle().type;
                                    String typeTwo = nextComplex.article.getTitle().type;

                                    // Each half of a pair gets half the tracker's padding and a
                                    // span of one column; this is set only when both articles have
                                    // a title.
                                    int padding = this.bookmarkTracker.itemPadding / 2;

                                    complexItem.padding = padding;
                                    nextComplex.padding = padding;

                                    complexItem.columnSpan = 1;
                                    nextComplex.columnSpan = 1;
                                }

                                // Skips the partner so it is not treated as the start of a new
                                // pair.
                                i++;
                                continue;
                            }
                        }
                    }

                    if (currentItem.getLayoutType() == 2) {
                        ArticleItem articleItem = (ArticleItem) currentItem.feedItem;

                        int padding = this.bookmarkTracker.itemPadding;
                        articleItem.padding = padding;
                    }
                }
            }
        }

        return visualItems;
    }

    /**
     * Removes the first row whose article display name or flow-item id equals title; if nothing
     * matches, nothing changes.
     */
    public void removeItem(String title) {
        ViewItem item = null;
        for (ViewItem listItem : this.displayItems) {
            if (listItem.feedItem instanceof ArticleItem) {
                ArticleItem ai = (ArticleItem)listItem.feedItem;
                Article a = ai.article;
                // Matches on getDisplayName but asks the provider to remove by getTitleOrName.
                if (a.getDisplayName().equals(title)) {
                    item = listItem;
                    provider.removeItem(a.getTitleOrName());
                    break;
                }
            }

            if (listItem.feedItem instanceof ArticleFlowItem) {
                String id = ((ArticleFlowItem) listItem.feedItem).id;
                if (id.equals(title)) {
                    item = listItem;
                    provider.removeItem(id);
                    break;
                }
            }
        }

        if (item != null) {
            // The index is read before removal so notifyItemRemoved gets the old position.
            int index = this.displayItems.indexOf(item);
            this.displayItems.remove(item);
            this.notifyItemRemoved(index);
        }
    }

    /**
     * Returns null for an index out of range or a row with no article; for a GroupItem it returns
     * its first entry's article.
     */
    public Article getArticleAt(int index) {
        if (index >= 0 && index < this.displayItems.size()) {
            FeedItem item = this.displayItems.get(index).feedItem;
            if (item instanceof ArticleItem) {
                ArticleItem ai = (ArticleItem)item;
                return ai.article;
            }
            if (item instanceof GroupItem) {
                Article a = ((GroupItem) item).items.get(0).article;
                return a;
            }
        }
        return null;
    }

    /**
     * Compares by getTitleOrName, and a group matches if any entry does. A null article or no
     * match returns 0, the same as a match at row 0.
     */
    public int indexOfArticle(Article a) {
        if (a == null) {return 0;}
        for (int i = 0; i < this.displayItems.size(); i++) {
            FeedItem item = this.displayItems.get(i).feedItem;
            if (item instanceof ArticleItem) {
                ArticleItem other = (ArticleItem)item;
                if (a.getTitleOrName().equals(other.article.getTitleOrName())) {
                    return i;
                }
            } else if (item instanceof GroupItem) {
                List<GroupItem.Entry> articleItems = ((GroupItem) item).items;
                for (GroupItem.Entry ai: articleItems) {
                    if (a.getTitleOrName().equals(ai.article.getTitleOrName())) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Position of the article in the provider's own list, compared by getTitleOrName, or -1 if
     * absent.
     */
    public int indexInSource(Article a) {
        for (int i = 0; i < this.provider.getArticles().size(); i++) {
            Article other = (Article) this.provider.getArticles().get(i);
            if (a.getTitleOrName().equals(other.getTitleOrName())) {
                return i;
            }
        }
        return -1;
    }

    public ViewItem getItem(int index) {
        return this.displayItems.get(index);
    }

    /**
     * Only a LoadingFooterItem counts; the full-list LoadingViewItem that addLoadingFooter puts
     * into an empty list does not.
     */
    public boolean hasLoadingFooter() {
        if (this.displayItems.size() > 0) {
            return this.displayItems.get(this.displayItems.size() - 1) instanceof LoadingFooterItem;
        } else {
            return false;
        }
    }

    public void initPaginator() {
        Context c = AppComponent2.current().appContext;
        // Uses the display size and orientation at the time of the call.
        this.pager = new LayoutPaginator(c, UiUtils.getDisplaySize(c), c.getResources().getConfiguration().orientation);
    }

    /**
     * Turns the whole list into a single-value Observable for flatMap in load; a null list throws
     * NullPointerException with the message "item is null".
     */
    public io.reactivex.Observable<List<FeedItem>> wrapItems(final List<FeedItem> arr) {
        Objects.requireNonNull(arr, "item is null");
        return new ObservableJust<>(arr);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from the factory as an ArticleViewHolder, so the cast holds.
        onBindViewHolder((ArticleViewHolder) holder, position);
    }

    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        // clear disposes running loads so no result reaches a detached adapter, and it keeps the
        // composite usable for later loads, unlike dispose.
        this.disposables.clear();
        this.provider.onPrepare();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(final RecyclerView.ViewHolder holder) {
        ArticleViewHolder a = (ArticleViewHolder)holder;
        super.onViewDetachedFromWindow(a);
        // A recycled holder starts with no placeholder height and no remembered parallax height.
        if (a.placeholderView != null) {
            a.setPlaceholderHeight(0);
        }
        a.lastParallaxHeight = -1;
    }

    public void addLoadingFooter() {
        // Replaces any existing footer, so at most one LoadingFooterItem sits at the tail.
        if (this.hasLoadingFooter()) {
            this.removeFooter();
        }

        if (this.displayItems.isEmpty())
            this.displayItems.add(new LoadingViewItem());
        else
            this.displayItems.add(new LoadingFooterItem());
        // RecyclerView throws IllegalStateException when notified during layout or scroll; such an
        // exception is printed here and the new row stays in displayItems.
        try {
            this.notifyItemInserted(this.displayItems.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addEndFooter() {
        // The loading footer is removed even when the provider is not finished, in which case no
        // end row follows.
        if (this.hasLoadingFooter()) {
            this.removeFooter();
        }
        if (!provider.isFinished()) {
            return;
        }
        this.displayItems.add(new EndOfListViewItem());
        this.notifyItemInserted(this.displayItems.size() - 1);
    }

    public synchronized void refresh() {
        // With reset false, this does nothing while a load runs or after the provider is finished.
        this.load(false, false);
    }

    /**
     * A load in progress or a finished provider blocks the call unless reset is true. A silent
     * load neither sets isLoading nor shows a footer, so another load can start while it runs.
     */
    public synchronized void load(boolean reset, final boolean silent) {
        if (isLoading || provider.isFinished()) {
            if (!reset) {
                return;
            }
        }

        if (!silent) {
            isLoading = true;
            if (!reset) {
                this.addLoadingFooter();
            }
        }

        io.reactivex.Observable<List<FeedItem>> source = provider.loadAll();
        io.reactivex.Scheduler scheduler = Schedulers.computation();
        // createViewItems and applyDecorations run on a computation thread and read displayItems
        // and change items there; MultiTypeCallback gets the decorated rows on the main thread
        // together with the silent flag.
        this.disposables.add(source.observeOn(scheduler)
                .flatMap(this::wrapItems)
                .observeOn(scheduler)
                .map(feedItems -> createViewItems(feedItems, "", null))
                .map(this::applyDecorations)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MultiTypeCallback(this, silent), new CallbackDispatcher(this), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    public void onItemsLoaded(List<ViewItem> items) {

    }

    /**
     * Rebuilds rows for every item the provider holds and appends only those past the ones already
     * shown, minus atPosition.
     */
    public void appendItems(int atPosition) {
        List<FeedItem> source = provider.getItems();

        //Create view items for new list items
        List<ViewItem> target = this.createViewItems(source, "", null);
        //Apply decorations on the elements
        target = this.applyDecorations(target);

        //Stop when the last shown item has the type of the selected item
        if (this.selectedItem != null && this.displayItems.size() > 0) {
            ViewItem last = this.displayItems.get(this.displayItems.size() - 1);
            if (last.getViewType() == this.selectedItem.getType()) {
                return;
            }
        }

        // Computed without a loading footer, so the footer does not shift it.
        int startPosition = this.displayItems.size() - (this.hasLoadingFooter() ? 1 : 0) - atPosition;

        // An empty list, or an offset that reaches the whole list, appends nothing.
        if (startPosition > 0 && target.size() > startPosition) {
            // Setting isLoading first lets removeFooterIfLoading drop the footer before the new
            // rows are added.
            isLoading = true;
            this.removeFooterIfLoading();

            for (int itemIndex = startPosition; itemIndex < target.size(); itemIndex++) {
                ViewItem item = target.get(itemIndex);
                this.displayItems.add(item);
            }

            this.notifyItemRangeInserted(startPosition + atPosition, this.displayItems.size() - startPosition - atPosition);

            this.addEndFooter();
            isLoading = false;
        }

    }

    /**
     * Without init the list empties visibly and the next load shows a full-list loading row; with
     * init the current rows stay and the reload is silent. In both cases load gets reset false, so
     * no new load starts while one is running.
     */
    public void reset(boolean init) {
        if (!init) {
            this.clear();
            this.provider.clearItems();
            this.provider.reset();
            this.notifyDataSetChanged();
        } else {
            this.provider.clearItems();
            this.provider.reset();
        }
        load(false, init);
    }



    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return viewHolderFactory.createViewHolder(parent, type);
    }

    /**
     * Removes the last row without checking it, so callers must make sure it is a footer; an empty
     * list throws.
     */
    public void removeFooter() {
        int index = this.displayItems.size() - 1;
        this.displayItems.remove(index);
        try {
            this.notifyItemRemoved(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When one row remains, the whole list is redrawn as well.
        if (this.displayItems.size() == 1) {
            this.notifyDataSetChanged();
        }
    }

    public void onBindViewHolder(final ArticleViewHolder ah, int position) {
        Service service = this.provider.service;
        FeedItem feedItem = this.displayItems.get(position).feedItem;
        // A row binds only when the provider has a service and the row has a feed item.
        if (service != null && feedItem != null) {
            ah.bind(service, feedItem, this.listener, this.odyssey, this.bookmarkTracker, this.mode);
            // Example: with 30 rows and pageSize 20, binding position 11 leaves 19 rows, so the
            // next page is requested.
            if (this.displayItems.size() - position < this.pageSize) {
                if (!isLoading) {
                    // Posted to the item view so refresh runs after the current bind pass rather
                    // than during RecyclerView layout.
                    ah.itemView.post(this::refresh);
                }
            }
        }

        if (ah instanceof ShowMoreViewHolder) {
            TextView showMore = ((ShowMoreViewHolder) ah).showMoreButton;

            if (showMore != null) {
                // A new listener is set on each bind, replacing the one from the holder's previous
                // use.
                showMore.setOnClickListener(new ShowMoreClickListener(this));
            }
        }
    }

    public void removeFooterIfLoading() {
        if (isLoading) {
            if (this.hasLoadingFooter()) {
                this.removeFooter();
            }
        }
    }
}
