/*
 * Extends the order view with the publication details layout: a sized cover thumbnail, a country
 * and title line, and a masthead that shifts as the app bar collapses. showIssueDate fixes the
 * wrapper width once from the cover's aspect ratio and loads the cover for the chosen date through
 * the image loader. When the cover arrives, unknown preview sizes are recorded in the catalog and
 * the wrapper height is capped. bindViews must run first, since it looks up the extra views and
 * attaches the parallax listener that showFollowButton works with.
 */
package app.catalog;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

import accounts.ActionRunnable;
import app.catalog.db.CatalogQueryBuilder;
import app.catalog3.Country;
import app.common.CallbackDispatcher;
import app.di3.AppComponent2;
import app.image.ImageLoaderManager;
import app.image.IssueImageRequest;
import app.image.SizeSnapper;
import app.ui.UiUtils;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import com.bumptech.glide.request.target.SimpleTarget;
import io.reactivex.schedulers.Schedulers;

public class PublicationDetailsHolder extends OrderView {
    public TextView headerCountryLanguage;
    public View orderControls;
    public View thumbnailWrapper;
    public int thumbnailWidth;
    /**
     * Catalog provider used to save preview sizes learned from a loaded cover.
     */
    public final CatalogQueryBuilder categoryCache = AppComponent2.current().getNewspaperProvider();

    public PublicationDetailsHolder(View view) {
        super(view);
    }

