/*
 * Shows newspaper page previews, either as one card that fills the width or as a horizontal list
 * of cards. createPageView builds an ImageView sized from the page's aspect ratio and capped at
 * MAX_PAGE_HEIGHT. It loads the image with Glide from a URL built on the current service's base
 * URL, adds it to the given container, and can add a label under the first page. showPages clears
 * the view, stores the FlowListener used by page clicks, and picks the single-card or list layout.
 * In the list, PageAdapter calls createPageView on every bind after emptying the recycled card.
 */
package com.evsanor.dravino.android.reading.seltanix.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ImageUrlBuilder;
import app.common.NetworkUtils;
import app.glide2.GlideRegistrar;
import app.seltanix.ui.FlowListener;
import app.dravino.dispatch.ServiceProvider;
import app.publication.tasks.ServiceHolder;
import app.reading.view.BaseViewHolder;
import app.reading.view.RecyclableAdapter;
import app.ui.UiUtils;
import layout.ArticleLayoutManager;
import pages.PageEntry;
import transform.TopCropTransformation;
import ui.decoration.SectionSpacingDecoration;
import logging.Logger2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.view.RecyclerViewEx;

import java.util.List;

public class PageSetView extends FrameLayout {
    /**
     * Computed once, when the class loads, so it uses the display density at that moment.
     */
    public static final int MAX_PAGE_HEIGHT = UiUtils.dpToPx(400);
    public final ImageUrlBuilder imageUrlBuilder = new ImageUrlBuilder();
    /**
     * Chooses the last argument passed to SectionSpacingDecoration: 0 when true, 1 when false. It
     * only affects lists built by later showPages calls.
     */
    public boolean outerPaddingNeeded = true;
    public ImageView imageView;
    /**
     * Set by showPages and read when a page is clicked; stays null until showPages has run.
     */
    public FlowListener openListener;

