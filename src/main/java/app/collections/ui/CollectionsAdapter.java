/*
 * Lists collections in a RecyclerView, with optional extra rows around them. An optional pages
 * header sits at row 0: a page picker, or a page-set summary when no CommentsTarget was given. It
 * is followed by a create row, the first-section collections, and, when other types exist, a
 * section header and the shared collections. Checkbox choices are kept in the adapter's sets, and
 * the default collection is preselected when nothing else is. Taps are published as
 * CollectionEvent codes on EventBus rather than handled here. Subclasses change behaviour through
 * isCheckmarkHidden, getAddLabelRes, canReveal and createCollectionHolder.
 */
package app.collections.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.model.IssueInfo;
import app.books.reader.MiscUtilsKt;
import comments.CommentsTarget;
import pages.PageEntry;
import app.di3.AppComponent;
import app.events.CollectionEvent;
import app.events.PageSelectionEvent;
import app.reading.view.BaseViewHolder;
import app.reading.view.RecyclableAdapter;
import app.rx.EventBus;
import app.ui.UiUtils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import com.evsanor.dravino.android.view.PagesView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;

public class CollectionsAdapter extends RecyclableAdapter {
    /**
     * Shared formatter with a fixed US locale, used for the date in the page-set summary row.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    public List<Collection> collections;
    /**
     * Rebuilt from the collections' selected flags on each updateCollections call.
     */
    public Set<Collection> selectedCollections = new HashSet();
    /**
     * Drives the row checkboxes. It is not cleared in updateCollections, so checks made by the
     * user survive a list update.
     */
    public Set<Collection> checkedCollections = new HashSet();
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * True when the default collection was added only because nothing else was selected.
     * Unchecking any box clears it.
     */
    public boolean defaultSelected;
    /**
     * Counts collections of type 1 or 2. The row arithmetic in bind and getItemViewType assumes
     * these come first in the list.
     */
    public int firstSectionSize;
    /**
     * Created once and then returned for every page-picker row, so its cached pageSetId persists
     * across rebinds.
     */
    public PagesViewHolder pagesHolder;
    public boolean pageSetMode;
    public IssueInfo pageSet;
    /**
     * Stored by reference, so the page selections written by the picker are visible to whoever
     * passed this set in.
     */
    public Set<Integer> selectedPages;
    public CommentsTarget issueInfo;
    public boolean showPagesHeader;
    public boolean showSharedSection;
    /**
     * One instance is shared by every collection row and passed into each bind.
     */
    public final com.chauthai.swipereveallayout.b_2 swipeState;

    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        public TextView amount;
        public View contentView;
        public View deleteButton;
        public View divider;
        public TextView labelName;
        public View moreButton;
        public SwipeRevealLayout revealLayout;
        public ImageView selectedIcon;
        public CheckBox selection;

        public void onDetailsClicked(Collection collection) {
            // The collections picker opens the tapped collection (CollectionsResultConsumer).
            EventBus.instance.events.onNext(new CollectionEvent(4, collection));
        }

