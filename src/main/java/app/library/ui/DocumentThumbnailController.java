/*
 * Carousel cell for a single Document. The constructor wraps the document as a catalog item for
 * the shared cell and takes the analytics tracker from the current app component. The image path
 * builds a thumbnail model from baseUrl plus the document's image id. transformBitmap scales the
 * loaded bitmap to the cell height with a minimum width before rounding its corners.
 * Download-state changes go through a callback given to DownloadController, and a tap records
 * pageIndex and the title with the tracker before opening the document.
 */
package app.library.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.analytics2.CompositeTracker;
import app.callbacks.MyLibraryUtils;
import app.catalog.cell.RoundedCornerCell;
import app.common.ImageUrlBuilder;
import app.di3.AppComponent2;
import app.glide2.ThumbnailModel;
import app.image.SizeSnapper;
import app.ui.ReaderBaseActivity;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.publications.model.Document;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentThumbnailController extends RoundedCornerCell {
    public final Document document;
    public final int pageIndex;
    public final ImageUrlBuilder thumbnailLoader = new ImageUrlBuilder();
    public final CompositeTracker analyticsTracker;

    public DocumentThumbnailController(CompositeDisposable subscription, String baseUrl, int width, int height, Document document, int pageIndex) {
        super(CatalogItem.fromDocument(document), subscription, baseUrl, width, height, false, false, false, NewspaperFilter.Mode.All);
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(document, "document");
        this.document = document;
        this.pageIndex = pageIndex;
        analyticsTracker = AppComponent2.current().analyticsTracker;
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        // Scales to the cell height, then widens to at least 70% of the cell width, growing the
        // height by the same ratio. Example: for a 300x300 cell and a 200x400 bitmap, scale is
        // 0.75 and width is 150; 150 is below 210, so height becomes 300*210/150 = 420 and width
        // becomes 210.
        float scale = (float) height / ((float) bitmap.getHeight());
        int newWidth = (int) (bitmap.getWidth() * scale);
        int newHeight = height;
        int width70Percent = (int) (width * 0.7);
        if (newWidth < width70Percent) {
            newHeight = (int) ((newHeight * ((float) width70Percent)) / newWidth);
            newWidth = width70Percent;
        }
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        Intrinsics.checkNotNullExpressionValue(resized, "createScaledBitmap(\n                bitmap, width, height, false\n            )");
        return roundCorners(resized);
    }

    @Override
    public Object getImageModel() {
        Document.Thumbnail thumbnail = document.getThumbnail();
        // A null pair from splitUrl means no image model; the width passed is the cell width
        // snapped to a thumbnail size.
        Pair<?, ?> split = thumbnailLoader.splitUrl(Intrinsics.stringPlus(baseUrl, thumbnail == null ? null : thumbnail.getImageId()), new ImageUrlBuilder.UrlParameters(item.getCid(), null, null, null, null, null, SizeSnapper.snapToThumbnailSize(width), null, null, 446));
        if (split == null) {
            return null;
        }
        return ThumbnailModel.create((String) split.getFirst(), (String) split.getSecond());
    }

    @Override
    public DownloadController createDownloadController() {
        // Cloud finishes the state item's download with false and Downloading starts it, while a
        // null state item skips both. Any other state rebuilds the document with the cell's cid as
        // its id and refreshes its library item.
        return new DownloadController(item, disposables, null, (activityArg, viewArg, stateArg) -> {
            Activity activity = (Activity) activityArg;
            View view = (View) viewArg;
            DownloadController.State state = (DownloadController.State) stateArg;
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(state, "state");
            switch (state.downloadState) {
                case Cloud:
                    if (state.item != null) {
                        state.item.finishDownload(false);
                    }
                    break;
                case Downloading:
                    if (state.item != null) {
                        state.item.startDownload();
                    }
                    break;
                default:
                    // Integer.valueOf throws NumberFormatException when the cid is not a decimal
                    // integer.
                    MyLibraryUtils.getOrCreateDocumentItem(new Document(Integer.valueOf(item.getCid()), document.getTitle(), document.getLanguage(), document.getReadingDirection(), document.getOwnerId(), document.getThumbnail(), document.getFormats())).updateState(false);
                    break;
            }

            return Unit.INSTANCE;
        });
    }

    @Override
    public void onClick(Context context, View targetView, boolean isDithered) {
        // The context must be a ReaderBaseActivity, or the casts throw ClassCastException;
        // tracking runs before the document opens.
        analyticsTracker.trackSponsorCarouselTap((Activity) context, pageIndex, document.getTitle());
        MyLibraryUtils.openDocument((ReaderBaseActivity) context, document);
    }
}
