/*
 * Draws one My Library cell: a cover with badge, ribbon and footer overlays, and title, date and
 * label text, all built from the library item behind the bound model. bindLibraryItem must run
 * before drawing, because it stores the data source whose editing flag drives the selection badge
 * and the file-size footer. It also passes the title, date and labels to bindItem. The draw hooks
 * read the item through getMyLibraryGroupItem. Where the item has a custom cover, they draw image
 * files from disk with drawThumbnail, which fits and aligns the image in Newsstand mode.
 * Thumbnails are requested through the shared image loader.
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
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import app.reader.mobile.shared.core.model.LibraryItem;
import app.client.core.common.data.images.LibraryItemModel;
import app.image.IssueThumbnailTask;
import app.image.ImageLoaderManager;
import app.reader.mobile.shared.core.image.ItemModel;
import app.reader.mobile.shared.thumbnails.ItemResources;
import android.text.format.Formatter;
import core.app.main.base.library.LibraryDataSource;
import app.reader.mobile.shared.mylibrary.LibraryGroupItem;
import core.app.main.base.library.LibraryItemView;
import core.app.main.base.library.ListFilter;
import app.reader.mobile.shared.layout.ViewMode;
import com.evsanor.dravino.android.core.Period;
import app.toolkit.android.ui.util.DeviceUtils;
import app.callbacks.MyLibraryGroupItem;

import com.evsanor.dravino.android.thumbnail.NewspaperItemView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyLibraryView extends NewspaperItemView implements LibraryItemView {

    public LibraryDataSource viewSettings;

    public MyLibraryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The base view's free icon is turned off; drawOverlayHook draws its own badge for free
        // and sample items.
        setShowFreeIcon(false);
    }

    @Override
    public void requestImage(ItemModel item) {
        // The item must be a LibraryItemModel, or this cast fails.
        ImageLoaderManager.getInstance().submit(new IssueThumbnailTask(this, ((LibraryItemModel) item).createRequest(), null));
    }

    @Override
    public void drawOverlayHook(Canvas canvas, Rect rect) {
        LibraryItem item = getMyLibraryGroupItem().libraryItem;
        // The badge is drawn only for free or sample items.
        if (!item.free && !item.sample) {
            return;
        }
        Rect dataRect = getDataRect();
        // In List mode the badge is centred horizontally on the whole cell rect rather than on the
        // data rect.
        if (ViewMode.List.equals(viewMode)) {
            dataRect = new Rect(rect);
        }
        int cx = (int) (dataRect.left + dataRect.width() / 2f);

        int w = ItemResources.badgeIcon.getIntrinsicWidth();
        int h = ItemResources.badgeIcon.getIntrinsicHeight();

        // Grid shrinks the icon to 60%, GridSmall and List to 50%, and other modes keep its full
        // size. A 40 by 40 icon becomes 24 by 24 in Grid.
        if (ViewMode.Grid.equals(viewMode)) {
            w *= 0.6f;
            h *= 0.6f;
        } else if(ViewMode.GridSmall.equals(viewMode) || ViewMode.List.equals(viewMode)) {
            w *= 0.5f;
            h *= 0.5f;
        }

        int badgeLeft = (int)(cx - w / 2f);
        // The badge is centred vertically on the cell rect.
        int badgeTop = (int)(rect.centerY() - h / 2f);

        Rect badgeRect = new Rect(badgeLeft, badgeTop, badgeLeft + w, badgeTop + h);
        float padding = DeviceUtils.isTablet() && viewMode.equals(ViewMode.Newsstand) ? DeviceUtils.density * 20 : DeviceUtils.density * 5;
        Rect r = getDataRect();
        Rect textBounds = new Rect(r);
        // textBounds gives the title line's area for each mode, so the badge can be kept clear of
        // it.
        if (ViewMode.Grid.equals(viewMode) || ViewMode.GridSmall.equals(viewMode)) {
            if (!DeviceUtils.isTablet() && ViewMode.Grid.equals(viewMode)) {
                textBounds.bottom = (int) (textBounds.bottom - getTitleHeight() - DeviceUtils.density * 5);
                textBounds.top = (int) (textBounds.bottom - DeviceUtils.density * 10);
            } else {
                textBounds.bottom = (int) (textBounds.bottom - getTitleHeight() - DeviceUtils.density * 10);
                textBounds.top = (int) (textBounds.bottom - resources.titleLineHeight);
            }
            textBounds.left += resources.titlePaddingLeft;
            textBounds.right -= resources.titlePaddingLeft;
        } else if (ViewMode.Newsstand.equals(viewMode)) {
            textBounds.bottom -= 25 * DeviceUtils.density;
            textBounds.top = (int) (textBounds.bottom - resources.titleLineHeight);
            textBounds.left += DeviceUtils.density * 60;
            textBounds.right -= DeviceUtils.density * 60;
        } else if (ViewMode.List.equals(viewMode)) {
            textBounds.bottom = getDataRect().bottom - DeviceUtils.dp(14);
            textBounds.top = (int) (textBounds.bottom - resources.titleLineHeight);
            textBounds.left += DeviceUtils.dp(3);
            textBounds.right -= DeviceUtils.dp(3);
        }
        float yPos = textBounds.top - DeviceUtils.density * 2;
        // Example: a badge bottom of 300 with padding 5 against a yPos of 290 gives more = 15, so
        // the badge moves up 15 pixels.
        if (badgeRect.bottom + padding >= yPos) {
            float more = badgeRect.bottom + padding - yPos;
            badgeRect.bottom -= more;
            badgeRect.top -= more;
        }
        ItemResources.badgeIcon.setBounds(badgeRect);
        ItemResources.badgeIcon.draw(canvas);
    }

    @Override
    public void drawNewRibbon(Canvas canvas, Rect rect) {
        // When an image is loaded and the cached cover exists on disk, that file is drawn in place
        // of the new ribbon.
        if (image != null && hasFileOnDisk()) {
            drawThumbnail(canvas, rect, getMyLibraryGroupItem().libraryItem.getCachedCoverFile().getAbsolutePath());
        } else {
            super.drawNewRibbon(canvas, rect);
        }
    }

    @Override
    public boolean canShowSample() {
        return hasExtraBadge();
    }

    @Override
    public void drawFooterHook(Canvas canvas, Rect rect) {
        LibraryGroupItem groupItem = getMyLibraryGroupItem();
        // A selected cell in edit mode shows only the selection badge and skips the footer.
        if (hasBadgeIcon()) {
            return;
        }
        if (isAccessible(groupItem)) {
            // The shadow is skipped only in Newsstand mode with no image. The footer image is
            // drawn only for items with a custom cover whose file exists.
            if (image != null || !viewMode.equals(ViewMode.Newsstand)) {
                canvas.drawRect(rect, resources.shadowPaint);
                if (hasLocalFile()) {
                    File file = getMyLibraryGroupItem().libraryItem.getFooterImageFile();
                    if (file.exists()) {
                        drawThumbnail(canvas, rect, file.getAbsolutePath());
                    }
                }
            }
        }
    }

    @Override
    public LibraryGroupItem getMyLibraryGroupItem() {
        // Returns null when no model is bound. Most callers here dereference the result directly,
        // so they need a bound item.
        return this.item == null ? null : ((LibraryItemModel) this.item).group;
    }

    @Override
    public boolean hasExtraBadge() {
        LibraryGroupItem groupItem = getMyLibraryGroupItem();
        // Outdated items never get the extra badge; otherwise free or trial items do.
        return !groupItem.libraryItem.isOutdated() && (groupItem.libraryItem.free || groupItem.libraryItem.isTrial());
    }

    @Override
    public boolean hasCloudIcon() {
        return getMyLibraryGroupItem().libraryItem.inCloud;
    }

    @Override
    public boolean hasNewRibbon() {
        return getMyLibraryGroupItem().libraryItem.isNew();
    }

    @Override
    public boolean hasCornerIcon() {
        // The corner icon shows whenever the cached cover is not on disk.
        return !hasFileOnDisk();
    }

    @Override
    public boolean hasBadgeIcon() {
        return viewSettings.editing && getMyLibraryGroupItem().selected;
    }

    public boolean hasLocalFile() {
        // A custom cover marks a local file. hasFileOnDisk also requires the cached cover file to
        // exist.
        return getMyLibraryGroupItem().libraryItem.customCover != null;
    }

    public boolean hasFileOnDisk() {
        File file = getMyLibraryGroupItem().libraryItem.getCachedCoverFile();
        return hasLocalFile() && file.exists();
    }

    @Override
    public void setMylibraryGroup(LibraryGroupItem item) {
        // The download progress gets a wrapper around the inner item, or null when there is no
        // group or no inner item.
        getDownloadProgress().setMylibraryGroup(item == null || item.libraryItem.item == null ? null : new MyLibraryGroupItem(item.libraryItem.item));
    }

    @Override
    public void bindLibraryItem(int width, int height, LibraryItemModel item, LibraryDataSource viewSettings, ListFilter filter) {
        LibraryItem libraryItem = item.group.libraryItem;
        // Smart content is enabled only for supported, purchased items that have it, but it is
        // visible for every supported item.
        setSmartEnabled(libraryItem.smartSupported && libraryItem.isPurchased() && libraryItem.hasSmartContent());
        setSmartVisible(item.group.libraryItem.smartSupported);

        this.viewSettings = viewSettings;
        item.date = item.group.libraryItem.getIssueDate();

        final boolean withSearchQuery = !TextUtils.isEmpty(filter.searchQuery);

        LibraryItem i = item.group.libraryItem;
        String title = i.title;
        SimpleDateFormat dateFmt;
        if (CatalogItem.parseSchedule(i.frequency) == Period.Daily) {
            // Daily issues use the short format in GridSmall and the full format elsewhere. Other
            // issues show month and year.
            dateFmt = viewMode.equals(ViewMode.GridSmall) ? shortDateFormat : dateFormat;
        } else {
            dateFmt = monthYearFormat;
        }
        setDateFormatCurrent(dateFmt);
        Date itemDate = item.date;
        // A missing date becomes a single space.
        String dateString = itemDate == null ? " " : dateFmt.format(itemDate);
        this.cacheKey = i.getCacheKey();

        String footer = "";
        // The file size footer appears only while editing and outside GridSmall. A zero size
        // leaves it empty.
        if(viewSettings.editing && viewMode != ViewMode.GridSmall) {
            // The byte count is formatted by the platform Formatter, so 1048576 shows as about 1
            // MB.
            long duration = i.getFileSize();
            if (duration != 0) {
                footer = Formatter.formatFileSize(getContext(), duration);
            }
        }

        String date;
        if(withSearchQuery) {
            // For search results the date is shown in place of the title
            date = null;
            title = dateString;
        } else {
            date = dateString;
        }
        ItemLabels labels = new ItemLabels();
        // Subtitle, extra info and page count appear only in List mode. A count of 48 fills
        // count_pages with 48, and zero is left out.
        if (viewMode.equals(ViewMode.List)) {
            if (!TextUtils.isEmpty(i.subtitle)) {
                labels.subtitle = i.subtitle;
            }
            if (!TextUtils.isEmpty(i.extraInfo)) {
                labels.extra1 = i.extraInfo;
            }
            int count = i.pageCount;
            if (count > 0) {
                labels.extra2 = getContext().getString(R.string.count_pages, count);
            }
        }
        labels.footer = footer;

        bindItem(width, height, item, false, title, date, labels);
    }

    @Override
    public TextPaint getTitlePaint(int lines) {
        // Items with the extra badge use the list paints chosen by line count: large for one line
        // or fewer, medium for two, small for more.
        if (hasExtraBadge()) {
            if (lines <= 1) {
                return resources.listTitlePaintLarge;
            } else if (lines == 2) {
                return resources.listTitlePaintMedium;
            } else {
                return resources.listTitlePaintSmall;
            }
        }
        return super.getTitlePaint(lines);
    }

    public void drawThumbnail(Canvas canvas, Rect rect, String path) {
        try {
            // Any failure, such as an unreadable file or a drawable that is not a BitmapDrawable
            // in Newsstand mode, is caught and printed, and nothing is drawn.
            Drawable d = Drawable.createFromPath(path);
            int padding = DeviceUtils.dp(1);
            if (viewMode == ViewMode.Newsstand) {
                int left;
                int top;
                int right;
                int bottom;
                ContentFlags contentFlags = getMyLibraryGroupItem().libraryItem.customCover;
                ContentFlags.Fit scale = contentFlags.fit;
                int gravity = contentFlags.position;
                BitmapDrawable bd = (BitmapDrawable) d;
                // FULL_SIZE fills both axes, WIDTH only the horizontal and HEIGHT only the
                // vertical. Any axis that is not filled keeps the bitmap's own size, starting from
                // the rect's top-left corner.
                boolean fitHorizontal = scale == ContentFlags.Fit.WIDTH || scale == ContentFlags.Fit.FULL_SIZE;
                boolean fitVertical = scale == ContentFlags.Fit.HEIGHT || scale == ContentFlags.Fit.FULL_SIZE;
                left = rect.left;
                top = rect.top;
                right = fitHorizontal ? rect.right : bd.getBitmap().getWidth() + left;
                bottom = fitVertical ? rect.bottom : bd.getBitmap().getHeight() + top;
                if (!fitHorizontal) {
                    // Gravity 2, 5 or 8 moves the image to the right edge, and 1, 4 or 7 centres
                    // it. For example, a 200-wide bitmap in a rect from 0 to 300 with gravity 4
                    // gets deltaX 50 and spans 50 to 250. Other values leave it at the left.
                    if (gravity == 2 || gravity == 5 || gravity == 8) {
                        int deltaX = rect.right - right;
                        left += deltaX;
                        right += deltaX;
                    } else if (gravity == 1 || gravity == 4 || gravity == 7) {
                        int deltaX = (rect.right - right) / 2;
                        left += deltaX;
                        right += deltaX;
                    }
                }
                if (!fitVertical) {
                    // Gravity 6, 7 or 8 moves the image to the bottom edge, 3, 4 or 5 centres it
                    // vertically, and other values leave it at the top.
                    if (gravity == 6 || gravity == 7 || gravity == 8) {
                        int deltaY = rect.bottom - bottom;
                        top += deltaY;
                        bottom += deltaY;
                    } else if (gravity == 3 || gravity == 4 || gravity == 5) {
                        int deltaY = (rect.bottom - bottom) / 2;
                        top += deltaY;
                        bottom += deltaY;
                    }
                }
                d.setBounds(left, top, right, bottom);
            } else {
                // Outside Newsstand, the image is stretched 1 dp past each side of the rect.
                d.setBounds(rect.left - padding, rect.top - padding, rect.right + padding, rect.bottom + padding);
            }
            d.draw(canvas);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void drawSampleRibbon(Canvas canvas, Rect rect) {
        super.drawSampleRibbon(canvas, rect);
        // After the base ribbon, the ribbon image file is drawn over it, but only for items that
        // are not accessible, have no new ribbon and have a custom cover with an existing file.
        if (!isAccessible(getMyLibraryGroupItem()) && !hasNewRibbon()) {
            File thumbnailFile = getMyLibraryGroupItem().libraryItem.getRibbonImageFile(viewMode == ViewMode.Newsstand);
            if (hasLocalFile() && thumbnailFile != null && thumbnailFile.exists()) {
                drawThumbnail(canvas, rect, thumbnailFile.getAbsolutePath());
            }
        }
    }

    public final boolean isAccessible(LibraryGroupItem groupItem) {
        // True when the item is not purchased, or is free, a sample or a trial.
        return !groupItem.libraryItem.isPurchased() || groupItem.libraryItem.free ||
                groupItem.libraryItem.sample || groupItem.libraryItem.isTrial();
    }

}
