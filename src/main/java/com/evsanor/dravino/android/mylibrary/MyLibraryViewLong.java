/*
 * Draws one issue row or tile in the library screen on top of the local-store newspaper view,
 * choosing the badges, ribbons and title fonts from the bound item's purchase, sample, trial,
 * download and cloud flags. bindLibraryItem must run first: it stores the display options and
 * builds the title, date and detail labels from the item before handing them to bindItem. The draw
 * hooks then read the same bound item through getMyLibraryGroupItem. When the item has a custom
 * cover, they overlay image files from disk through drawImageFile.
 */
package com.evsanor.dravino.android.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evsanor.dravino.android.china.R;
import app.client.core.common.data.cover.ContentFlags;
import app.image.IssueThumbnailTask;
import app.image.ImageLoaderManager;
import app.reader.mobile.shared.core.image.ItemModel;
import app.client.core.common.data.images.LibraryItemModel;
import app.reader.mobile.shared.core.model.LibraryItem;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import app.reader.mobile.shared.layout.ViewMode;
import core.app.main.base.library.LibraryDataSource;
import core.app.main.base.library.ListFilter;
import app.reader.mobile.shared.mylibrary.LibraryGroupItem;
import core.app.main.base.library.LibraryItemView;
import com.evsanor.dravino.android.core.Period;
import android.text.format.Formatter;
import app.callbacks.MyLibraryGroupItem;
import app.ui.UiUtils;

import com.evsanor.dravino.android.localstore.LocalStoreNewspaperViewLong;
import com.evsanor.dravino.android.thumbnail.NewspaperItemView;

import java.io.File;
import java.text.SimpleDateFormat;

public class MyLibraryViewLong extends LocalStoreNewspaperViewLong implements LibraryItemView
{
    /**
     * Assigned only in bindLibraryItem, so hasBadgeIcon needs an earlier bind.
     */
    public LibraryDataSource displayOptions;

    public MyLibraryViewLong(Context context, AttributeSet set) {
        super(context, set);
        // Library rows never show the free icon, whatever the item's price.
        setShowFreeIcon(false);
    }

    @Override
    public boolean hasNewRibbon() {
        return getMyLibraryGroupItem().libraryItem.isNew();
    }

    @Override
    public boolean hasBadgeIcon() {
        // The selection badge appears only in editing mode, and only for selected items.
        return displayOptions.editing && getMyLibraryGroupItem().selected;
    }


    public final boolean isAvailable(LibraryGroupItem groupItem)
    {
        LibraryItem item = groupItem.libraryItem;
        // True unless the item is downloaded and fully paid, meaning not a sample, not free and
        // not a trial. For example, a downloaded trial counts as available, while a downloaded
        // purchased issue does not.
        boolean isAvailable = !(item.isDownloaded() && !item.sample && !item.free && !item.isTrial());
        return isAvailable;
    }

    @Override
    public boolean hasCornerIcon() {
        return false;
    }

    @Override
    public boolean hasCloudIcon() {
        return getMyLibraryGroupItem().libraryItem.inCloud;
    }

    public boolean hasCustomCover() {
        return getMyLibraryGroupItem().libraryItem.customCover != null;
    }

    public boolean hasCachedCover()
    {
        final File file = getMyLibraryGroupItem().libraryItem.getCachedCoverFile();
        // Both conditions must hold: a custom cover exists and its cached file is on disk.
        return hasCustomCover() && file.exists();
    }