        public CollectionViewHolder(View itemView) {
            super(itemView);
            this.labelName = (TextView) itemView.findViewById(R.id.label_name);
            this.amount = (TextView) itemView.findViewById(R.id.amount);
            this.divider = itemView.findViewById(R.id.divider);
            this.selection = (CheckBox) itemView.findViewById(R.id.selection);
            this.deleteButton = itemView.findViewById(R.id.delete);
            this.moreButton = itemView.findViewById(R.id.more);
            this.revealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.collection_view);
            this.contentView = itemView.findViewById(R.id.content_view);
            this.selectedIcon = (ImageView) itemView.findViewById(R.id.is_selected);
        }

        public void bind(int pos, com.chauthai.swipereveallayout.b_2 swipeLayoutManager) {
            // Maps an adapter row to a list index. Example: with the pages header shown and
            // firstSectionSize 3, row 6 gives 6-1-1=4, and because 6 > 4 it steps back over the
            // section header to index 3.
            int position = (pos - 1) - (CollectionsAdapter.this.showPagesHeader ? 1 : 0);
            if (CollectionsAdapter.this.showSharedSection && pos > CollectionsAdapter.this.firstSectionSize + 1) {
                position--;
            }
            Collection collection = (Collection) CollectionsAdapter.this.collections.get(position);
            collection.position = pos;
            this.labelName.setText(collection.name);
            this.amount.setText(collection.amount);
            // A row shows as checked when the user checked it, or when it is the default and
            // defaultSelected is still true.
            this.selection.setChecked(CollectionsAdapter.this.checkedCollections.contains(collection) || (collection.isDefault() && CollectionsAdapter.this.defaultSelected));
            // 0 is VISIBLE and 4 is INVISIBLE. The divider is hidden only on a type-3 row that
            // directly follows a type-2 row.
            this.divider.setVisibility((position <= 0 || collection.type != 3 || ((Collection) CollectionsAdapter.this.collections.get(position - 1)).type != 2) ? 0 : 4);
            this.selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is handled after the box has toggled, so isChecked already gives
                    // the new state.
                    if (CollectionViewHolder.this.selection.isChecked()) {
                        CollectionsAdapter.this.selectedCollections.add(collection);
                        CollectionsAdapter.this.checkedCollections.add(collection);
                    } else {
                        CollectionsAdapter.this.selectedCollections.remove(collection);
                        CollectionsAdapter.this.checkedCollections.remove(collection);
                        CollectionsAdapter.this.defaultSelected = false;
                    }
                    // Code 5 carries no collection; it only signals that the selection changed.
                    EventBus.instance.events.onNext(new CollectionEvent(5, null));
                }
            });
            // Lock swiping for collections that cannot be revealed.
            if (!CollectionsAdapter.this.canReveal(collection) || collection.isLocked() || collection.type == 3) {
                // Once added, an id stays locked for later binds too, because the lock check below
                // reads the same set.
                String[] lockedIds = {collection.id};
                swipeLayoutManager.c.addAll(Arrays.asList(lockedIds));
                for (String lockedId : lockedIds) {
                    SwipeRevealLayout layout = swipeLayoutManager.b.get(lockedId);
                    if (layout != null) {
                        layout.setLockDrag(true);
                    }
                }
            }
            // Attach the reveal layout to the swipe state and restore its open/closed state.
            String id = collection.id;
            if (this.revealLayout.v < 2) {
                this.revealLayout.requestLayout();
            }
            // Removing this layout from whatever id it was stored under first keeps a recycled
            // holder from staying mapped to its previous collection.
            swipeLayoutManager.b.values().remove(this.revealLayout);
            swipeLayoutManager.b.put(id, this.revealLayout);
            this.revealLayout.i = true;
            this.revealLayout.r.a();
            this.revealLayout.setDragStateChangeListener(new com.chauthai.swipereveallayout.a_2(swipeLayoutManager, id, this.revealLayout));
            if (!swipeLayoutManager.a.containsKey(id)) {
                swipeLayoutManager.a.put(id, 0);
                this.revealLayout.e(false);
            } else {
                int state = swipeLayoutManager.a.get(id).intValue();
                if (state != 0 && state != 1 && state != 4) {
                    this.revealLayout.g(false);
                } else {
                    this.revealLayout.e(false);
                }
            }
            // Reapplied on every bind, because a recycled layout may still carry the lock of the
            // row it showed before.
            this.revealLayout.setLockDrag(swipeLayoutManager.c.contains(id));
            // The delete button is shown only for type-2 collections; any other type gets 8, which
            // is GONE.
            this.deleteButton.setVisibility(collection.type != 2 ? 8 : 0);
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.instance.events.onNext(new CollectionEvent(0, collection, null));
                }
            });
            this.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is refreshed before code 3 is published for the collection.
                    CollectionViewHolder.this.revealLayout.e(true);
                    CollectionsAdapter.this.notifyItemChanged(pos);
                    EventBus.instance.events.onNext(new CollectionEvent(3, collection, null));
                }
            });
            this.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectionViewHolder.this.onDetailsClicked(collection);
                }
            });
            // The base isCheckmarkHidden returns false, so here the icon is always GONE; a
            // subclass returning true makes it visible.
            this.selectedIcon.setVisibility(!CollectionsAdapter.this.isCheckmarkHidden(collection) ? 8 : 0);
        }
    }

    public class CreateCollectionViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public CreateCollectionViewHolder(View view) {
            super(view);
            this.label = (TextView) view;
        }
    }

    public class PageSetSummaryViewHolder extends BaseViewHolder {
        public TextView dateView;
        public TextView pagesLabel;
        public TextView titleView;
        public ImageView thumbnail;

        public PageSetSummaryViewHolder(View view) {
            super(view);
            this.pagesLabel = (TextView) view.findViewById(R.id.pages);
            this.titleView = (TextView) view.findViewById(com.appboy.R.id.title);
            this.dateView = (TextView) view.findViewById(R.id.date);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }

        @Override
        public void bind() {
        }
    }

    public class PagesViewHolder extends BaseViewHolder {
        public String pageSetId;
        public TextView pagesCountLabel;
        public PagesView pagesView;
        public TextView issueLabel;

        public PagesViewHolder(View view) {
            super(view);
            this.pagesView = (PagesView) view.findViewById(R.id.page_set_view);
            this.issueLabel = (TextView) view.findViewById(R.id.issue);
            this.pagesCountLabel = (TextView) view.findViewById(R.id.pages);
            this.pagesView.setListener(new PagesView.SelectionListener() {
                @Override
                public void onSelectionChanged(Set<Integer> set) {
                    // Clearing and refilling keeps the same set object, which the adapter shares
                    // with its caller, instead of replacing it.
                    CollectionsAdapter.this.selectedPages.clear();
                    CollectionsAdapter.this.selectedPages.addAll(set);
                    PagesViewHolder.this.updatePageCount(set);
                    EventBus.instance.events.onNext(new PageSelectionEvent());
                }
            });
        }

        @Override
        public void bind() {
            this.pagesView.disposables.clear();
        }

        public void updatePageCount(Set<Integer> set) {
            // An empty selection asks the user to pick a page. One page uses a fixed string, and
            // larger counts are formatted into pages_selected.
            if (set.isEmpty()) {
                this.pagesCountLabel.setText(R.string.select_page);
            } else if (set.size() == 1) {
                this.pagesCountLabel.setText(R.string.page_selected);
            } else {
                this.pagesCountLabel.setText(AppComponent.current().appContext.getString(R.string.pages_selected, String.valueOf(set.size())));
            }
        }
    }

    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView sectionTitle;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            this.sectionTitle = (TextView) itemView;
        }
    }

    /**
     * Hook for subclasses; when it returns true the selected icon is shown on a row.
     */
    public boolean isCheckmarkHidden(Collection collection) {
        return false;
    }

    public int getAddLabelRes() {
        return R.string.add_to_collection;
    }

    /**
     * Hook for subclasses. It is also called with null to decide whether the create row is shown
     * at all.
     */
    public boolean canReveal(Collection collection) {
        return true;
    }

    public RecyclerView.ViewHolder createCollectionHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CollectionViewHolder(inflater.inflate(R.layout.labels_list_label, parent, false));
    }

    /**
     * Recomputes the selection and section layout from a new list. If several collections are the
     * default, the last one is kept. Example: with [A default, B selected] only B is selected and
     * defaultSelected stays false.
     */
    public final void updateCollections(List<Collection> collections) {
        this.collections = collections;
        this.selectedCollections.clear();
        this.firstSectionSize = 0;
        this.showSharedSection = false;
        Collection defaultCollection = null;
        for (Collection collection : this.collections) {
            if (collection.selected) {
                this.selectedCollections.add(collection);
                this.checkedCollections.add(collection);
            }
            // Types 1 and 2 count toward the first section; any other type means a shared section
            // header is needed.
            if (collection.type == 2 || (collection.type == 1)) {
                this.firstSectionSize++;
            } else {
                this.showSharedSection = true;
            }
            if (collection.isDefault()) {
                defaultCollection = collection;
            }
        }
        // The default is preselected only when no collection arrived with its selected flag set.
        boolean z = defaultCollection != null && this.selectedCollections.size() == 0;
        this.defaultSelected = z;
        if (this.defaultSelected) {
            this.selectedCollections.add(defaultCollection);
            this.checkedCollections.add(defaultCollection);
        }
    }

    public CollectionsAdapter(List<Collection> collections, IssueInfo pageSet2, Set<Integer> selectedPages2, CommentsTarget issueInfo2, boolean showPagesHeader2) {
        updateCollections(collections);
        this.pageSet = pageSet2;
        this.selectedPages = selectedPages2;
        this.issueInfo = issueInfo2;
        // With no CommentsTarget the header row is the summary (type 4) instead of the page picker
        // (type 3).
        this.pageSetMode = issueInfo2 == null;
        this.showPagesHeader = showPagesHeader2;
        this.swipeState = new com.chauthai.swipereveallayout.b_2();
        this.swipeState.d = true;
    }

    @Override
    public int getItemCount() {
        // Example: 5 collections with both the shared header and the pages header gives 5+1+1+1 =
        // 8 rows.
        return this.collections.size() + 1 + (this.showSharedSection ? 1 : 0) + (this.showPagesHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is checked first, so with the pages header shown the create row moves to row 1 and
        // the section header to firstSectionSize+2.
        int off = this.showPagesHeader ? 1 : 0;
        if (position == 0 && off != 0) {
            return this.pageSetMode ? 4 : 3;
        }
        if (this.showSharedSection && position == this.firstSectionSize + 1 + off) {
            return 2;
        }
        if (position == off) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            CreateCollectionViewHolder viewHolder = (CreateCollectionViewHolder) holder;
            viewHolder.label.setTextColor(AppComponent.current().appContext.getResources().getColor(R.color.dravino_main_green));
            // Unit 2 is COMPLEX_UNIT_SP, so the size is 16sp.
            viewHolder.label.setTextSize(2, 16.0f);
            viewHolder.label.setText(R.string.create_new_collection);
            viewHolder.label.setPadding(UiUtils.dpToPx(20), UiUtils.dpToPx(16), UiUtils.dpToPx(20), UiUtils.dpToPx(16));
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            viewHolder.label.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            viewHolder.label.setOnClickListener(new CreateCollectionClickListener(viewHolder));
            if (canReveal(null)) {
                viewHolder.itemView.getLayoutParams().height = -2;
                viewHolder.itemView.setVisibility(0);
            } else {
                // When reveal is disabled the create row is collapsed to zero height and GONE, but
                // it still counts in getItemCount.
                viewHolder.itemView.getLayoutParams().height = 0;
                viewHolder.itemView.setVisibility(8);
            }
        } else if (holder.getItemViewType() == 2) {
            SectionHeaderViewHolder viewHolder2 = (SectionHeaderViewHolder) holder;
            int textRes = R.string.shared;
            // The add-label string is used only when the header sits directly after the optional
            // pages header; otherwise it reads "shared".
            if (position == (this.showPagesHeader ? 1 : 0)) {
                textRes = getAddLabelRes();
            }
            String label = AppComponent.current().appContext.getString(textRes).toUpperCase();
            viewHolder2.sectionTitle.setTextSize(2, 12.0f);
            viewHolder2.sectionTitle.setText(label);
            viewHolder2.sectionTitle.setTextColor(MiscUtilsKt.getThemeColor(viewHolder2.sectionTitle.getContext(), android.R.attr.textColorSecondary));
            viewHolder2.sectionTitle.setBackgroundColor(MiscUtilsKt.getThemeColor(viewHolder2.sectionTitle.getContext(), R.attr.secondaryWindowBackground));
            viewHolder2.sectionTitle.setPadding(UiUtils.dpToPx(20), UiUtils.dpToPx(8), UiUtils.dpToPx(20), UiUtils.dpToPx(8));
            viewHolder2.sectionTitle.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        } else if (holder.getItemViewType() == 3) {
            PagesViewHolder viewHolder3 = (PagesViewHolder) holder;
            String str = "";
            // A page set supplies the title and date; otherwise they come from the first page of
            // the CommentsTarget.
            if (this.pageSet != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(this.pageSet.getTitle().toUpperCase());
                sb.append(", ");
                sb.append(this.pageSet.formatDate("dd MMM yyyy", Locale.getDefault()));
                str = sb.toString();
            } else if (this.issueInfo != null && this.issueInfo.pages != null && this.issueInfo.pages.get(0) != null) {
                PageEntry entry = (PageEntry) this.issueInfo.pages.get(0);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(entry.issueName.toUpperCase());
                sb2.append(", ");
                sb2.append(entry.issueDateText);
                str = sb2.toString();
            }
            viewHolder3.issueLabel.setText(str);
            // The picker shows the CommentsTarget's own selection when one exists, and otherwise
            // the adapter's set.
            Set<Integer> selection = this.issueInfo != null ? this.issueInfo.selectedPages : this.selectedPages;
            viewHolder3.updatePageCount(selection);
            viewHolder3.pagesView.setSelectedPages(selection);
            // The item is opened only when the view has no scroll pending.
            if (!viewHolder3.pagesView.pendingScroll) {
                if (this.pageSet != null) {
                    viewHolder3.pagesView.openLibraryItem(this.pageSet.getIssueId());
                } else if (viewHolder3.pageSetId != null) {
                    viewHolder3.pagesView.openLibraryItem(viewHolder3.pageSetId);
                    // Returning here skips the PageSelectionEvent, so it is published only on the
                    // first open or for a page set.
                    return;
                } else {
                    // Reaching this branch requires a CommentsTarget with at least one page, since
                    // there is no page set.
                    PageEntry entry2 = (PageEntry) this.issueInfo.pages.get(0);
                    // Built once from the first page and cached on the holder. With cid
                    // "X1", date "D" and page 7 the result is "X1D00000007001001", since %02d pads
                    // the page number to two digits.
                    viewHolder3.pageSetId = String.format(Locale.US, "%s%s000000%02d001001", new Object[]{entry2.cid, entry2.date, Integer.valueOf(entry2.pageNumber)});
                    viewHolder3.pagesView.openLibraryItem(viewHolder3.pageSetId);
                }
                EventBus.instance.events.onNext(new PageSelectionEvent());
            }
        } else if (holder.getItemViewType() == 4) {
            PageSetSummaryViewHolder viewHolder4 = (PageSetSummaryViewHolder) holder;
            viewHolder4.pagesLabel.setText(AppComponent.current().appContext.getString(R.string.count_pages, new Object[]{Integer.valueOf(this.selectedPages.size())}));
            if (this.pageSet != null) {
                viewHolder4.titleView.setText(this.pageSet.getTitle());
                viewHolder4.dateView.setText(dateFormat.format(this.pageSet.getDate()));
            }
            ThumbnailLoader loader = new ThumbnailLoader(viewHolder4);
            // The thumbnail is fetched on the io scheduler and delivered to the consumer on the
            // main thread; errors go to RxJava's missing-error handler.
            io.reactivex.disposables.Disposable disposable = new SingleFromCallable<>(loader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThumbnailConsumer(viewHolder4), Functions.ON_ERROR_MISSING);
            // Recreated if null, so bindings after a reset still have somewhere to keep their
            // subscription.
            if (this.disposables == null) {
                this.disposables = new io.reactivex.disposables.CompositeDisposable();
            }
            this.disposables.add(disposable);
        } else {
            ((CollectionViewHolder) holder).bind(position, this.swipeState);
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            holder = new CreateCollectionViewHolder(new TextView(parent.getContext()));
        } else if (viewType == 2) {
            holder = new SectionHeaderViewHolder(new TextView(parent.getContext()));
        } else if (viewType == 3) {
            // Only one page-picker holder ever exists; later type-3 requests get the same instance
            // back.
            if (this.pagesHolder == null) {
                this.pagesHolder = new PagesViewHolder(layoutInflater.inflate(R.layout.collection_dialog_pages, parent, false));
            }
            holder = this.pagesHolder;
        } else if (viewType != 4) {
            holder = createCollectionHolder(layoutInflater, parent);
        } else {
            holder = new PageSetSummaryViewHolder(layoutInflater.inflate(R.layout.new_pageset_summary, parent, false));
        }
        return holder;
    }

    @Override
    public String toString() {
        // Produces text such as " Adapter <class name> BookmarkCollectionsAdapter Count 8".
        StringBuilder sb = new StringBuilder();
        sb.append(" Adapter ");
        sb.append(getClass().getName());
        sb.append(" BookmarkCollectionsAdapter");
        String sb2 = sb.toString();
        StringBuilder sb3 = new StringBuilder();
        sb3.append(" Count ");
        sb3.append(getItemCount());
        return sb2 + sb3.toString();
    }
}
