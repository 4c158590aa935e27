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

import app.reader.client.core.Strings;
import app.reader.client.core.data.catalog.NewspaperInfo;
import app.reader.client.core.data.thumbnails.ImageItemModel;
import app.reader.client.core.data.thumbnails.ImageTags;
import app.reader.client.core.data.thumbnails.ImageTask;
import app.reader.client.core.data.thumbnails.ItemModel;
import app.reader.client.core.items.BaseItem;
import app.reader.client.core.items.ItemWrapper;
import app.reader.client.core.items.ViewMode;
import app.reader.client.core.mylibrary.LibraryGroupItem;
import app.reader.client.core.services.AppContext;
import app.ui.UiUtils;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
        // The ribbon widens the data rect in every mode except List.
        if (hasRibbon && !viewMode.equals(ViewMode.List))
            r.right += ItemModel.ribbonWidth;
        return r;
    }

    @Override
    public boolean isShowFreeIcon() {
        // The free icon shows only when the base flag is set and the issue has a supplement.
        return showFreeIcon && hasSupplement;
    }

    @Override
    public void setMylibraryGroup(LibraryGroupItem group) {
        getDownloadProgress().setMylibraryGroup(group);
    }

    @Override
    public void requestImage(final ItemModel model) {
        // The previous load is cancelled, so an older image can't land on this reused view.
        if (imageRequest != null)
            imageRequest.cancel(true);
        RequestBuilder<Bitmap> itemTypeRequest = model.getImageRequest(this);
        // Without a Glide builder, loading falls back to an ImageTags task. The cast then requires
        // the model to be an ImageItemModel.
        if (itemTypeRequest != null)
            imageRequest = itemTypeRequest.addListener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide's target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    Bitmap bitmap = (Bitmap) resource;
                ItemModel itemModel = model;
                if (itemModel instanceof ImageItemModel) {
                    ImageItemModel imageItemModel = (ImageItemModel)itemModel;
                    // The size is taken from the bitmap and saved only when either dimension is
                    // still 0. Later loads skip the save.
                    if (imageItemModel.newspaper.imageHeight == 0 || imageItemModel.newspaper.imageWidth == 0) {
                        imageItemModel.newspaper.imageWidth = bitmap.getWidth();
                        imageItemModel.newspaper.imageHeight = bitmap.getHeight();
                        AppContext.instance.getStore().save(imageItemModel.newspaper);
                    }
                    }
                showBitmap(LocalStoreNewspaperView.this, bitmap, false, true, model);
                    // Returning true stops Glide from setting the target; the view draws the
                    // bitmap itself through showBitmap.
                    return true;
                }
            }).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        else
            ImageTags.getInstance().submit(new ImageTask(this, (ImageItemModel) model));

    }

    @SuppressLint("StringFormatInvalid")
    public void bind(BaseItem info, int width, int height, ItemModel model, boolean imageReset, NewspaperFilter searchFilter) {
        // The cast requires info to be an ItemWrapper.
        ItemWrapper imageItem = (ItemWrapper) info;
        hasSupplement = imageItem.newspaper.hasSupplement;
        setSmartEnabled(true);
        setSmartVisible(imageItem.newspaper.smartVisible);
        String title = imageItem.newspaper.title;
        TextView titleView = this.titleView;
        if (titleView != null) {
            // Clamped to at least 1, so widths of 4dp or less still give a positive max width.
            titleView.setMaxWidth(Math.max(1, width - UiUtils.dpToPx(4)));
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) || drawTitle ? View.GONE : View.VISIBLE);
        }
        // Non-daily titles show month and year. Daily titles use the short format in GridSmall and
        // the full one elsewhere.
        setDateFormatCurrent(!NewspaperInfo.isDaily(imageItem.newspaper.frequency) ? monthYearFormat : viewMode.equals(ViewMode.GridSmall) ? shortDateFormat : dateFormat);
        ItemLabels labels = null;
        // Labels are built only for searches in List mode; otherwise null is passed. A count of 1
        // uses the singular string, 2 or more the plural, and 0 leaves the title unset.
        if (searchFilter != null && viewMode.equals(ViewMode.List) ) {
            labels = new ItemLabels();
            int count = imageItem.newspaper.supplementCount;
            if (count > 0) {
                if (count == 1)
                    labels.title = AppContext.instance.context.getString(Strings.suppliment_count_one, new Object[]{Integer.valueOf(count)});
                else
                    labels.title = AppContext.instance.context.getString(Strings.suppliment_count_huge, new Object[]{Integer.valueOf(count)});
            }
        }
        // A missing issue date gives empty text. Otherwise the pattern renders weekday, month,
        // two-digit day and year in the default locale.
        bindItem(width, height, model, imageReset, title,
                imageItem.newspaper.issueDate == null ? "" : new SimpleDateFormat("EEE, MMM dd yyyy", Locale.getDefault()).format(imageItem.newspaper.issueDate), labels);
    }

    @Override
    public void drawFooterHook(Canvas canvas, Rect originalRect) {

    }
}