    public PageSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null and adds nothing when there is no network, no current service, or an empty
     * service URL. Callers must handle a null result, as imageView in showPages can be null.
     */
    public final ImageView createPageView(PageEntry entry, boolean fillWidth, boolean firstPage, ArticleLayoutManager layoutManager, ViewGroup container) {
        Service service = ServiceProvider.getCurrentService();
        final String serviceUrl = NetworkUtils.isConnected() && service != null ? (String) ServiceHolder.of(service).getValue() : null;
        if (TextUtils.isEmpty(serviceUrl)) {
            return null;
        }
        ImageView pageView = new ImageView(getContext());
        int originalWidth = entry.width;
        // A full-width page takes the layout manager's width minus the container's horizontal
        // padding and a further 30 dp; otherwise it uses the entry's preview width.
        int w = fillWidth ? layoutManager.width - container.getPaddingLeft() - container.getPaddingRight() - UiUtils.dpToPx(30) : entry.previewWidth;
        // Keeps the page's aspect ratio: a page 1000 wide and 1500 high shown 300 wide gets a
        // height of 450.
        int height = (int)(1f * w / originalWidth * entry.getHeight());
        if (height > MAX_PAGE_HEIGHT) {
            // scale the width down together with the height unless the page fills the container width
            if (!fillWidth) {
                // Scaling by the same ratio keeps the aspect: a height twice the cap halves w. A
                // full-width page keeps its width and is only shortened, and the top-crop
                // transform below handles that.
                w =  (int)(1f * MAX_PAGE_HEIGHT / height * w);
            }
            height = MAX_PAGE_HEIGHT;
        }

        // The image is always requested at the page's original width, whatever size it is shown
        // at.
        String uri = imageUrlBuilder.appendParameters(serviceUrl, new ImageUrlBuilder.UrlParameters(entry.cid, entry.issueVersion, null, entry.date,
            entry.pageNumber, null, originalWidth, null, entry.imageOptions));

        RequestBuilder<Drawable> glide = Glide.with(pageView.getContext()).load(uri);
        if (fillWidth) {
            // A full-width page can be cut to the height cap, so the crop keeps the top of the
            // page.
            RequestOptions options = RequestOptions.bitmapTransform(new TopCropTransformation());
            glide.apply(options);
        } else {
            // Preview pages are decoded at exactly the size they are shown at.
            glide.apply(new RequestOptions().override(w, height));
        }
        glide.into(pageView);

        container.addView(pageView, new LinearLayout.LayoutParams(w, height));

        // In the list, only position 0 gets the label; a single page gets it when the caller
        // passes firstPage.
        if (firstPage) {
            // Inflated with no parent, so labelParams decide its size: the page's width and 40 dp
            // high, pinned to the bottom of the container.
            View label = LayoutInflater.from(pageView.getContext()).inflate(R.layout.page_set_bottom_label, null);
            ((TextView)label.findViewById(R.id.issue)).setText(entry.issueName);
            ((TextView)label.findViewById(R.id.issue_date)).setText(entry.issueDateText);
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(w, UiUtils.dpToPx(40));
            labelParams.gravity = Gravity.BOTTOM;
            container.addView(label, labelParams);
        }

        // The click turns the entry into a NewspaperInfo and passes it to openListener. A date
        // that fails to parse, or any other exception, is logged instead of being thrown.
        pageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    NewspaperInfo info = new NewspaperInfo();
                    info.title = entry.cid;
                    info.date = PageEntry.DATE_FORMAT.parse(entry.date);
                    info.version = entry.issueVersion;
                    PageSetView.this.openListener.onNewspaperClicked(info, true);
                } catch (Exception e) {
                    Logger2.log("PageSetView", "can't open newspaper " + entry.cid + " from " + entry.date + " : " + e.getMessage());
                }
            }
        });
        return pageView;
    }

    public void showPages(List<PageEntry> entries, int height, boolean rtl, boolean firstPage, FlowListener listener,  ArticleLayoutManager layoutManager) {

        // Clears earlier children first, so each call replaces the content. An empty list leaves
        // the view empty, but the listener is still stored.
        removeAllViews();
        openListener = listener;
        if (entries.isEmpty()) return;

        boolean singlePage = entries.size() == 1;
        if (singlePage){
            CardView cardView = new CardView(getContext());
            cardView.setElevation(UiUtils.dpToPx(2));
            cardView.setUseCompatPadding(true);
            this.addView(cardView);
            // The height argument is ignored here; the page's size comes from createPageView.
            imageView = createPageView(entries.get(0), true, firstPage, layoutManager, cardView);
        }
        else {
            RecyclerViewEx recyclerView = new RecyclerViewEx(getContext(), null);
            // Wrap-content default params let each card take the size of the page view built into
            // it.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
            });
            ((LinearLayoutManager)recyclerView.getLayoutManager()).setReverseLayout(rtl);
            recyclerView.setAdapter(new PageAdapter((entries), layoutManager));

            SectionSpacingDecoration spacingDecoration;
            if(outerPaddingNeeded){
                 spacingDecoration = new SectionSpacingDecoration(rtl, UiUtils.dpToPx(20) , entries, 0);
            }else{
                spacingDecoration = new SectionSpacingDecoration(rtl, UiUtils.dpToPx(20) , entries, 1);
            }

            recyclerView.addItemDecoration(spacingDecoration);

            // The list's height is the capped page height plus 20 dp, the same spacing the
            // decoration uses. For example, a height above the cap becomes the cap plus 20 dp.
            height = height > MAX_PAGE_HEIGHT ? MAX_PAGE_HEIGHT : height;
            height += UiUtils.dpToPx(20);
            this.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));

        }
    }

    public void setOuterPaddingNeeded(boolean outerPaddingNeeded) {
        this.outerPaddingNeeded = outerPaddingNeeded;
    }

    /**
     * Binds PageEntry items to CardView holders, building each page view again on every bind.
     */
    public class PageAdapter  extends RecyclableAdapter {
        public List<PageEntry> articles;
        public ArticleLayoutManager listener;

        public PageAdapter(List<PageEntry> entries, ArticleLayoutManager listener) {
            this.articles = entries;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return articles != null ? articles.size() :0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder i, int position) {
            PageViewHolder imageViewHolder = (PageViewHolder) i;
            // Removes the previous page and label from the recycled card, so a bind never stacks
            // views.
            imageViewHolder.cardView.removeAllViews();
            // Passes the outer layout manager, so the width is not used here: list pages always
            // use their preview width.
            imageViewHolder.image = createPageView(articles.get(position), false, position == 0, listener, imageViewHolder.cardView);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageViewHolder(new CardView(PageSetView.this.getContext()));
        }
    }

    /**
     * Wraps a CardView created with 4 dp elevation; image is the page view created in the last
     * bind.
     */
    public class PageViewHolder extends BaseViewHolder {
        public CardView cardView;
        public ImageView image;

        public PageViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView)itemView;
            cardView.setElevation(UiUtils.dpToPx(4));
        }

        @Override
        public void bind() {
            // Clears the Glide request of the page view created earlier, if there is one.
            if (image != null) {
                GlideRegistrar.clearView(PageSetView.this.getContext(), image);
            }
        }
    }
}
