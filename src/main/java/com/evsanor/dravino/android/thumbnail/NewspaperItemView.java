/*
 * An abstract image view that paints a library item's thumbnail itself in onDraw. It draws a cover
 * bitmap or a placeholder, a shadow or border, ribbons, title text, a cloud icon and badges, with
 * one path for List mode and another shared by the grid and Newsstand modes. setViewMode and
 * setShadow must be in place before bindItem. bindItem sizes the view from the image size plus
 * shadow insets, builds the title and subtitle layouts, starts loadImage and positions the
 * download progress and info views, in that order. Bitmaps come from imageCache or from the
 * subclass's requestImage through setImageBitmap. Each grid draw also checks the bound entry's
 * content files and asks ContentLoader to fetch them again when one is absent.
 */
package com.evsanor.dravino.android.thumbnail;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.reader.mobile.shared.core.content.ContentFlags;
import app.reader.mobile.shared.core.content.ContentLoader;
import app.reader.mobile.shared.core.image.ImageTags;
import app.reader.mobile.shared.core.image.ItemModel;
import logging.Logger;
import app.reader.mobile.shared.core.model.LibraryItem;
import app.reader.mobile.shared.core.util.InsetUtils;
import app.reader.mobile.shared.imaging.ImageTarget;
import app.reader.mobile.shared.layout.ViewMode;
import app.reader.mobile.shared.mylibrary.LibraryGroupItem;
import app.reader.mobile.shared.res.ShadowIds;
import app.reader.mobile.shared.res.StringIds;
import app.reader.mobile.shared.res.StyleableIds;
import app.reader.mobile.shared.res.ViewIds;
import app.reader.mobile.shared.thumbnails.ItemResources;
import app.reader.mobile.shared.thumbnails.Redrawable;
import app.toolkit.android.ui.util.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import u.f.f;

/**
 * Subclasses must supply requestImage and may override the has* flags, isTitleInline,
 * canShowSample and the draw hooks, which default here to false, true or empty.
 */
public abstract class NewspaperItemView extends AppCompatImageView implements ImageTarget, Redrawable {

    /**
     * Holds single-line text layouts that List mode draws side by side; bindItem sums their widths
     * to decide how many pieces fit in a row.
     */
    public static class LayoutList extends ArrayList<StaticLayout> {

        /**
         * Scratch rectangle reused by every addWrapped call; after a call it holds the bounds of
         * the last measured text.
         */
        public Rect textBounds = new Rect();

        /**
         * The layout starts at the measured text width plus one pixel and grows by one pixel per
         * pass until StaticLayout reports a single line, so each stored layout is as narrow as its
         * text allows. For example, text measuring 120 px starts at 121 px and tries 122, 123 and
         * so on if it still breaks.
         */
        public void addWrapped(String sText, TextPaint paint) {
            int sp = size();
            paint.getTextBounds(sText, 0, sText.length(), textBounds);
            CharSequence sr = sText;
            // The extra pixel covers rounding between getTextBounds and StaticLayout's own
            // measurement, which would otherwise wrap the last glyph at once.
            int lot = textBounds.width() + 1;
            StaticLayout sl = new StaticLayout(sr, paint, lot, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, false);

            // widen the layout until the text fits on a single line
            while (sl.getLineCount() > 1) {
                lot++;
                sl = new StaticLayout(sr, paint, lot, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, false);
            }
            // The index is the size captured before measuring, so the layout is appended at the
            // end.
            add(sp, sl);
        }
    }

    /**
     * Optional label strings for a thumbnail. bindItem joins the non-empty ones in the order
     * title, subtitle, extra1, extra2, footer, separated by " / ". On phones it blanks subtitle,
     * extra1 and extra2 on the passed object itself.
     */
    public static class ItemLabels {
        public String title;

        public String subtitle;

        public String extra1;

        public String extra2;

        public String footer;
    }

    /**
     * Pattern comes from a string resource and uses the device's default locale.
     */
    public final SimpleDateFormat dateFormat;

    public final SimpleDateFormat shortDateFormat;

    public final SimpleDateFormat monthYearFormat;

    /**
     * Padding of the current shadow drawable, reduced by any insets given to setShadow. It grows a
     * cover rectangle into shadow bounds. drawListLayout overwrites it with the padding of the
     * shadow2 drawable.
     */
    public final Rect shadowPadding = new Rect();

    /**
     * Kept by the setBackgroundDrawable override so drawGridLayout can draw the background itself
     * at padded bounds around the cover.
     */
    public Drawable background;

    public Drawable shadow;

    /**
     * Per-view paints, dimensions and caches. The drawables used by this view come from static
     * fields of ItemResources and are shared, so their bounds are set again before each draw.
     */
    public final ItemResources resources;

    public NewspaperDownloadProgress downloadProgress;

    public View itemInfo;

    public TextView titleView;

    public LibraryGroupItem myLibraryGroupItem;

    public ViewMode viewMode;

    /**
     * Built by layoutTitle during bindItem. getTitleHeight, drawTitleArea and drawListLayout read
     * it without a null check, so they must run only after binding.
     */
    public StaticLayout titleLayout;

    /**
     * Recreated on each bindItem. List mode draws every entry in a row, while the other modes use
     * only the first entry as a subtitle line.
     */
    public LayoutList subtitleLayouts;

    public String titleText;

    public ItemModel item;

    /**
     * Current cover bitmap. While it is null, a placeholder is drawn and ribbons are skipped.
     * onDraw drops it if it has been recycled.
     */
    public Bitmap image;

    /**
     * clearImage cancels this request if one is set.
     */
    public com.bumptech.glide.request.FutureTarget<Bitmap> imageRequest;

    public f<String, Bitmap> imageCache;

    public String cacheKey;

    /**
     * Insets of the shadow drawable, set by setShadow. They are added to the image size to size
     * the view and offset the cover inside it in grid modes.
     */
    public Rect shadowInsets;

    public boolean smartEnabled;

    public boolean smartVisible;

    public final Rect titleBounds = new Rect();

    public Drawable foreground;

    /**
     * When true, an imageless grid thumbnail first fills its cover area with placeholderPaint.
     */
    public boolean filled;

    /**
     * Suppresses the vertical border drawn to the right of a Newsstand cover.
     */
    public boolean lastInRow;

    /**
     * When set, the view grows by ribbonWidth outside List mode, and the cover and title areas
     * shrink by it. drawShadowBorder paints the stripe staircase in that strip.
     */
    public boolean hasRibbon;

    /**
     * Picks Cloud or Stopped for the download state while no real group item is bound.
     */
    public boolean inCloud;

    /**
     * Text bounds of the upper-cased "new" and "free" ribbon strings, measured again on each
     * bindItem.
     */
    public final Rect newBounds = new Rect();

    public final Rect freeBounds = new Rect();

    /**
     * Size of the cover area without shadow insets or ribbon, as passed to bindItem.
     */
    public int imageWidth;

    public int imageHeight;

    public boolean showFreeIcon = true;

    public boolean drawTitle = true;

    public boolean drawPlaceholder = true;

    /**
     * Filled with the theme's window background colour. It paints empty covers and the Newsstand
     * separator band so they blend with the screen.
     */
    public final Paint placeholderPaint;

    /**
     * Date formats use the default locale. The foreground drawable comes from the view's styled
     * attributes.
     */
    public NewspaperItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = new ItemResources(context);

        dateFormat = new SimpleDateFormat(getContext().getString(StringIds.date_format_1), Locale.getDefault());
        shortDateFormat = new SimpleDateFormat("MMM d yyyy", Locale.getDefault());
        monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

