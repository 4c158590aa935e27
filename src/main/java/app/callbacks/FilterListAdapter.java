/*
 * Builds and draws the rows of a library filter list. addToGroup sorts library items into
 * ItemGroup buckets by key, and addSection turns one holder into a single row that stands for
 * every item sharing its cid: it sets the new flag and the count, appends the row to the given
 * list, and strips those items from the group. onBindViewHolder then draws each row in entries
 * with its title, new label, count and download badge. The downloadedOnly flags choose between
 * publication-name titles, special backgrounds and no divider, or plain titles with a divider.
 */
package app.callbacks;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.NetworkUtils;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import products.ProductViewHolder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Renders my library filter list.
 */
public class FilterListAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * One row per adapter position; getItemCount and onBindViewHolder both read this list, so it
     * must be filled before the list is shown.
     */
    public List<MyLibraryItemData> entries = new ArrayList<>();
    public ItemListener listener;

    /**
     * Adapter-wide mode read at bind time for backgrounds and the divider; each row's own
     * downloadedOnly drives its supplement indicator instead.
     */
    public boolean downloadedOnly = false;

    public FilterListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Creates the bucket the first time a key is seen and adds a new holder for the item;
     * Hashtable throws NullPointerException on a null key.
     */
    public final void addToGroup(Hashtable<String, ItemGroup> groups, String key, MyLibraryItem item) {
        ItemGroup group = groups.get(key);
        if (group == null) {
            group = new ItemGroup();
            groups.put(key, group);
        }
        group.add(new LibraryItemHolder(item));
    }

    /**
     * In downloaded-only mode the row is titled with the first item's publication name, otherwise
     * with its title.
     */
    public final MyLibraryItemData addSection(List<MyLibraryItemData> entries, LibraryItemHolder itemHolder, ItemGroup restOfItems, boolean downloadedOnly) {
        MyLibraryItem first = itemHolder.item;
        MyLibraryItemData section = new MyLibraryItemData(0,
                downloadedOnly
                    ? first.publicationName : first.getTitle());

        //set if any of the similar redeemed issue is new
        for (LibraryItemHolder libraryItemHolder : restOfItems) {
            // Only items with the same cid as the chosen holder are checked; each item in the
            // group must have a non-null cid, since equals is called on it.
            if (!libraryItemHolder.item.getCid().equals(itemHolder.item.getCid())) {
                continue;
            }
            MyLibraryItem similar = libraryItemHolder.item;
            // An item makes the row new when it is fully loaded, not opened, not a region item and
            // not content-ready; the first such match sets isNew and ends the scan.
            if (similar.isFullyLoaded() && !similar.isOpened() && !similar.isRegion && !similar.isContentReady()) {
                section.isNew = true;
                break;
            }
        }

        String itemCid = itemHolder.item.getCid();
        //quantity of redeemed issues
        int quantity = 0;
        // Example: a group holding cid A (plain), A (region), A (excluded) and B gives quantity 1.
        // The chosen holder counts only if it is itself in the group.
        for (LibraryItemHolder iter : restOfItems) {
            if (itemCid.equals(iter.item.getCid()) && !iter.item.isRegion && !iter.item.isExcluded) {
                quantity++;
            }
        }

        section.count = quantity;
        section.item = itemHolder.item;
        section.downloadedOnly = downloadedOnly;
        entries.add(section);

        //Remove all items with the same "cid"
        String groupCid = itemHolder.item.getCid();

        // The index moves on only when nothing was removed, because remove(j) shifts the next
        // element into slot j. Example with cid A: [A, B, A] removes at 0 giving [B, A], keeps B
        // so j becomes 1, then removes A giving [B].
        for (int j = 0; j < restOfItems.size(); ) {
            LibraryItemHolder withSameCid = restOfItems.get(j);

            if (withSameCid.item.getCid().equals(groupCid)) {
                restOfItems.remove(j);
            } else {
                ++j;
            }
        }

        return section;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyLibraryItemData entry = entries.get(position);
        final FilterViewHolder itemHolder = (FilterViewHolder) holder;

        itemHolder.sectionTitle.setText(entry.title);

        // Rows are recycled, so the title background is cleared first; without this, a bottom
        // background from an earlier last row would stay on a reused view.
        itemHolder.titleContainer.setBackgroundResource(0);
        if (downloadedOnly) {
            // The first row gets the top background on its section view and the last row the
            // bottom background on its title; with a single entry only the first-row case runs.
            if (position == 0) {
                itemHolder.sectionView.setBackgroundResource(R.drawable.downloaded_filter_panel_category_top_bg);
            } else if (position == entries.size() - 1) {
                itemHolder.titleContainer.setBackgroundResource(R.drawable.downloaded_filter_panel_item_bottom_bg);
            }
            itemHolder.dividerView.setVisibility(View.GONE);
        } else {
            itemHolder.dividerView.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty treats null as empty, so a row with no title hides its section header.
        itemHolder.sectionView.setVisibility(!TextUtils.isEmpty(entry.title) ? View.VISIBLE : View.GONE);
        itemHolder.itemView.setOnClickListener(new com.appboy.ui.widget.a_2(this, entry));

        // Both badges start hidden because of recycling; the logo can then be set twice, and since
        // the download check runs last, its icon replaces the new label on a row that is both.
        itemHolder.badgeViews.logoView.setVisibility(View.INVISIBLE);
        itemHolder.badgeViews.descriptionView.setVisibility(View.INVISIBLE);

        SpannableStringBuilder ssb = new SpannableStringBuilder(entry.text);
        if (entry.isNew) {
            itemHolder.badgeViews.logoView.setImageResource(R.drawable.ic_i_label_new);
            itemHolder.badgeViews.logoView.setVisibility(View.VISIBLE);
        }
        // Both branches set the same title text; only the supplement indicator differs.
        if (entry.downloadedOnly) {
            itemHolder.titleSupplementIndicator.setVisibility(View.VISIBLE);
            itemHolder.badgeViews.titleView.setText(ssb, TextView.BufferType.SPANNABLE);
        } else {
            itemHolder.titleSupplementIndicator.setVisibility(View.GONE);
            itemHolder.badgeViews.titleView.setText(ssb, TextView.BufferType.SPANNABLE);
        }
        // A count of zero leaves the description hidden.
        if (entry.count > 0) {
            itemHolder.badgeViews.descriptionView.setText(String.format("%d", entry.count));
            itemHolder.badgeViews.descriptionView.setVisibility(View.VISIBLE);
        }

        // Region items always count as downloadable; others only when the catalog has a newer issue
        boolean showDownload = true;
        // Without an item or an issue date no download badge is shown. Example: a non-region item
        // dated earlier than its catalog item shows the badge if the network is connected; with no
        // catalog item or catalog date it stays hidden.
        if (entry.item != null && entry.item.getIssueDate() != null) {
            if (!entry.item.isRegion) {
                showDownload = false;
                if (entry.catalogItem != null && entry.catalogItem.issueDate != null) {
                    showDownload = entry.catalogItem.issueDate.after(entry.item.getIssueDate());
                }
            }
            if (showDownload && NetworkUtils.isNetworkConnected()) {
                itemHolder.badgeViews.logoView.setImageResource(R.drawable.ic_download_filled);
                itemHolder.badgeViews.logoView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout's root layout_* attributes are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.my_library_filter_list_item, null);
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    public interface ItemListener {
        void onItemClick(MyLibraryItemData item);
    }

    /**
     * Finds the row's views once per inflated view and wraps the same view in a ProductViewHolder
     * that supplies the logo, title and description views.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public View sectionView;
        public View dividerView;
        public View titleContainer;
        public TextView sectionTitle;
        public TextView titleSupplementIndicator;
        public ProductViewHolder badgeViews;

        public FilterViewHolder(View view) {
            super(view);
            sectionView = view.findViewById(R.id.section);
            dividerView = view.findViewById(R.id.divider);
            titleContainer = view.findViewById(R.id.title_container);
            sectionTitle = view.findViewById(R.id.sectionTitle);
            titleSupplementIndicator = view.findViewById(R.id.titleSupplementIndicator);
            badgeViews = new ProductViewHolder(view, 1);
        }
    }
}
