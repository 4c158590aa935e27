/*
 * Binds one ArticleItem into the row's views: bind stores the service and hands off to
 * bindArticle, which sets the title and summary, sends the lead image through bindImage and
 * computeImageLayoutParams, and wires each tap to the FlowListener. The hooks styleTitle,
 * showsImage, showsFooter and canExpand return fixed defaults here; overriding them changes the
 * title lines, drops the image, hides the footer or caps the summary without rewriting the bind.
 * Views are looked up once in the constructor and any may be null, so each use checks first.
 * bookmarkIconUpdater runs last in every bind; unbind drops the image load, calls clearCallback
 * and forgets the item.
 */
package app.feed.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.article.model.Article;
import app.article.model.Article2;
import app.seltanix.ui.FlowListener;

import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import ep.odyssey.Odyssey;
import items.ArticleItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import layout.ArticleLayoutManager;

/**
 * The article row of a feed: title, summary, lead image and a footer with the bookmark, share and
 * menu buttons. A layout may leave out any of these views.
 */
public class CategoryLoadObserver extends ArticleViewHolder<ArticleItem> {

    /**
     * Set only by bind; calling bindArticle directly leaves whatever service was stored before.
     */
    public Service service;
    /**
     * The item of the last bind, set again by every bindArticle and set to null by unbind.
     */
    public ArticleItem item;

    /**
     * Each view below is null when the layout has no view with that id, and every use checks for
     * that.
     */
    public final TextView titleView;
    public final TextView summaryView;
    public final ImageView image;
    /**
     * The image's parent, which bindImage resizes instead of the image itself; null when there is
     * no image or its parent is not a View.
     */
    public final View imageContainer;
    public final TextView badge;
    public final ImageView bookmarkIcon;
    public final View moreButton;
    public final View shareButton;

    /**
     * Paints the bookmark icon for the bound article; reset to the shared default on recycling.
     */
    public Function1<CategoryLoadObserver, Unit> bookmarkIconUpdater = BookmarkIconUpdater.INSTANCE;

    public CategoryLoadObserver(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        summaryView = itemView.findViewById(R.id.description);
        image = itemView.findViewById(R.id.thumbnail);
        // The instanceof test also turns a missing parent into null rather than a failed cast.
        imageContainer = image != null && image.getParent() instanceof View ? (View) image.getParent() : null;
        badge = itemView.findViewById(R.id.label);
        bookmarkIcon = itemView.findViewById(R.id.favoriteIcon);
        moreButton = itemView.findViewById(R.id.image_contextMenu);
        shareButton = itemView.findViewById(R.id.share_button);
    }

    @Override
    public void bind(Service service, ArticleItem item, FlowListener listener, Odyssey odyssey,
                     ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode viewMode) {
        // Stored before bindArticle runs, so the bookmark updater invoked at its end sees this
        // bind's service.
        this.service = service;
        bindArticle(item, listener, odyssey, layoutManager, viewMode);
    }

    public void bindArticle(ArticleItem item, FlowListener listener, Odyssey odyssey,
                            ArticleLayoutManager articleLayoutManager, ArticleHtmlController.ViewMode viewMode) {
        this.item = item;
        final Article article = item.article;
        // Runs before the text is set, so an override's title line limit is already in place.
        styleTitle();
        if (titleView != null) {
            // Without a title object the article's display name is shown instead.
            titleView.setText(article.getTitle() != null ? article.getTitle().text : article.getDisplayName());
        }
        if (summaryView != null) {
            String summary = article.getSummaryText();
            // A null or empty summary hides the view; the text is still set so a recycled row
            // keeps no old summary.
            summaryView.setVisibility(summary == null || summary.isEmpty() ? View.GONE : View.VISIBLE);
            summaryView.setText(summary);
            // With canExpand true, the default, the layout's own line limit is left alone; false
            // caps the summary at 3 lines.
            if (!canExpand()) {
                summaryView.setMaxLines(3);
            }
        }
        // Passing null when showsImage is false makes bindImage hide the image and cancel any
        // load, the same path as an article without a lead.
        bindImage(showsImage() ? article.lead : null, articleLayoutManager);

        // Routed through openArticle, which ignores the tap when the listener or article is null.
        itemView.setOnClickListener(v -> openArticle(this, article, listener));
        if (bookmarkIcon != null) {
            bookmarkIcon.setOnClickListener(v -> listener.onArticleBookmarkToggle(article, null));
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(v -> listener.onArticleMenuClick(article, v));
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(v -> listener.onArticleShare(article, null));
        }
        // Footer visibility is applied to all three buttons together, after their listeners are
        // set, so hidden buttons still hold this bind's article.
        int footer = showsFooter() ? View.VISIBLE : View.GONE;
        for (View view : new View[]{bookmarkIcon, moreButton, shareButton}) {
            if (view != null) {
                view.setVisibility(footer);
            }
        }
        // Last step, so the updater sees item, service and footer visibility already set for this
        // article.
        bookmarkIconUpdater.invoke(this);
    }

