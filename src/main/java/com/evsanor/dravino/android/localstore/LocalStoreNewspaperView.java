/*
 * Binds a store catalogue item to a newspaper thumbnail and loads its cover. bind reads the
 * wrapped item to set the supplement flag, the title, the date format and, in list mode during a
 * search, a supplement-count label, then passes everything to bindItem. requestImage cancels any
 * earlier load and uses the model's Glide request when there is one. In that case it records
 * missing preview dimensions from the loaded bitmap and saves them off the main thread before
 * showing the image; otherwise it queues an IssueThumbnailTask. hasSupplement is set in bind and
 * also controls the free icon, so bind must run before that check matters.
 */
package com.evsanor.dravino.android.localstore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import accounts.ActionRunnable;
import app.callbacks.MyLibraryGroupItem;
import app.di.AppComponent;
import app.image.ImageLoaderManager;
import app.image.IssueImageRequest;
import app.image.IssueThumbnailTask;
import app.reader.mobile.shared.res.StringIds;
import app.reader.mobile.shared.core.image.ImageItemModel;
import app.reader.mobile.shared.core.image.ItemModel;
import app.reader.client.core.items.BaseItem;
import com.newsstand.android.app.store.ItemWrapper;
import app.reader.mobile.shared.layout.ViewMode;
import app.reader.mobile.shared.mylibrary.LibraryGroupItem;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import app.ui.UiUtils;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evsanor.dravino.android.core.Period;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.thumbnail.NewspaperItemView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LocalStoreNewspaperView extends NewspaperItemView {
    public boolean hasSupplement;

    public LocalStoreNewspaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void showBitmap(LocalStoreNewspaperView itemView, Bitmap bitmap, boolean isReflection, boolean animate, Object model) {
        itemView.setImageAndRedraw(bitmap, isReflection, animate, model);
    }

    @Override
    public Rect getDataRect() {
        Rect r = super.getDataRect();
        // The ribbon widens the data area in every view mode except list.
        if (hasRibbon && !viewMode.equals(ViewMode.List))
            r.right += resources.ribbonWidth;
        return r;
    }

    @Override
    public boolean isShowFreeIcon() {
        return showFreeIcon && hasSupplement;
    }

    @Override
    public void setMylibraryGroup(LibraryGroupItem group) {
        // A null group, or a group whose library item has no item, clears the progress view's
        // group.
        getDownloadProgress().setMylibraryGroup(group == null || group.libraryItem.item == null ? null : new MyLibraryGroupItem(group.libraryItem.item));
    }

    @Override
    public void requestImage(final ItemModel model) {
        // Cancelling first stops a slower earlier load from drawing an old cover over this one.
        if (imageRequest != null)
            imageRequest.cancel(true);
        RequestBuilder<Bitmap> itemTypeRequest = model.getImageRequest(this);
        // Without a Glide request, the model must be an ImageItemModel, because the fallback casts
        // it to reach the newspaper.
        if (itemTypeRequest != null)
            imageRequest = itemTypeRequest.addListener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    Bitmap bitmap = (Bitmap) resource;
                ItemModel itemModel = model;
                if (itemModel instanceof ImageItemModel) {
                    ImageItemModel imageItemModel = (ImageItemModel)itemModel;
                    // A zero in either dimension counts as unknown. Both dimensions are then taken
                    // from the bitmap, and the update runs through ActionRunnable with the
                    // newspaper provider on the IO scheduler, so it does not block this callback.
                    if (imageItemModel.newspaper.previewHeight == 0 || imageItemModel.newspaper.previewWidth == 0) {
                        imageItemModel.newspaper.previewWidth = bitmap.getWidth();
                        imageItemModel.newspaper.previewHeight = bitmap.getHeight();
                        Completable.fromAction(new ActionRunnable(AppComponent.current().getNewspaperProvider(), imageItemModel.newspaper)).subscribeOn(Schedulers.io()).subscribe();
                    }
                    }
                showBitmap(LocalStoreNewspaperView.this, bitmap, false, true, model);
                    // Returning true tells Glide that this listener has handled the bitmap, so the
                    // target is not notified as well.
                    return true;
                }
            }).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        else
            ImageLoaderManager.getInstance().submit(new IssueThumbnailTask(this, new IssueImageRequest(((ImageItemModel) model).newspaper), null));

    }

    @SuppressLint("StringFormatInvalid")
    public void bind(BaseItem info, int width, int height, ItemModel model, boolean imageReset, NewspaperFilter searchFilter) {
        // info must be an ItemWrapper; any other BaseItem makes this cast throw.
        ItemWrapper imageItem = (ItemWrapper) info;
        hasSupplement = imageItem.item.hasSupplements();
        setSmartEnabled(true);
        setSmartVisible(imageItem.item.getEnableSmart());
        String title = imageItem.item.title;
        TextView titleView = this.titleView;
        if (titleView != null) {
            // Clamped to at least 1 px, so a width of 4 dp or less never gives a zero or negative
            // maximum.
            titleView.setMaxWidth(Math.max(1, width - UiUtils.dpToPx(4)));
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) || drawTitle ? View.GONE : View.VISIBLE);
        }
        // Non-daily schedules show month and year; daily ones use the short date in GridSmall and
        // the full date format in other modes.
        setDateFormatCurrent(imageItem.item.getSchedulePeriod() != Period.Daily ? monthYearFormat : viewMode.equals(ViewMode.GridSmall) ? shortDateFormat : dateFormat);
        ItemLabels labels = null;
        if (searchFilter != null && viewMode.equals(ViewMode.List) ) {
            labels = new ItemLabels();
            int count = imageItem.item.supplementCount;
            // Labels exist only in list mode during a search. With zero supplements they keep no
            // title, a count of one uses the singular string, and any larger count uses the plural
            // one.
            if (count > 0) {
                if (count == 1)
                    labels.title = AppComponent.current().context.getString(StringIds.suppliment_count_one, new Object[]{Integer.valueOf(count)});
                else
                    labels.title = AppComponent.current().context.getString(StringIds.suppliment_count_huge, new Object[]{Integer.valueOf(count)});
            }
        }
        // A missing issue date becomes an empty string; otherwise the date is formatted in the
        // device's default locale.
        bindItem(width, height, model, imageReset, title,
                imageItem.item.issueDate == null ? "" : new SimpleDateFormat("EEE, MMM dd yyyy", Locale.getDefault()).format(imageItem.item.issueDate), labels);
    }

    @Override
    public void drawFooterHook(Canvas canvas, Rect originalRect) {

    }
}