    @Override
    public void showIssueDate(CatalogItem selectedIssue, IssueDateInfo selectedIssueDate) {
        // Nothing is shown unless both the issue and the chosen date are given.
        if (selectedIssue != null && selectedIssueDate != null) {
            // The width is computed only once, and only after the wrapper has been laid out and
            // the issue's preview width is known.
            if (this.thumbnailWidth == 0 && selectedIssue.previewWidth > 0 && this.thumbnailWrapper.getHeight() > 0) {
                int height = this.thumbnailWrapper.getHeight();
                float maxWidth = this.sizer.screenWidth * 0.8F * 1.0F;
                float wrapperHeight = height;
                float minRatio = UiUtils.dpToPx(200) * 1.0F / wrapperHeight;
                // The ratio is the cover's width over its height, raised to at least 200dp over
                // the wrapper height and capped at 80% of the screen width over it. Example: a
                // 400px-high wrapper, a 1000px screen and 200dp of 600px give bounds of 1.5 and
                // 2.0, so a 300×400 cover (0.75) gets width 1.5 × 400 = 600px.
                this.thumbnailWidth = (int) (Math.min(Math.max(selectedIssue.previewWidth * 1.0F / selectedIssue.previewHeight, minRatio), maxWidth / wrapperHeight) * this.thumbnailWrapper.getHeight());
                this.thumbnailWrapper.getLayoutParams().width = this.thumbnailWidth;
                this.thumbnailWrapper.requestLayout();
            }
            // A clone carries the chosen date's versions and date, so the loader asks for that
            // issue's cover while selectedIssue keeps its own values.
            CatalogItem item = (CatalogItem) selectedIssue.clone();
            item.expungeVersion = selectedIssueDate.expungeVersion;
            item.issueVersion = selectedIssueDate.issueVersion;
            item.issueDate = selectedIssueDate.date;
            IssueImageRequest request = new IssueImageRequest(item);
            // Before the wrapper has a width the screen width is used; either value is snapped to
            // a thumbnail size.
            if (this.thumbnailWrapper.getWidth() > 0) {
                request.width = SizeSnapper.snapToThumbnailSize(this.thumbnailWrapper.getWidth());
            } else {
                request.width = SizeSnapper.snapToThumbnailSize(this.sizer.screenWidth);
            }
            ImageLoaderManager.Effect effect = ImageLoaderManager.Effect.None;
            request.resetImage = false;
            com.bumptech.glide.RequestBuilder requestBuilder = request.loadInto(this.thumbnailView);
            requestBuilder.into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
                    Bitmap bitmap = (Bitmap) resource;
                    CatalogItem issue = selectedIssue;
                    // A preview size learned from the bitmap is written into selectedIssue and
                    // saved through the provider on a computation thread; sizes that are already
                    // known are left alone.
                    if (issue.previewWidth == 0) {
                        issue.previewWidth = bitmap.getWidth();
                        selectedIssue.previewHeight = bitmap.getHeight();
                        CatalogQueryBuilder provider = PublicationDetailsHolder.this.categoryCache;
                        CatalogItem previewItem = selectedIssue;
                        ActionRunnable action = new ActionRunnable(provider, previewItem);
                        new CompletableFromAction(action).subscribeOn(Schedulers.computation()).subscribe();
                    }
                    PublicationDetailsHolder holder = PublicationDetailsHolder.this;
                    CatalogItem shownIssue = selectedIssue;
                    holder.orderControls.measure(-1, -2);
                    holder.orderControls.getMeasuredHeight();
                    if (holder.headerCountryLanguage.getVisibility() == 0) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.headerCountryLanguage.getLayoutParams();
                        holder.headerCountryLanguage.getMeasuredHeight();
                        int topMargin = layoutParams.topMargin;
                    }
                    // At most a third of the screen height, or less when the cover is shorter
                    int thumbnailHeight = (int) (UiUtils.getDisplaySize(holder.context).y * 0.33);
                    // Example: a 2000px display caps the height at 660px; a 600px-wide wrapper
                    // with a 400×300 cover scales to 450px, so 450 is used, while a 300×400 cover
                    // scales to 800 and the 660 cap stays.
                    if (holder.thumbnailWrapper.getWidth() > 0 && shownIssue.previewWidth > 0) {
                        int previewHeight = shownIssue.previewHeight;
                        int scaledHeight = holder.thumbnailWrapper.getWidth() * previewHeight / shownIssue.previewWidth;
                        if (thumbnailHeight > scaledHeight) {
                            thumbnailHeight = scaledHeight;
                        }
                    }
                    holder.thumbnailWrapper.getLayoutParams().height = thumbnailHeight;
                    holder.thumbnailWrapper.requestLayout();
                    PublicationDetailsHolder.this.thumbnailView.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    public void showIssueState(CatalogItem issue, boolean isOffline) {
        // The base class shows the state first; this method then fills the header line.
        super.showIssueState(issue, isOffline);
        StringBuilder sb = new StringBuilder();
        Country country = issue.downloadState;
        if (country != null) {
            sb.append(country.name);
        }
        // The country name and the cover title are joined by " | " only when both exist; with one
        // the line shows it alone, and with neither it is empty.
        if (issue.coverInfo != null) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(issue.coverInfo.title);
        }
        this.headerCountryLanguage.setText(sb.toString());
    }

    @Override
    public void showFollowButton(boolean show) {
        // 0 and 8 are View.VISIBLE and View.GONE.
        this.followButton.setVisibility(show ? 0 : 8);
        if (!show) {
            float dimension = this.context.getResources().getDimension(R.dimen.publication_details_masthead_toolbar_offset);
            // The listener moves the masthead only while the button is visible, so this pinned
            // offset holds until the button shows again.
            this.mastheadView.setTranslationX(dimension);
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        this.headerCountryLanguage = (TextView) view.findViewById(R.id.header_country_language);
        this.orderControls = view.findViewById(R.id.order_control_wrapper);
        this.thumbnailWrapper = view.findViewById(R.id.order_thumbnail_wrapper);
        this.thumbnailView.setListener(CallbackDispatcher.EMPTY);
        // The same toolbar offset is the parallax maximum, so full collapse moves the masthead as
        // far as hiding the follow button does.
        float dimension = this.context.getResources().getDimension(R.dimen.publication_details_masthead_toolbar_offset);
        ((AppBarLayout) view.findViewById(R.id.order_appbar)).addOnOffsetChangedListener(new ParallaxOffsetListener(this, dimension));
    }
}
