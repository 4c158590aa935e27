/*
 * A horizontally scrolling RecyclerView of publication covers, with an inner adapter that sizes
 * every cover and loads its image through Glide. The adapter reads itemWidth and itemHeight from
 * the enclosing view on each bind, so both should be set before items are bound. Glide requests
 * are cleared when a holder is recycled.
 */
package com.evsanor.dravino.android.reading.seltanix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

import java.util.List;

import app.articledetails.ViewActionListener;
import app.image.IssueImageRequest;
import app.newspaperlist.NewspaperViewHolder;
import app.seltanix.ui.FlowListener;
import app.ui.UiUtils;
import layout.ArticleLayoutManager;

/**
 * A horizontal row of publication covers under a feed's newspaper block. A tap on a cover opens
 * that publication through the feed's flowListener.
 */
public class NewspaperListView extends RecyclerView {

    public interface Listener {
    }

    public Listener listener;
    public FlowListener flowListener;
    public ArticleLayoutManager pageSize;
    public int itemWidth;
    public int itemHeight;

    public NewspaperListView(Context context) {
        this(context, null);
    }

    public NewspaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A horizontal list that is not reversed, so the first item sits at the start edge.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Tells RecyclerView that adapter changes don't alter the list's own size.
        setHasFixedSize(true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The covers of items, each itemWidth x itemHeight.
     */
    public class NewspaperAdapter extends RecyclerView.Adapter<NewspaperViewHolder> {
        public final NewspaperListView listView = NewspaperListView.this;
        public List<CatalogItem> items;

        @NonNull
        @Override
        public NewspaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cover.setAdjustViewBounds(true);
            NewspaperViewHolder holder = new NewspaperViewHolder(cover);
            // The click listener is attached once, when the holder is created, and gets the
            // adapter and holder rather than a fixed position.
            cover.setOnClickListener(new ViewActionListener(this, holder));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull NewspaperViewHolder holder, int position) {
            // Fresh layout params on each bind, so a change to itemWidth or itemHeight reaches
            // covers as they are rebound. An 8 dp margin on each side puts 16 dp between
            // neighbouring covers.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, itemHeight);
            int spacing = UiUtils.dpToPx(8);
            params.leftMargin = spacing;
            params.rightMargin = spacing;
            holder.coverView.setLayoutParams(params);
            IssueImageRequest request = new IssueImageRequest(items.get(position));
            // The image request asks for the same width the cover is laid out at.
            request.width = itemWidth;
            request.loadInto(holder.coverView).into(holder.coverView);
        }

        @Override
        public void onViewRecycled(@NonNull NewspaperViewHolder holder) {
            // Clearing the Glide request here keeps a load that finishes late from landing in a
            // recycled cover.
            Glide.with(holder.coverView).clear(holder.coverView);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items == null ? 0 : items.size();
        }
    }
}