    /**
     * The lead image, sized to the list width; the image view is hidden for an article without one.
     */
    public void bindImage(Article2 lead, ArticleLayoutManager layoutManager) {
        // A layout without the image view needs no image work, and the container's size is left as
        // it is.
        if (image == null) {
            return;
        }
        // A missing container also hides the image; clearing cancels a load from the previous bind
        // so that article's picture cannot appear here.
        if (lead == null || lead.getUrl() == null || imageContainer == null) {
            image.setVisibility(View.GONE);
            Glide.with(image).clear(image);
            return;
        }
        image.setVisibility(View.VISIBLE);
        // layoutManager is read only on this path, so it is needed only when a lead with a URL is
        // bound.
        imageContainer.setLayoutParams(computeImageLayoutParams(layoutManager.width, lead));
        Glide.with(image).load(lead.getUrl()).centerCrop().into(image);
    }

    /**
     * On recycling: the image load is dropped so a late result never lands on the next article.
     */
    public void unbind() {
        // Cleared before item is dropped so a load still running cannot finish into a recycled
        // view.
        if (image != null) {
            Glide.with(image).clear(image);
        }
        clearCallback();
        item = null;
    }

    public void styleTitle() {
        if (titleView != null) {
            titleView.setMaxLines(4);
        }
    }

    /**
     * Whether the row shows the article's lead image; text-only rows hide the image view.
     */
    public boolean showsImage() {
        // Default: the image is shown whenever the article has a lead with a URL.
        return true;
    }

    public boolean showsFooter() {
        // Default: bookmark, menu and share buttons are all visible.
        return true;
    }

    /**
     * Whether the summary may run past three lines.
     */
    public boolean canExpand() {
        // Default: the summary is not capped here.
        return true;
    }

    /**
     * The image box: the full list width, its height following the region's proportions.
     */
    public ViewGroup.LayoutParams computeImageLayoutParams(int listWidth, Article2 article) {
        // The container's current params are changed in place and returned; bindImage only calls
        // this when imageContainer is not null.
        ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer height from width times the region's aspect: a 1080 list with a 400 by 300
        // region gives 1080 * 300 / 400 = 810; no region or width 0 gives 1080 * 2 / 3 = 720.
        params.height = article.rect != null && article.rect.width > 0
                ? listWidth * article.rect.height / article.rect.width
                : listWidth * 2 / 3;
        return params;
    }

    public static void openArticle(CategoryLoadObserver owner, Article article, FlowListener listener) {
        // A null listener or article makes the tap do nothing.
        if (listener != null && article != null) {
            listener.onArticleClick(article);
        }
    }

    /**
     * A view's bounds before and after a layout pass, to tell a real change from a repeated one.
     */
    public static final class Bounds {
        /**
         * The new edges first, then the old ones, in the order equals and hashCode use them.
         */
        public final int left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom;

        public Bounds(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.oldLeft = oldLeft;
            this.oldTop = oldTop;
            this.oldRight = oldRight;
            this.oldBottom = oldBottom;
        }

        @Override
        public boolean equals(Object o) {
            // Also false for null, since instanceof fails on it.
            if (!(o instanceof Bounds)) {
                return false;
            }
            Bounds b = (Bounds) o;
            return left == b.left && top == b.top && right == b.right && bottom == b.bottom
                    && oldLeft == b.oldLeft && oldTop == b.oldTop && oldRight == b.oldRight && oldBottom == b.oldBottom;
        }

        @Override
        public int hashCode() {
            // A 31-multiplier chain over the same eight fields equals compares, so equal bounds
            // always give equal hashes.
            return ((((((left * 31 + top) * 31 + right) * 31 + bottom) * 31 + oldLeft) * 31 + oldTop) * 31 + oldRight) * 31 + oldBottom;
        }
    }
}