        // Setting the issue shadow here makes shadowInsets non-null before bindItem and the inset
        // helpers use it.
        setShadow(ShadowIds.issue_shadow);
        // One TypedValue is reused for two theme lookups, first the selectable background and then
        // the window background.
        TypedValue tv = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
        setBackgroundResource(tv.resourceId);

        placeholderPaint = new Paint();
        placeholderPaint.setAntiAlias(true);
        theme.resolveAttribute(android.R.attr.windowBackground, tv, true);
        placeholderPaint.setColor(getContext().getResources().getColor(tv.resourceId));
        placeholderPaint.setStyle(Paint.Style.FILL);

        // The typed array is recycled in finally, so it is released even if reading the drawable
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.NewspaperItemView, 0, 0);

        try {
            foreground = a.getDrawable(StyleableIds.NewspaperItemView_foreground);
        } finally {
            a.recycle();
        }
    }

    /**
     * Looks up the progress widget, info view and no-image title inside a container view. Each may
     * come back null, and later code checks downloadProgress, itemInfo and titleView before most
     * uses.
     */
    public void bindViews(View contentView) {
        downloadProgress = (NewspaperDownloadProgress) contentView.findViewById(ViewIds.downloadProgress);
        itemInfo = contentView.findViewById(ViewIds.itemInfo);
        titleView = (TextView) contentView.findViewById(ViewIds.titleNoImage);
    }

    /**
     * shadowInsets must already be set by setShadow; for example, image height 150 with insets 4
     * and 8 gives 162.
     */
    public int addVerticalInsets(int size) {
        return size + shadowInsets.top + shadowInsets.bottom;
    }

    public int addHorizontalInsets(int size) {
        return size + shadowInsets.left + shadowInsets.right;
    }

    /**
     * Stretches the shared corner badge drawable over displayRect, but only when a subclass
     * reports a badge.
     */
    public void drawCornerBadge(Canvas canvas, Rect displayRect) {
        if (hasBadgeIcon()) {
            Drawable c = ItemResources.cornerBadge;
            c.setBounds(displayRect);
            c.draw(canvas);
            int cnt = canvas.save();
            canvas.translate(displayRect.right - resources.cornerBadgeOffset, displayRect.top + resources.cornerBadgeOffset);
            canvas.restoreToCount(cnt);
        }
    }

    /**
     * Any throwable from cancelling is ignored, so the tag and bitmap are always reset afterwards.
     * Clearing the tag makes the next loadImage go past its early return. No invalidate is issued
     * here.
     */
    public void clearImage() {
        try {
            if (imageRequest != null) {
                imageRequest.cancel(true);
            }
        } catch (Throwable e) {
        }

        ImageTags.setTag(this, null);
        image = null;
    }

    public boolean isSmartEnabled() {
        return smartEnabled;
    }

    /**
     * A new Rect is returned on each call, so callers may change it freely. In List mode it starts
     * at the origin and is 14dp narrower than imageWidth. Otherwise it is offset by the shadow
     * insets; for example, insets left 6 and top 4 with a 100x150 image give (6, 4, 106, 154).
     */
    public Rect getDataRect() {
        Rect data = new Rect();

        if (viewMode.equals(ViewMode.List)) {
            data.right = imageWidth - DeviceUtils.dp(14);
            data.bottom = imageHeight;
        } else {
            data.left = shadowInsets.left;
            data.top = shadowInsets.top;
            data.right = data.left + imageWidth;
            data.bottom = data.top + imageHeight;
        }

        return data;
    }

    public NewspaperDownloadProgress getDownloadProgress() {
        return downloadProgress;
    }

    public View getItemInfo() {
        return itemInfo;
    }

    public String getItemTag() {
        return item.getTag();
    }

    /**
     * Never returns null: with no group bound it returns the shared emptyGroupItem, and onDraw
     * compares against that by identity.
     */
    @Override
    public LibraryGroupItem getMyLibraryGroupItem() {
        LibraryGroupItem group = myLibraryGroupItem;
        return group == null ? resources.emptyGroupItem : group;
    }

    /**
     * Falls back to the view width while no bitmap is loaded.
     */
    public int getThumbnailWidth() {
        return image == null ? getWidth() : image.getWidth();
    }

    /**
     * The base height is 32dp, or newsstandTitleHeight in Newsstand mode. Grid mode, and GridSmall
     * when the title wraps, add the title height below its first line, capped at 32dp, plus the
     * first subtitle's height. Example: density 2 gives a 64 px base; a three-line Grid title 90
     * px tall with its first line ending at 30 adds min(64, 60) = 60, so the result is 124 px
     * before any subtitle.
     */
    public float getTitleHeight() {

        int titleHeight = (int) (32 * DeviceUtils.density);
        float th = titleHeight;
        if (ViewMode.Newsstand.equals(viewMode)) {
            th = resources.newsstandTitleHeight;
        }
        if (viewMode.equals(ViewMode.Grid) || (viewMode.equals(ViewMode.GridSmall) && titleLayout.getLineCount() > 1)) {
            th += Math.min(titleHeight, titleLayout.getHeight() - titleLayout.getLineBottom(0));
            if (!subtitleLayouts.isEmpty()) {
                th += subtitleLayouts.get(0).getHeight();
            }
        }

        return th;
    }

    /**
     * A wrapped title uses its full layout height; a single line uses the fixed titleLineHeight
     * from resources.
     */
    public float getTitleTextHeight() {
        if (titleLayout.getLineCount() > 1) {
            return titleLayout.getHeight();
        }
        return resources.titleLineHeight;
    }

    /**
     * The extra 1 matches the one-pixel gap drawTitleArea leaves between the separator line and
     * its shadow drawable.
     */
    public float getTotalSeparatorHeight() {
        return resources.separatorHeight + resources.separatorShadowHeight + 1;
    }

    public boolean hasBadgeIcon() {
        return false;
    }

    public boolean hasCornerIcon() {
        return false;
    }

    public boolean hasCloudIcon() {
        return false;
    }

    public boolean hasExtraBadge() {
        return false;
    }

    public boolean hasNewRibbon() {
        return false;
    }

    public boolean isSmartVisible() {
        return smartVisible;
    }

    /**
     * The view is tagged with the item before any lookup, which records which item it now shows. A
     * non-null, non-recycled bitmap returned from imageCache for the tag is shown at once;
     * otherwise the view is emptied and requestImage is called. Neither path stores or
     * invalidates, because bindItem invalidates afterwards.
     */
    public void loadImage() {

        final String itemTag = item.getTag();

        // Nothing to do when this item's bitmap is already shown; a matching tag with no bitmap
        // still goes on to load.
        if (itemTag.equals(ImageTags.getTag(this)) && image != null) {
            return;
        }

        ImageTags.setTag(this, itemTag);

        // check current cache
        Bitmap imageFromCache = imageCache != null ? imageCache.a(itemTag) : null;
        if (imageFromCache != null && !imageFromCache.isRecycled()) {
            setImageAndRedraw(imageFromCache, false, false, item);
        } else {
            // Clearing first keeps a reused view from showing the previous item's cover while the
            // request is pending.
            setImageAndRedraw(null, false, false, item);

            requestImage(item);
        }

    }

    public boolean isShowFreeIcon() {
        return showFreeIcon;
    }

    /**
     * The early return for an unbound item still runs the finally block, so the foreground is
     * drawn even then.
     */
    @Override
    public void onDraw(Canvas canvas) {

        canvas.drawColor(0);

        try {
            if (item == null) {
                return;
            }

            // A recycled bitmap cannot be drawn, so it is dropped and the placeholder path is
            // taken instead.
            if (image != null && image.isRecycled()) {
                image = null;
            }

            // The layout methods leave the canvas translated and clipped as they like; restoring
            // here resets it before the foreground is drawn.
            int saved = canvas.save();

            if (ViewMode.List.equals(viewMode)) {
                drawListLayout(canvas);
            } else {
                drawGridLayout(canvas);
            }

            canvas.restoreToCount(saved);

            // The download state is recomputed on every draw. The checks run in order: the unbound
            // sentinel gives Cloud or Stopped from inCloud; a downloaded entry gives Ready; a
            // hidden or blocked download gives None; an entry in the cloud gives Cloud; anything
            // else gives Downloading with its percentage.
            if (downloadProgress != null) {
                LibraryGroupItem librItem = getMyLibraryGroupItem();
                if (librItem == resources.emptyGroupItem) {
                    downloadProgress.setState(inCloud ? NewspaperDownloadProgress.DownloadState.Cloud : NewspaperDownloadProgress.DownloadState.Stopped, 0);
                } else if (librItem.libraryItem.isDownloaded()) {
                    downloadProgress.setState(NewspaperDownloadProgress.DownloadState.Ready, 0);
                } else if (librItem.libraryItem.downloadHidden || librItem.libraryItem.downloadBlocked) {
                    downloadProgress.setState(NewspaperDownloadProgress.DownloadState.None, 0);
                } else if (librItem.libraryItem.isInCloud()) {
                    downloadProgress.setState(NewspaperDownloadProgress.DownloadState.Cloud, 0);
                } else {
                    downloadProgress.setState(NewspaperDownloadProgress.DownloadState.Downloading, librItem.libraryItem.getDownloadPercent());
                }
            }
        } finally {
            // The foreground always covers the current data rectangle, whatever happened above.
            if (foreground != null) {
                foreground.setBounds(getDataRect());
                foreground.draw(canvas);
            }
        }
    }

    /**
     * The progress widget is placed through translations inside the view's own layout-param width
     * and height, so bindItem must have set those first. Horizontally it is right-aligned, left of
     * the right shadow inset and any ribbon; for example, width 200, progress 44, inset 6 and
     * ribbon 10 give x = 140.
     */
    public void layoutDownloadProgress() {
        if (downloadProgress != null) {
            Rect data = getDataRect();

            downloadProgress.setTranslationX(
                    getLayoutParams().width
                            - downloadProgress.getLayoutParams().width
                            - shadowInsets.right
                            - (hasRibbon ? resources.ribbonWidth : 0));

            int downloadProgressHeight = downloadProgress.getLayoutParams().height;

            // List mode centres it vertically. Newsstand places it just below the separator at the
            // top of the title region. Other modes centre it in the title band: with data.bottom
            // 154, progress height 40 and title height 64, top = 114 - 12 = 102, so its middle at
            // 122 lines up with the band's middle.
            if (viewMode.equals(ViewMode.List)) {
                downloadProgress.setTranslationY((getLayoutParams().height - downloadProgressHeight) / 2);
            } else {
                int top = data.bottom - downloadProgressHeight;
                if (viewMode.equals(ViewMode.Newsstand)) {
                    top = (int) (data.bottom - getTitleHeight() + getTotalSeparatorHeight());
                } else {
                    top = (int) (top - (getTitleHeight() - downloadProgressHeight) / 2.0f);
                }

                downloadProgress.setTranslationY(top);
            }

            // The info view gets the progress height and the same vertical position. It spans from
            // the left inset to the progress widget's right edge, and in List mode it starts after
            // the item's image width.
            if (itemInfo != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) itemInfo.getLayoutParams();
                lp.height = downloadProgress.getLayoutParams().height;
                lp.width = (int) (downloadProgress.getTranslationX() + downloadProgress.getLayoutParams().width - shadowInsets.left);
                float leftShift = shadowInsets.left;
                if (viewMode.equals(ViewMode.List)) {
                    leftShift += item.imageWidth;
                    lp.width -= item.imageWidth;
                }
                itemInfo.setTranslationX(leftShift);
                itemInfo.setTranslationY(downloadProgress.getTranslationY());
            }
        }
    }

    /**
     * Keeps the drawable so drawGridLayout can draw it again at padded cover bounds; the
     * superclass still receives it as usual.
     */
    @Override
    public void setBackgroundDrawable(Drawable backgroundParam) {
        background = backgroundParam;
        super.setBackgroundDrawable(backgroundParam);
    }

    public void setDateFormatCurrent(SimpleDateFormat date) {
    }

    public void setDrawTitle(boolean value) {
        drawTitle = value;
    }

    /**
     * ImageTarget callback. It always asks for a redraw, and it passes on the negation of store as
     * the cache-store flag.
     */
    @Override
    public void setImageBitmap(Bitmap image, boolean store, Object tag) {
        setImageAndRedraw(image, !store, true, tag);
    }

    public void setImageCache(f<String, Bitmap> imageCache) {
        this.imageCache = imageCache;
    }

    public void setInCloud(boolean inCloud) {
        this.inCloud = inCloud;
    }

    public void setIsLastItemInRow(boolean isLastItem) {
        this.lastInRow = isLastItem;
    }

    /**
     * A null group, or one without a libraryItem, is replaced by the shared sentinel, so later
     * code can compare it by identity.
     */
    public void setMyLibraryGroupItem(LibraryGroupItem librItem) {
        this.myLibraryGroupItem = librItem;

        if (myLibraryGroupItem == null || myLibraryGroupItem.libraryItem == null) {
            this.myLibraryGroupItem = resources.emptyGroupItem;
        }

    }

    @Override
    public void setMylibraryGroup(LibraryGroupItem group) {
        this.setMyLibraryGroupItem(group);
    }

    public void setShadow(int id) {
        setShadow(id, null);
    }

    public void setShowFreeIcon(boolean value) {
        showFreeIcon = value;
    }

    public void setSmartEnabled(boolean enabled) {
        smartEnabled = enabled;
    }

    public void setSmartVisible(boolean visible) {
        smartVisible = visible;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Works in view coordinates from getDataRect. backgroundData is the area the cover is drawn
     * into, shadowData is that area grown by the shadow padding, and imageData is the source
     * rectangle in the bitmap.
     */
    public void drawGridLayout(Canvas canvas) {
        Rect data = getDataRect();
        Rect backgroundData = new Rect(data);

        if (hasRibbon) {
            backgroundData.right -= resources.ribbonWidth;
        }

        // Built from data before the ribbon cut, so the shadow still spans the ribbon strip unless
        // the cut below applies.
        Rect shadowData = new Rect(
                data.left - shadowPadding.left,
                data.top - shadowPadding.top,
                data.right + shadowPadding.right,
                data.bottom + shadowPadding.bottom);

        Rect imageData = null;

        // Newsstand reserves the bottom of the cell for the inline title, or for the separator
        // plus info strip, so the cover and its shadow end above it.
        if (ViewMode.Newsstand.equals(viewMode)) {
            if (isTitleInline()) {
                backgroundData.bottom -= getTitleHeight();
                shadowData.bottom -= getTitleHeight();
            } else {
                backgroundData.bottom -= getTotalSeparatorHeight() + resources.newsstandInfoHeight;
                shadowData.bottom -= getTotalSeparatorHeight() + resources.newsstandInfoHeight;
            }
        }

        // The shadow gives up the ribbon strip only when a cover is shown.
        if (hasRibbon && image != null) {
            shadowData.right -= resources.ribbonWidth;
        }

        // ratio is the bitmap's width over its height, desiredBackHeight is the height the cover
        // needs at full background width, and diff is the vertical room left over. Example: a
        // 300x400 bitmap has ratio 0.75; with a 150x240 background the cover needs 200 px, so diff
        // is 40.
        if (image != null) {
            imageData = new Rect();
            imageData.right = image.getWidth();
            imageData.bottom = image.getHeight();
            float ratio = imageData.width() * 1.0f / imageData.height();

            float desiredBackHeight = backgroundData.width() / ratio;
            float diff = backgroundData.height() - desiredBackHeight;

            // With room to spare, the cover, its shadow and data move down by diff so the cover
            // sits on the bottom edge (top +40 in the example). Otherwise only the bitmap rows
            // that fit are kept. For a 300x500 bitmap in a 150x200 area the scale is 0.5, so 400
            // rows are kept.
            if (ViewMode.Newsstand.equals(viewMode)) {
                if (diff >= 0) {
                    // move the image down to align it with the bottom
                    backgroundData.top += diff;
                    shadowData.top += diff;
                    data.top += diff;

                } else {
                    // have to crop from bottom
                    imageData.bottom = (int) Math.min(
                            imageData.height(),
                            backgroundData.height()
                                    / (backgroundData.width() * 1.0f / imageData.width())
                    );
                }
            } else {

                // Unless the fit mode is None, the source is cropped the same way. Height fit with
                // spare room also lifts the bottoms of the background, shadow and data by diff, so
                // the frame hugs the cover.
                if (!ImageTags.ImageFitMode.None.equals(item.fitMode)) {
                    imageData.bottom = (int) Math.min(
                            imageData.height(),
                            backgroundData.height()
                                    / (backgroundData.width() * 1.0f / imageData.width()));

                    if (ImageTags.ImageFitMode.Height.equals(item.fitMode) && diff >= 0) {
                        backgroundData.bottom -= diff;
                        shadowData.bottom -= diff;
                        data.bottom -= diff;
                    }
                }
            }

        }

        // Padded bounds for the background drawable. Left and top are clamped at 0, and the bottom
        // follows data.bottom, which the fit logic may have moved. With a ribbon the right edge
        // also grows by ribbonWidth, less any padding beyond the ribbon width. Example: padding 8
        // and ribbon 5 give right + 8 + 5 - 3 = right + 10.
        Rect backgroundDataExtra = new Rect(backgroundData);

        if (background != null) {
            {
                backgroundDataExtra.left = Math.max(0, backgroundDataExtra.left - resources.backgroundPaddingHorizontal);
                backgroundDataExtra.bottom = data.bottom + resources.backgroundPaddingVertical;
                backgroundDataExtra.top = Math.max(0, backgroundDataExtra.top - resources.backgroundPaddingVertical);
                backgroundDataExtra.right = backgroundDataExtra.right + resources.backgroundPaddingHorizontal;
                if (hasRibbon) {
                    backgroundDataExtra.right = backgroundDataExtra.right + resources.ribbonWidth;

                    if (resources.backgroundPaddingHorizontal > resources.ribbonWidth) {
                        backgroundDataExtra.right = backgroundDataExtra.right - (resources.backgroundPaddingHorizontal - resources.ribbonWidth);
                    }
                }
            }

            background.setBounds(backgroundDataExtra);
            background.draw(canvas);
        }

        // Newsstand covers get a border strip to their right, except the last in a row; other
        // modes draw the shadow drawable. An imageless Newsstand cell gets neither.
        if (image != null || !ViewMode.Newsstand.equals(viewMode)) {
            if (ViewMode.Newsstand.equals(viewMode)) {
                // draw issue border
                if (!lastInRow) {
                    // The strip starts at the cover's right edge and is as wide as the shadow
                    // reaches past it.
                    Rect borderRect = new Rect(backgroundData);
                    borderRect.left = borderRect.right;
                    borderRect.right = +borderRect.left + shadowData.right - backgroundData.right;
                    ItemResources.issueBorder.setBounds(borderRect);
                    ItemResources.issueBorder.draw(canvas);
                }
            } else if (shadow != null) {
                shadow.setBounds(shadowData);
                shadow.draw(canvas);
            }
        }

        drawShadowBorder(canvas, backgroundData, shadowData);

        // The source trims one pixel from each bitmap edge. The scale fits its width to the
        // background width, and only the rows that fit are used. Example: a 298x398 source in a
        // 150x240 area scales by about 0.503 and fills about 200 px, so the remaining 40 px get a
        // white fill and the bitmap goes into a shortened target.
        if (imageData != null) {
            Rect src = new Rect();
            src.left = imageData.left + 1;
            src.top = imageData.top + 1;
            src.right = imageData.right - 1;
            src.bottom = imageData.bottom - 1;

            float scale = backgroundData.width() * 1.0f / src.width();
            float scaledHeight = Math.min(src.height(), backgroundData.height() / scale);
            src.bottom = (int) src.top + (int) scaledHeight;
            float originalHeight = src.height() * scale;

            if (originalHeight < backgroundData.height()) {
                Paint paint = new Paint();
                paint.setColor(0xffffffff);
                canvas.drawRect(backgroundData.left, src.bottom, backgroundData.right, backgroundData.bottom, paint);
                Rect target = new Rect(backgroundData);
                target.bottom = (int) (src.bottom * scale) + target.top;
                canvas.drawBitmap(image, src, target, null);
            } else {
                canvas.drawBitmap(image, src, backgroundData, null);
            }

            // Newsstand darkens the bottom of the cover with the shared shade drawable.
            if (ViewMode.Newsstand.equals(viewMode)) {
                Drawable d = ItemResources.bottomShade;
                d.setBounds(
                        backgroundData.left,
                        (int) (backgroundData.bottom - resources.bottomShadeHeight),
                        backgroundData.right,
                        backgroundData.bottom);
                d.draw(canvas);
            }

        } else {
            // Without a cover, the placeholder shrinks to width/4.5 and rises by 20dp when the
            // view skips its own title and a separate title view exists; otherwise it is
            // width/2.2. Its height keeps the drawable's aspect. Example: 150 px wide, no title
            // view, placeholder 100x80 gives 68x54, with 41 px on each side.
            if (filled) {
                canvas.drawRect(backgroundData, placeholderPaint);
            }

            boolean showTitle = !drawTitle && titleView != null;

            if (drawPlaceholder) {
                int width = (int) (backgroundData.width() / (showTitle ? 4.5f : 2.2f));
                int height = (int) (width * ItemResources.placeholder.getIntrinsicHeight() * 1.0f / ItemResources.placeholder.getIntrinsicWidth());
                Rect placeholder = new Rect(backgroundData);

                placeholder.left = (int) (placeholder.left + (backgroundData.width() - width) / 2.0f);
                placeholder.right = (int) (placeholder.right - (backgroundData.width() - width) / 2.0f);
                placeholder.bottom = (int) (placeholder.bottom - ((backgroundData.height() - height) / 2.f + (showTitle ? DeviceUtils.dp(20) : 0)));
                float titleHeight = getTitleHeight();

                // The placeholder is held 5dp above the title band, and then at least 5dp below
                // the top, keeping its height.
                if (placeholder.bottom + 5 * DeviceUtils.density > backgroundData.bottom - titleHeight) {
                    placeholder.bottom = (int) (backgroundData.bottom - titleHeight - 5 * DeviceUtils.density);
                }

                placeholder.top = placeholder.bottom - height;
                if (placeholder.top < backgroundData.top + DeviceUtils.dp(5)) {
                    int h = placeholder.height();
                    placeholder.top = backgroundData.top + DeviceUtils.dp(5);
                    placeholder.bottom = placeholder.top + h;
                }
                ItemResources.placeholder.setBounds(placeholder);
                ItemResources.placeholder.draw(canvas);
            }
        }

        // Uses the sentinel's entry when nothing is bound. Each file the flags call for is checked
        // in turn: pages, page index, thumbnails, text, layout and images; the first missing one
        // stops the checks. Because this runs on every draw, a request is issued on each frame
        // while a file is still absent, and completion triggers postInvalidate from any thread.
        LibraryItem entry = getMyLibraryGroupItem().libraryItem;
        ContentFlags flags = entry.contentFlags;
        if (flags != null) {
            // request the content again when any of its expected files is missing
            boolean ready = true;
            if (flags.hasPages()) {
                if (!entry.getPagesFile().exists()) {
                    ready = false;
                }
            }
            if (ready && flags.hasPages()) {
                if (!entry.getPagesIndexFile().exists()) {
                    ready = false;
                }
            }
            if (ready && flags.hasThumbnails()) {
                if (!entry.getThumbnailsFile().exists()) {
                    ready = false;
                }
            }
            if (ready && flags.hasText()) {
                if (!entry.getTextFile().exists()) {
                    ready = false;
                }
            }
            if (ready && flags.hasLayout()) {
                if (!entry.getLayoutFile().exists()) {
                    ready = false;
                }
            }

            if (ready && flags.hasImages()) {
                if (!entry.getImagesFile().exists()) {
                    ready = false;
                }
            }
            if (!ready) {
                ContentLoader.Callback.request(entry, new ContentLoader.Callback() {
                    @Override
                    public void onComplete() {
                        postInvalidate();
                    }
                });
            }
        }

        // The highlight frame needs both the new-ribbon and corner-icon flags and a visible cover.
        // It sits 3dp inside the padded background on three sides, and Newsstand ends it at the
        // cover bottom.
        if (hasNewRibbon() && hasCornerIcon() && (image != null || !viewMode.equals(ViewMode.Newsstand))) {
            Rect offset = new Rect(backgroundDataExtra);
            int space = DeviceUtils.dp(3);
            offset.left += space;
            offset.top += space;
            offset.right -= space;
            if (ViewMode.Newsstand.equals(viewMode)) {
                offset.bottom = backgroundData.bottom;
            }
            ItemResources.highlightFrame.setBounds(offset);
            ItemResources.highlightFrame.draw(canvas);
        }

        // Titles stay clear of the ribbon strip.
        Rect titleData = new Rect(data);
        if (hasRibbon) {
            titleData.right -= resources.ribbonWidth;
        }
        if (drawTitle) {
            drawTitleArea(canvas, shadowData, titleData);
        }

        drawCornerBadge(canvas, backgroundData);

        // Outside Newsstand, the title band is taken off the bottom, less one density unit, before
        // the footer hook and sample ribbon get this area.
        Rect imageArea = new Rect(backgroundData);
        if (!ViewMode.Newsstand.equals(viewMode)) {
            imageArea.bottom -= getTitleHeight() - DeviceUtils.density;
        }
        drawFooterHook(canvas, imageArea);

        // drawRibbon returns without drawing while no cover bitmap is shown, so ribbons appear
        // only over real covers.
        if (isShowFreeIcon()) {
            drawRibbon(canvas, backgroundData, ItemResources.ribbonGrid, getContext().getString(StringIds.ribbon_free).toUpperCase());
        }

        if (hasNewRibbon()) {
            drawNewRibbon(canvas, backgroundData);
        }

        if (hasExtraBadge()) {
            drawOverlayHook(canvas, backgroundData);
        }

        drawSampleRibbon(canvas, imageArea);
    }

    public void drawNewRibbon(Canvas canvas, Rect backgroundData) {
        drawRibbon(canvas, backgroundData, ItemResources.ribbonGridNew, getContext().getString(StringIds.ribbon_new).toUpperCase());
    }

    /**
     * Known ids map to shared shadow drawables, and any other id removes the shadow. Padding is
     * read from the drawable and then reduced by the given insets; for example, padding top 10
     * with inset top 4 leaves 6.
     */
    public void setShadow(int id, Rect insets) {
        if (id == ShadowIds.issue_shadow) {
            shadow = ItemResources.issueShadow;
        } else if (id == ShadowIds.carousel_shadow) {
            shadow = ItemResources.carouselShadow;
        } else if (id == ShadowIds.shadow2) {
            shadow = ItemResources.plainShadow;
        } else {
            shadow = null;
        }

        if (shadow != null) {
            shadow.getPadding(shadowPadding);
            if (insets != null) {
                shadowPadding.top = shadowPadding.top - insets.top;
                shadowPadding.bottom = shadowPadding.bottom - insets.bottom;
                shadowPadding.left = shadowPadding.left - insets.left;
                shadowPadding.right = shadowPadding.right - insets.right;
            }

            shadowInsets = InsetUtils.getInsets(shadow);
        } else {
            shadowPadding.set(0, 0, 0, 0);
            shadowInsets.set(0, 0, 0, 0);
        }
    }

    /**
     * Coordinates are relative to dataRect's top-left corner until the restore below.
     */
    public void drawTitleArea(Canvas canvas, Rect shadowData, Rect dataRect) {

        int cnt = canvas.save();
        canvas.translate(dataRect.left, dataRect.top);

        // Newsstand draws a separator at the start of the title region, or of the separator and
        // info strip. The band is first filled with the window colour, then the separator line,
        // then its shadow one pixel below. It extends 15dp left of the cover.
        if (ViewMode.Newsstand.equals(viewMode)) {

            float gap = isTitleInline() ? dataRect.height() - getTitleHeight() : dataRect.height() - getTotalSeparatorHeight() - resources.newsstandInfoHeight;
            float padding = -15 * DeviceUtils.density;
            canvas.drawRect(padding, gap, dataRect.width(), gap + resources.separatorHeight + resources.separatorShadowHeight, placeholderPaint);
            canvas.drawRect(padding, gap, dataRect.width(), gap + resources.separatorHeight, resources.separatorPaint);
            Drawable d = ItemResources.separatorShadow;

            d.setBounds(
                    (int) padding,
                    (int) (gap + resources.separatorHeight + 1),
                    dataRect.width(),
                    (int) (gap + getTotalSeparatorHeight()));
            d.draw(canvas);
        } else {
            // Other modes fill the title band, with 1dp extra to the right and below, and draw a
            // top line whose thickness is ribbonWidth divided by the total stripe count. Example:
            // ribbonWidth 12 with 3 rows of 4 paints gives 1 px.
            int pad = DeviceUtils.dp(1);
            canvas.drawRect(0, dataRect.height() - getTitleHeight(), dataRect.width() + pad, dataRect.height() + pad, resources.titleBackgroundPaint);
            int progressHeight = resources.ribbonWidth / (resources.ribbonStripes.length * resources.ribbonStripes[0].length);
            canvas.drawRect(0, dataRect.height() - getTitleHeight(), dataRect.width(), dataRect.height() - getTitleHeight() + progressHeight, resources.titleLinePaint);
        }

        // Height of the whole text block: title text, spacing and the first subtitle if one
        // exists.
        float paddingTop = getTitleTextHeight() + resources.subtitleSpacing;

        StaticLayout headerLayout = null;

        if (!subtitleLayouts.isEmpty()) {

            headerLayout = subtitleLayouts.get(0);
            paddingTop += headerLayout.getHeight();
        }

        // Newsstand without an inline title measures from shadowData.top. Otherwise the block is
        // centred in the title band; for example, dataRect height 300, band 64 and block 40 give
        // 236 + 12 = 248.
        float tempPaddingTop = ViewMode.Newsstand.equals(viewMode) && !isTitleInline()
                ? shadowData.top - getTitleHeight() + paddingTop
                : dataRect.height() - getTitleHeight()
                + (getTitleHeight() - paddingTop) / 2f;

        if (!TextUtils.isEmpty(titleText)) {
            // Newsstand centres the title using only its first line's width; other modes indent by
            // titlePaddingLeft.
            float tx = ViewMode.Newsstand.equals(viewMode)
                    ? (dataRect.width() - titleLayout.getLineWidth(0)) / 2f
                    : resources.titlePaddingLeft;

            int cnt2 = canvas.save();
            canvas.translate(tx, tempPaddingTop);
            titleLayout.draw(canvas);
            canvas.restoreToCount(cnt2);

            tempPaddingTop += getTitleTextHeight();
        }

        // Only the first subtitle layout is drawn in these modes.
        if (headerLayout != null) {
            float tx = ViewMode.Newsstand.equals(viewMode)
                    ? (dataRect.width() - headerLayout.getWidth()) / 2f
                    : resources.titlePaddingLeft;

            int cnt2 = canvas.save();
            canvas.translate(tx, tempPaddingTop + resources.subtitleSpacing);
            headerLayout.draw(canvas);
            canvas.restoreToCount(cnt2);

        }

        // The cloud icon below is placed in dataRect's own coordinates, so the translation is
        // undone first.
        canvas.restoreToCount(cnt);

        if (downloadProgress != null) {
            downloadProgress.setVisibility(hasCloudIcon() ? View.INVISIBLE : View.VISIBLE);
        }

        // The icon is 20dp wide in GridSmall, otherwise its intrinsic width, and its height keeps
        // the aspect. It is centred in a 44dp square at dataRect's right edge and vertically
        // centred in the title band. Example: width 40 with 88 px for 44dp puts its left edge at
        // right - 64.
        if (hasCloudIcon()) {
            int cloudSize;

            if (viewMode.equals(ViewMode.GridSmall)) {
                cloudSize = (int) (20 * DeviceUtils.density);
            } else {
                cloudSize = resources.cloudIcon.getIntrinsicWidth();
            }

            int cloudHeightSize = (int) (resources.cloudIcon.getIntrinsicHeight() * cloudSize * 1.0f) / resources.cloudIcon.getIntrinsicWidth();
            int cloudCenterSize = DeviceUtils.dp(44);
            int cloudLeft = (int) (dataRect.right - cloudCenterSize + (cloudCenterSize - cloudSize) / 2f);
            int cloudTop = (int) (dataRect.bottom - getTitleHeight() / 2f - cloudHeightSize / 2f);
            resources.cloudIcon.setBounds(cloudLeft, cloudTop, cloudSize + cloudLeft, cloudHeightSize + cloudTop);
            resources.cloudIcon.draw(canvas);

        }
    }

    /**
     * Bitmaps are compared by identity. The cache stores only a non-null bitmap with store set and
     * a non-empty tag, keyed by the bound item's tag rather than the tag argument. Repainting
     * happens only for a changed bitmap when redraw is set: invalidate on the main thread and
     * postInvalidate from any other thread.
     */
    public void setImageAndRedraw(Bitmap image, boolean store, boolean redraw, Object tag) {

        boolean imageChanged = image != this.image;
        this.image = image;

        if (this.image != null &&
                imageCache != null &&
                store &&
                !TextUtils.isEmpty(getItemTag())) {

            imageCache.a(getItemTag(), this.image);
        }

        if (tag instanceof ItemModel) {
            final ItemModel currentModel = (ItemModel) tag;
        }

        if (imageChanged && redraw) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                invalidate();
            } else {
                postInvalidate();
            }
        }
    }

    /**
     * Returning true means the Newsstand branches for a separate info strip run only in subclasses
     * that override this.
     */
    public boolean isTitleInline() {
        return true;
    }

    public boolean canShowSample() {
        return true;
    }

    public final boolean isSampleMode() {
        return false;
    }

    /**
     * Grid passes the cover area without its title band; List passes the square image rectangle.
     */
    public void drawFooterHook(Canvas canvas, Rect backgroundData) {

    }

    public void drawOverlayHook(Canvas canvas, Rect backgroundData) {
    }

    /**
     * One line or fewer gives the large paint, two the medium, and more the small.
     */
    public TextPaint getTitlePaint(int linesCount) {
        if (linesCount <= 1) {
            return resources.listTitlePaintLarge;
        }
        return linesCount == 2 ? resources.listTitlePaintMedium : resources.listTitlePaintSmall;
    }

    /**
     * In List mode the first piece, at size 0, gets the primary subtitle paint and later pieces
     * the secondary one; every other mode uses subtitlePaint.
     */
    public TextPaint getSubtitlePaint(int itemsSize) {
        if (ViewMode.GridSmall.equals(viewMode)) {
            return resources.subtitlePaint;
        }
        if (ViewMode.List.equals(viewMode)) {
            return itemsSize <= 0 ? resources.listSubtitlePaint : resources.listSecondarySubtitlePaint;
        }

        return resources.subtitlePaint;
    }

    /**
     * The text paint is cached in resources per view mode and text. The first time, its size drops
     * by one pixel until the text fits the ribbon's inner width, and its inner height with a 7dp
     * margin; later draws reuse the reduced size. The canvas is then moved near the cover's
     * top-right corner, rotated 45 degrees and scaled to 0.75 for Grid on phones, otherwise 1.
     */
    public void drawRibbon(Canvas canvas, Rect backgroundData, Drawable ribbonDrawable, String text) {
        if (image == null) {
            return;
        }

        int width = ribbonDrawable.getIntrinsicWidth();
        int height = ribbonDrawable.getIntrinsicHeight();

        int cnt = canvas.save();

        Rect padding = new Rect();
        ribbonDrawable.getPadding(padding);

        float innerWidth = width - padding.left - padding.right;
        float innerHeight = height - padding.top - padding.bottom;

        String key = viewMode + "_" + text;
        Rect tempBounds = new Rect();

        TextPaint tp = resources.ribbonPaintCache.get(key);
        if (tp == null) {
            tp = new TextPaint(resources.ribbonTextPaint);
            tp.getTextBounds(text, 0, text.length(), tempBounds);

            // shrink the text until it fits inside the ribbon
            while (tempBounds.width() > innerWidth || (int) (tempBounds.height() + 7 * DeviceUtils.density) > innerHeight) {
                tp.setTextSize(tp.getTextSize() - 1);
                tp.getTextBounds(text, 0, text.length(), tempBounds);
            }
            resources.ribbonPaintCache.put(key, tp);
        } else {
            tp.getTextBounds(text, 0, text.length(), tempBounds);
        }

        // x is the middle of the inner area for text drawn with the paint's own alignment. The
        // baseline sits so the measured text height is centred vertically. List mode shifts it 3dp
        // right.
        float tx = padding.left + innerWidth / 2f;
        float ty = padding.top + (innerHeight + tempBounds.height()) / 2f;

        if (viewMode.equals(ViewMode.List)) {
            tx += 3 * DeviceUtils.density;
        }

        float rotationFactor = (DeviceUtils.isTablet() || !viewMode.equals(ViewMode.Grid))
                ? 1.0f
                : 0.75f;

        canvas.translate(
                (float) (backgroundData.right - Math.cos(45.0) * width * rotationFactor),
                (float) (Math.max(0, backgroundData.top) - Math.cos(45.0) * height * rotationFactor - resources.backgroundPaddingVertical + DeviceUtils.dp(1)));

        canvas.rotate(45f);
        canvas.scale(rotationFactor, rotationFactor);

        ribbonDrawable.draw(canvas);

        canvas.drawText(text, tx, ty, tp);

        canvas.restoreToCount(cnt);
    }

    public void drawSampleRibbon(Canvas canvas, Rect backgroundData) {
        if (isSampleMode() && canShowSample()) {
            drawRibbon(canvas, backgroundData, ItemResources.ribbonGrid, getContext().getString(StringIds.ribbon_sample).toUpperCase());
        }

    }

    @Override
    public void redraw() {
        invalidate();
    }

    /**
     * Uses a freshly loaded shadow2 drawable whatever shadow is set, and overwrites shadowPadding
     * with its padding. The image column starts at the larger of the background padding and the
     * shadow's left padding, and is item.imageWidth wide.
     */
    public void drawListLayout(Canvas canvas) {
        Rect data = getDataRect();

        int cnt = canvas.save();

        Rect imageData = new Rect(data);

        Drawable shadow = getResources().getDrawable(ShadowIds.shadow2);
        shadow.getPadding(shadowPadding);

        imageData.left = Math.max(resources.backgroundPaddingHorizontal, shadowPadding.left);
        imageData.right = imageData.left + item.imageWidth;

        // The source keeps the bitmap's full width and at most the rows that fit the column, and
        // never more rows than its width. Example: a 300x400 bitmap in an 80-wide, 120-tall column
        // gives min(400, 450, 300) = 300 rows. The target is then made an 80x80 square centred
        // vertically, from 20 to 100.
        if (image != null) {
            Rect desired = new Rect();
            desired.right = image.getWidth();
            desired.bottom = (int) Math.min(
                    image.getHeight(),
                    imageData.height()
                            / (imageData.width() * 1.0f / desired.width()));
            desired.bottom = Math.min(desired.bottom, image.getWidth());

            int side = imageData.width();
            imageData.top = (int) ((data.height() - side) / 2f);
            imageData.bottom = imageData.top + side;

            Rect shadowData = new Rect(
                    imageData.left - shadowPadding.left,
                    imageData.top - shadowPadding.top,
                    imageData.right + shadowPadding.right,
                    imageData.bottom + shadowPadding.bottom);

            shadow.setBounds(shadowData);
            shadow.draw(canvas);

            drawShadowBorder(canvas, imageData, shadowData);

            drawScaledBitmap(canvas, desired, imageData);

            drawFooterHook(canvas, imageData);

        } else if (drawPlaceholder) {
            Rect placeholder = new Rect(imageData);

            int placeholderWidth = placeholder.width();
            int placeholderHeight = 0;

            while (placeholderHeight == 0 || placeholderHeight > imageData.height() - 30 * DeviceUtils.density) {
                placeholderWidth -= 2 * DeviceUtils.density;
                placeholderHeight = (int) (ItemResources.placeholder.getIntrinsicHeight() * placeholderWidth * 1.0f / ItemResources.placeholder.getIntrinsicWidth());
            }

            placeholder.left = (int) (placeholder.left + (imageData.width() - placeholderWidth) / 2f);
            placeholder.right = (int) (placeholder.right - (imageData.width() - placeholderWidth) / 2f);
            placeholder.bottom = (int) (placeholder.bottom - (imageData.height() - placeholderHeight) / 2.0f);
            placeholder.top = placeholder.bottom - placeholderHeight;

            ItemResources.placeholder.setBounds(placeholder);
            ItemResources.placeholder.draw(canvas);
        }

        // The title and first subtitle form one block centred vertically, 14dp right of the image
        // column.
        float titleHeight = titleLayout.getHeight();

        if (!subtitleLayouts.isEmpty()) {
            titleHeight += resources.subtitleSpacing + subtitleLayouts.get(0).getHeight();
        }

        float titleTop = (data.height() - titleHeight) / 2f;
        canvas.translate(imageData.right + DeviceUtils.dp(14), titleTop);

        titleLayout.draw(canvas);

        if (!subtitleLayouts.isEmpty()) {

            float subWidthShift = 0;
            float subHeightShift = titleLayout.getHeight() + resources.subtitleSpacing;

            // Subtitle pieces are drawn on one line, each starting where the previous piece's
            // width ends.
            for (StaticLayout line : subtitleLayouts) {
                int cnt2 = canvas.save();
                canvas.translate(subWidthShift, subHeightShift);
                line.draw(canvas);

                canvas.restoreToCount(cnt2);

                subWidthShift += line.getWidth();
            }

            // baseLineOffset is the last piece's height above its descent, and the smart icon is
            // that tall with its width scaled to match. The terms cancel, so iconTop is the
            // subtitle row top plus one density unit; for example, a 30 px piece with descent 6
            // gives a 24 px icon. It sits 10dp after the last piece.
            if (!subtitleLayouts.isEmpty()) {
                StaticLayout line = subtitleLayouts.get(subtitleLayouts.size() - 1);
                int baseLineOffset = line.getHeight() - line.getLineDescent(0);

                int iconTop = (int) (subHeightShift + line.getHeight() - line.getLineDescent(0) + DeviceUtils.density - baseLineOffset);

                if (isSmartVisible()) {
                    Drawable d = isSmartEnabled() ? ItemResources.smartIconEnabled : ItemResources.smartIconDisabled;
                    int width = (int) (d.getIntrinsicWidth() * baseLineOffset * 1.0f) / d.getIntrinsicHeight();
                    int iconLeft = (int) (subWidthShift + 10 * DeviceUtils.density);

                    d.setBounds(iconLeft, iconTop, width + iconLeft, baseLineOffset + iconTop);
                    d.draw(canvas);
                }

            }
        }

        // Ribbons and icons below use unshifted view coordinates, so the text translation is
        // undone first.
        canvas.restoreToCount(cnt);

        if (isShowFreeIcon()) {
            drawRibbon(canvas, imageData, ItemResources.ribbonList, getContext().getString(StringIds.ribbon_free).toUpperCase());
        }

        if (hasNewRibbon()) {
            drawRibbon(canvas, imageData, ItemResources.ribbonListNew, getContext().getString(StringIds.ribbon_new).toUpperCase());
        }

        // The cloud icon sits at the data rectangle's right edge, pushed 12dp further on tablets
        // or by the right inset on phones, and is centred vertically. The progress widget is
        // hidden while it shows.
        if (hasCloudIcon()) {
            Rect cloudData = getDataRect();
            cloudData.right += DeviceUtils.isTablet() ? DeviceUtils.dp(12) : shadowInsets.right;
            Drawable cloud = resources.cloudIcon;
            cloud.setBounds(
                    cloudData.right - cloud.getIntrinsicWidth(),
                    (cloudData.height() - resources.cloudIcon.getIntrinsicHeight()) / 2,
                    cloudData.right,
                    (cloudData.height() + resources.cloudIcon.getIntrinsicHeight()) / 2);
            resources.cloudIcon.draw(canvas);
            downloadProgress.setVisibility(View.INVISIBLE);
        } else {
            downloadProgress.setVisibility(View.VISIBLE);
        }

        Rect cornerBadgeRect = getDataRect();

        cornerBadgeRect.left += 1 * DeviceUtils.density;
        cornerBadgeRect.right += DeviceUtils.dp(13);

        drawCornerBadge(canvas, cornerBadgeRect);
    }

    /**
     * Subclasses can override how the cropped bitmap is drawn into the square.
     */
    public void drawScaledBitmap(Canvas canvas, Rect src, Rect imageData) {
        canvas.drawBitmap(image, src, imageData, null);
    }

    /**
     * Runs only with a ribbon, a cover and a shadow. Each stripe column is ribbonWidth divided by
     * rows times paints per row. The first loop draws the shadow drawable behind a widening step
     * per row, and the second paints the stripes.
     */
    public void drawShadowBorder(Canvas canvas, Rect backgroundData, Rect shadowData) {
        if (!hasRibbon || image == null || shadow == null) {
            return;
        }

        int shadowWidth = resources.ribbonWidth / (resources.ribbonStripes.length * resources.ribbonStripes[0].length);
        int shadowHeight = (int) (3 * DeviceUtils.density);
        Rect shadowRect = new Rect(backgroundData);
        shadowRect.left = backgroundData.right - shadowData.left;

        for (int i = 0; i < resources.ribbonStripes.length; i++) {
            shadowRect.right = shadowRect.right + shadowWidth * resources.ribbonStripes[0].length;
            shadowRect.top += shadowHeight;

            if (i == resources.ribbonStripes.length - 1) {
                shadowRect.bottom = shadowData.bottom;
                shadowRect.left = shadowData.left;
            }

            if (ViewMode.Newsstand.equals(viewMode)) {
                shadowRect.left = backgroundData.left + shadowPadding.left;
                shadowRect.bottom = backgroundData.bottom;
            }

            Rect borderRect = new Rect(shadowRect.left, shadowRect.top - shadowPadding.top, shadowRect.right + shadowPadding.right, shadowRect.bottom);
            shadow.setBounds(borderRect);
            shadow.draw(canvas);
        }

        // Rows march rightwards from the cover edge, each 3dp lower than the last. Example: 3 rows
        // of 2 paints, 2 px wide and 6 px apart, fill x offsets 0 to 4 from top+6, 4 to 8 from
        // top+12 and 8 to 12 from top+18.
        shadowRect = new Rect(backgroundData);

        for (Paint[] s : resources.ribbonStripes) {
            shadowRect.top += shadowHeight;
            for (Paint p : s) {
                shadowRect.left = shadowRect.right;
                shadowRect.right = shadowRect.left + shadowWidth;
                canvas.drawRect(shadowRect, p);
            }
        }
    }

    /**
     * viewMode and layout params must be set before this runs. The view is sized from the image
     * plus shadow insets, with the ribbon added outside List mode. titleLayout is cleared and
     * rebuilt by layoutTitle before layoutDownloadProgress, because that calls getTitleHeight.
     */
    public void bindItem(
            int imageWidth,
            int imageHeight,
            ItemModel item,
            boolean hasRibbonParam,
            String titleParam,
            String sortInfo,
            ItemLabels itemLabels) {

        subtitleLayouts = new LayoutList();

        String ribbonText = getContext().getString(StringIds.ribbon_new).toUpperCase();
        resources.ribbonMeasurePaint.getTextBounds(ribbonText, 0, ribbonText.length(), newBounds);

        ribbonText = getContext().getString(StringIds.ribbon_free).toUpperCase();
        resources.ribbonMeasurePaint.getTextBounds(ribbonText, 0, ribbonText.length(), freeBounds);

        titleLayout = null;

        hasRibbon = hasRibbonParam;

        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;

        getLayoutParams().width = addHorizontalInsets(this.imageWidth);
        getLayoutParams().height = addVerticalInsets(this.imageHeight);

        if (hasRibbon && !viewMode.equals(ViewMode.List)) {
            getLayoutParams().width += resources.ribbonWidth;
        }

        int downloadProressWidth = downloadProgress != null ? downloadProgress.getLayoutParams().width : 0;

        this.item = item;

        if (!TextUtils.isEmpty(sortInfo)) {
            subtitleLayouts.addWrapped(sortInfo, getSubtitlePaint(subtitleLayouts.size()));
        }

        // List width is the row width less the image, 10dp and the progress width, and 44dp more
        // for a ribbon or smart icon. Example: 360 - 80 - 20 - 88 = 172, or 84 with a ribbon at
        // density 2. A negative result falls back to imageWidth.
        float allowedWidth = 0;

        if (viewMode.equals(ViewMode.List)) {
            allowedWidth = item.rowWidth - item.imageWidth - 10 * DeviceUtils.density - downloadProressWidth;

            if (hasRibbon || isSmartVisible()) {
                allowedWidth -= 44 * DeviceUtils.density;
            }
        } else {
            allowedWidth = imageWidth - resources.titlePaddingLeft;
        }

        if (allowedWidth < 0) {
            allowedWidth = this.imageWidth;
        }

        if (itemLabels != null) {

            if (!DeviceUtils.isTablet()) {
                itemLabels.extra2 = "";
                itemLabels.extra1 = "";
                itemLabels.subtitle = "";
            }

            String[] labelsList = {
                    itemLabels.title, itemLabels.subtitle,
                    itemLabels.extra1, itemLabels.extra2,
                    itemLabels.footer
            };

            // Only List mode adds label layouts. After each addition the widths are summed, and
            // the first piece that overflows is removed and ends the loop.
            for (String line : labelsList) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                if (!subtitleLayouts.isEmpty()) {
                    line = " / " + line;
                }

                if (viewMode.equals(ViewMode.List)) {
                    subtitleLayouts.addWrapped(line, getSubtitlePaint(subtitleLayouts.size()));

                    float listWidth = 0f;

                    for (Layout l : subtitleLayouts) {
                        listWidth += l.getWidth();
                    }

                    if (listWidth > allowedWidth) {
                        subtitleLayouts.remove(subtitleLayouts.size() - 1);
                        break;
                    }
                }
            }
        }

        layoutTitle(imageHeight, titleParam, allowedWidth, downloadProressWidth);

        loadImage();

        layoutDownloadProgress();

        invalidate();
    }

    /**
     * A title that is null, or has no positive room, ends up empty; the second case is logged.
     * Newsstand first cuts it to one ellipsized line.
     */
    public void layoutTitle(int imageHeight, String title, float allowedWidth, float shift) {
        titleText = (title == null) ? "" : title;

        if (allowedWidth <= 0) {
            Logger.log("NewspaperItemView",
                    "Wrong title max width:"
                            + allowedWidth
                            + " title " + titleText
                            + " Image Width: " + imageWidth
                            + " Height: " + this.imageHeight);
            titleText = "";
            allowedWidth = 0;
        }

        if (ViewMode.Newsstand.equals(viewMode)) {
            titleText = TextUtils.ellipsize(titleText, resources.titlePaint, allowedWidth, TextUtils.TruncateAt.END).toString();
        }

        // Grid modes wrap within the allowed width less shift, floored at 0. The text size drops
        // by 1sp per pass on a copied paint, leaving the shared paint unchanged, while the layout
        // is at least a third of the image height, or more than four lines on phones. Example: a
        // 300 px image allows under 100 px.
        if (!ViewMode.List.equals(viewMode)) {
            TextPaint paint = resources.titlePaint;
            int layoutWidth = (int) Math.max(0.0f, allowedWidth - shift);

            titleLayout = new StaticLayout(
                    titleText,
                    paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);

            while (titleLayout.getHeight() >= imageHeight / 3f
                    || (titleLayout.getLineCount() > 4 && !DeviceUtils.isTablet())) {
                paint = new TextPaint(paint);
                paint.setTextSize(paint.getTextSize()
                        - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP,
                        1,
                        getContext().getResources().getDisplayMetrics()));

                titleLayout = new StaticLayout(titleText, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);

            }
        } else {
            // List mode tries the large paint, then medium if it wraps, then small if more than
            // two lines remain, without any further shrinking.
            titleLayout = new StaticLayout(titleText, getTitlePaint(1), (int) allowedWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
            if (titleLayout.getLineCount() > 1) {
                titleLayout = new StaticLayout(titleText, getTitlePaint(2), (int) allowedWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
            }
            if (titleLayout.getLineCount() > 2) {
                titleLayout = new StaticLayout(titleText, getTitlePaint(3), (int) allowedWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
            }
        }

        titleLayout.getLineBounds(titleLayout.getLineCount() - 1, titleBounds);
    }

    /**
     * loadImage calls this only when no usable cached bitmap exists, after the current image has
     * been cleared.
     */
    public abstract void requestImage(ItemModel item);
}
