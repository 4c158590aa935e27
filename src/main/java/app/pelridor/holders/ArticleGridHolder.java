/*
 * Fills the fixed slot views of a subclass's layout from a group feed item, one group item per
 * slot by index, so a subclass only picks how many slots it has, how many summary lines a full
 * preview gets and whether later slots are compact. bind resets every slot on each call, which
 * also clears what a recycled view showed for an earlier group.
 */
package app.pelridor.holders;

import android.view.View;
import android.view.ViewGroup;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import layout.ArticleLayoutManager;
import app.seltanix.ui.FlowListener;
import items.FeedItem;
import items.GroupItem;
import app.feed.viewholder.ArticleBinder;
import app.feed.viewholder.ArticleViewHolder;

import ep.odyssey.Odyssey;

/**
 * A four-column composite: the group's articles go into the article1 to articleN slots in order.
 * With compactRest the first is a full preview and the others compact, as in the triple holders;
 * otherwise all are full previews, as in ArticleQuadHolder. Slots without an article are hidden.
 */
public abstract class ArticleGridHolder extends ArticleViewHolder {
    /**
     * Eight ids only: a subclass's slotCount must not exceed 8, or SLOTS[i] throws.
     */
    private static final int[] SLOTS = {R.id.article1, R.id.article2, R.id.article3, R.id.article4,
            R.id.article5, R.id.article6, R.id.article7, R.id.article8};

    public final int slotCount;
    public final int summaryLines;
    public final boolean compactRest;

    protected ArticleGridHolder(View itemView, int slotCount, int summaryLines, boolean compactRest) {
        super(itemView);
        this.slotCount = slotCount;
        this.summaryLines = summaryLines;
        this.compactRest = compactRest;
    }

    @Override
    public void bind(Service service, FeedItem feedItem, FlowListener listener, Odyssey odyssey, ArticleLayoutManager articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        GroupItem model = (GroupItem) feedItem;
        // Throws before any slot is touched; odyssey is not checked and may be null.
        ParameterChecks.checkNotNullParameters(service, "service", model, "model", listener, "listener", articlePreviewLayoutManager, "articlePreviewLayoutManager", mode, "mode");
        for (int i = 0; i < slotCount; i++) {
            ViewGroup viewGroup = itemView.findViewById(SLOTS[i]);
            // A layout without this slot id is skipped: the slot is neither bound nor hidden.
            if (viewGroup == null) {
                continue;
            }
            // For example, a group of two items in a three-slot holder binds slots 0 and 1 and
            // hides slot 2.
            boolean itemExists = model.items.size() > i;
            if (itemExists) {
                // Only the first slot gets a full preview when compactRest is set; with it off,
                // every bound slot gets summaryLines lines.
                if (i > 0 && compactRest) {
                    ArticleBinder.INSTANCE.bindArticle(listener, viewGroup, model.items.get(i).article, model.items.get(i).options);
                } else {
                    ArticleBinder.INSTANCE.bindMainArticle(listener, viewGroup, model.items.get(i).article, summaryLines, model.items.get(i).options);
                }
            }
            // INVISIBLE, not GONE, keeps an empty slot's space so the grid keeps its shape.
            viewGroup.setVisibility(itemExists ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void unbind() {
    }
}