    @Override
    public void drawFooterHook(Canvas canvas, Rect boundsRect) {
        LibraryGroupItem groupItem = getMyLibraryGroupItem();
        // A selected item in editing mode shows the badge and skips the footer image.
        if (hasBadgeIcon()) {
            return;
        }

        if (isAvailable(groupItem)) {
            // In Newsstand mode the footer waits until the thumbnail has loaded.
            if (image == null && viewMode.equals(ViewMode.Newsstand)){
                return;
            }
            if (hasCustomCover()) {
                File file = getMyLibraryGroupItem().libraryItem.getFooterImageFile();
                if (file.exists()) {
                    drawImageFile(canvas, boundsRect, file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Newsstand mode sizes and places the bitmap from the custom cover's fit and position. Other
     * modes stretch the drawable to the bounds widened by 1dp on every side. If the file cannot be
     * decoded, or does not yield a BitmapDrawable, an exception is thrown, printed and caught, and
     * nothing is drawn.
     */
    public void drawImageFile(Canvas canvas, Rect boundsRect, String path) {
        try {
            Drawable drawable = Drawable.createFromPath(path);
            int widthOffset = UiUtils.dpToPx(1);
            if (viewMode == ViewMode.Newsstand) {
                int width = 0;
                int height = 0;
                ContentFlags.Fit fit = getMyLibraryGroupItem().libraryItem.customCover.fit;
                int position = getMyLibraryGroupItem().libraryItem.customCover.position;

                BitmapDrawable bd = (BitmapDrawable) drawable;

                // FULL_SIZE stretches both axes, and a fit of neither WIDTH nor HEIGHT keeps the
                // bitmap's own size on both axes.
                boolean resizeToWidth = (fit == ContentFlags.Fit.WIDTH || fit == ContentFlags.Fit.FULL_SIZE);
                boolean resizeToHeight = (fit == ContentFlags.Fit.HEIGHT || fit == ContentFlags.Fit.FULL_SIZE);

                int l = boundsRect.left, t = boundsRect.top, r = resizeToWidth ? boundsRect.right : l + bd.getBitmap().getWidth()
                        , b = resizeToHeight ? boundsRect.bottom : t + bd.getBitmap().getHeight();

                // position indexes a 3x3 grid: column = position % 3, row = position / 3
                if (!resizeToWidth) {
                    // Worked case: bounds (0,0,300,400), a 100x50 bitmap with no resizing, and
                    // position 4. Then r=100, so l becomes 0+(300-100)/2=100 and r becomes 200.
                    // Likewise t becomes (400-50)/2=175 and b becomes 225, which centres the
                    // bitmap. Positions 0, 3 and 6 keep the left edge.
                    if (position == 2 || position == 5 || position == 8) {
                        width = r - l;
                        l = boundsRect.right - width;
                        r = l + width;
                    } else if (position == 1 || position == 4 || position == 7) {
                        width = r - l;
                        l += (boundsRect.right - r) / 2;
                        r = l + width;
                    }
                }

                if (!resizeToHeight) {
                    // Positions 0, 1 and 2 keep the top edge.
                    if (position == 6 || position == 7 || position == 8) {
                        height = b - t;
                        t = boundsRect.bottom - height;
                        b = t + height;
                    } else if (position == 3 || position == 4 || position == 5) {
                        height = b - t;
                        t += (boundsRect.bottom - b) / 2;
                        b = t + height;
                    }
                }

                drawable.setBounds(l, t, r, b);
            } else {
                drawable.setBounds(boundsRect.left - widthOffset, boundsRect.top - widthOffset,
                        boundsRect.right + widthOffset, boundsRect.bottom + widthOffset);
            }
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TextPaint getTitlePaint(int lineNumber) {
        if(hasExtraBadge()) {
            if (lineNumber <= 1) {
                return resources.listTitlePaintLarge;
            } else if (lineNumber == 2) {
                return resources.listTitlePaintMedium;
            }
            return resources.listTitlePaintSmall;
        }
        else {
            return super.getTitlePaint(lineNumber);
        }
    }

    @Override
    public void drawNewRibbon(Canvas canvas, Rect bounds) {
        // Once the thumbnail is loaded and a cached custom cover exists, that cover replaces the
        // standard new ribbon.
        if (image != null && hasCachedCover()) {
            drawImageFile(canvas, bounds, getMyLibraryGroupItem().libraryItem.getCachedCoverFile().getAbsolutePath());
        }
        else {
            super.drawNewRibbon(canvas, bounds);
        }
    }


    @Override
    public void bindLibraryItem(int x, int y, LibraryItemModel item, LibraryDataSource displayOptions, ListFilter itemTexts) {
        // Smart mode is enabled only for a downloaded item that supports it and has smart content.
        // It stays visible whenever the item supports it.
        setSmartEnabled(item.group.libraryItem.smartSupported && item.group.libraryItem.isDownloaded() && item.group.libraryItem.hasSmartContent());
        setSmartVisible(item.group.libraryItem.smartSupported);
        this.displayOptions = displayOptions;
        item.date = item.group.libraryItem.getIssueDate();

        boolean useCustomDetails = !TextUtils.isEmpty(itemTexts.searchQuery);

        String title = item.group.libraryItem.title;
        // Daily publications use shortDateFormat in GridSmall and dateFormat elsewhere; all other
        // schedules use monthYearFormat.
        SimpleDateFormat dateFormatCurrent = (CatalogItem.parseSchedule(item.group.libraryItem.frequency) == Period.Daily ?
                viewMode.equals(ViewMode.GridSmall)
                    ? shortDateFormat
                    : dateFormat
                : monthYearFormat);
        setDateFormatCurrent(dateFormatCurrent);
        // A single space stands in when there is no issue date.
        String info = item.date == null ? " " : dateFormatCurrent.format(item.date);
        cacheKey = item.group.libraryItem.getCacheKey();
        String pubName = "";
        // The footer shows the formatted file size only in editing mode outside GridSmall, and
        // only when the size is nonzero; otherwise it stays empty.
        if (displayOptions.editing && viewMode != ViewMode.GridSmall) {
            long fileSize = item.group.libraryItem.getFileSize();
            if (fileSize != 0) {
                pubName = Formatter.formatFileSize(getContext(), fileSize);
            }
        }
        // During a search the date becomes the title and the separate info line is dropped.
        if (useCustomDetails) {
            title = info;
            info = null;
        }

        NewspaperItemView.ItemLabels detailsLabels = new NewspaperItemView.ItemLabels();
        // Subtitle, extra info and page count appear only in List mode; other modes leave these
        // labels unset.
        if (viewMode.equals(ViewMode.List)) {
            if (!TextUtils.isEmpty(item.group.libraryItem.subtitle)) {
                detailsLabels.subtitle = item.group.libraryItem.subtitle;
            }
            if (!TextUtils.isEmpty(item.group.libraryItem.extraInfo)) {
                detailsLabels.extra1 = item.group.libraryItem.extraInfo;
            }
            if (item.group.libraryItem.pageCount > 0){
                detailsLabels.extra2 = getContext().getString(R.string.count_pages, item.group.libraryItem.pageCount);
            }
        }
        detailsLabels.footer = pubName;
        bindItem(x, y, item, false, title, info, detailsLabels);
    }

    @Override
    public void requestImage(ItemModel item) {
        // The cast requires the model to be a LibraryItemModel.
        ImageLoaderManager.getInstance().submit(new IssueThumbnailTask(this, ((LibraryItemModel) item).createRequest(), null));
    }

    @Override
    public boolean hasExtraBadge(){
        LibraryGroupItem libraryGroup = getMyLibraryGroupItem();
        // Purchased items never get the badge, even when they are flagged as sample or trial.
        return !libraryGroup.libraryItem.isPurchased() && (libraryGroup.libraryItem.sample || libraryGroup.libraryItem.isTrial());
    }

    @Override
    public boolean canShowSample() {
        return hasExtraBadge();
    }

    @Override
    public void drawSampleRibbon(Canvas canvas, Rect boundsRect) {
        super.drawSampleRibbon(canvas, boundsRect);
        LibraryGroupItem libraryGroup = getMyLibraryGroupItem();

        // The custom ribbon image is drawn only for downloaded paid items that are not marked new,
        // and it is drawn over the ribbon from super. The boolean argument picks the Newsstand
        // variant of the file.
        if(!isAvailable(libraryGroup) && !hasNewRibbon()){
            File file = getMyLibraryGroupItem().libraryItem.getRibbonImageFile(viewMode == ViewMode.Newsstand);
            if (hasCustomCover() && file != null && file.exists()) {
                drawImageFile(canvas, boundsRect, file.getAbsolutePath());
            }
        }
    }

    @Override
    public LibraryGroupItem getMyLibraryGroupItem() {
        // Returns null before any item is bound. Most callers in this class dereference the result
        // directly, so they run only after a bind.
        return item == null ? null : ((LibraryItemModel) item).group;
    }

    @Override
    public void setMylibraryGroup(LibraryGroupItem group) {
        // The download progress gets a new MyLibraryGroupItem that wraps the inner item. A null
        // group, or one with no inner item, clears it.
        getDownloadProgress().setMylibraryGroup(group == null || group.libraryItem.item == null ? null : new MyLibraryGroupItem(group.libraryItem.item));
    }
}
