/*
 * Draws a newspaper tile in the grid modes: a cover image or placeholder over a background, shadow
 * stripes beside a ribbon, a title area below, and badges on top. It also places the download
 * progress view. drawGridLayout first fits the image rect to the data rect, the ribbon width and
 * the image aspect ratio. It then draws the layers in order and passes a 60dp rect under the image
 * to drawTitleArea. layoutTitle must run before drawing, because drawTitleArea draws the
 * titleLayout and titleText it sets. Drawing also asks ContentLoader to reload an item whose
 * flagged files are missing.
 */
package com.evsanor.dravino.android.localstore;

import android.content.Context;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import logging.Logger;
import app.reader.mobile.shared.core.model.LibraryItem;
import app.reader.mobile.shared.core.content.ContentFlags;
import app.reader.mobile.shared.core.content.ContentLoader;
import app.reader.mobile.shared.core.image.ImageTags.ImageFitMode;
import app.reader.mobile.shared.thumbnails.ItemResources;
import app.reader.mobile.shared.layout.ViewMode;
import app.reader.mobile.shared.res.StringIds;
import app.ui.UiUtils;

public class LocalStoreNewspaperViewLong extends LocalStoreNewspaperView
{

    public LocalStoreNewspaperViewLong(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void bindViews(View v)
    {
        super.bindViews(v);

        // The progress view starts half transparent and visible here; drawTitleArea then switches
        // it on each draw, depending on the cloud icon.
        if (downloadProgress != null)
        {
            downloadProgress.setVisibility(VISIBLE);
            downloadProgress.setAlpha(0.5f);
        }
    }

    @Override
    public int addVerticalInsets(int height)
    {
        // The 60dp added outside List mode reserves room for the title rect that drawGridLayout
        // builds under the image. For example, at density 1 a height of 200 with insets 4 and 6
        // becomes 270 in grid modes and 210 in List.
        return height
                + shadowInsets.top + shadowInsets.bottom
                + (viewMode.equals(ViewMode.List) ? 0 : UiUtils.dpToPx(60));
    }

    @SuppressWarnings("hiding")
    @Override
    public void drawTitleArea(Canvas canvas, Rect contentRect, Rect rect)
    {
        // The saved count lets the translation below, and every nested save, be undone in one
        // restore at the end.
        final int count = canvas.save();

        canvas.translate(rect.left, rect.top);

        int cloudIconWidth = resources.cloudIcon.getIntrinsicWidth();
        // GridSmall uses a fixed 20dp width. The height below is scaled to keep the icon's
        // proportions, so an icon with intrinsic size 48x32 becomes 40x26 at density 2.
        if (viewMode.equals(ViewMode.GridSmall))
        {
            cloudIconWidth = (int) (20 * UiUtils.density);
        }

        // The title and subtitle are shifted right by cloudIconWidth even when no icon is drawn.
        if (hasCloudIcon())
        {
            int cloudIconHeight = (int) (resources.cloudIcon.getIntrinsicHeight() * cloudIconWidth * 1f) / resources.cloudIcon.getIntrinsicWidth();
            // The icon is pushed down by twice the subtitle spacing so that it lines up with the
            // text.
            int correction = (int) (resources.subtitleSpacing * 2);
            resources.cloudIcon.setBounds(0, correction, cloudIconWidth, cloudIconHeight + correction);
            resources.cloudIcon.draw(canvas);
        }

        StaticLayout subTitleLayout = null;
        // Only the first subtitle layout is drawn.
        if (!subtitleLayouts.isEmpty())
        {
            subTitleLayout = subtitleLayouts.get(0);
        }

        float y = resources.subtitleSpacing;

        if (!TextUtils.isEmpty(titleText))
        {
            final int countSubtitle = canvas.save();
            canvas.translate(cloudIconWidth + resources.titlePaddingLeft, y);
            titleLayout.draw(canvas);
            canvas.restoreToCount(countSubtitle);
            // y moves past the title so the subtitle sits below it. With an empty title, the
            // subtitle starts at twice subtitleSpacing.
            y += getTitleTextHeight();
        }

        if (subTitleLayout != null)
        {
            final int countSubtitle = canvas.save();
            canvas.translate(cloudIconWidth + resources.titlePaddingLeft, y + resources.subtitleSpacing);
            subTitleLayout.draw(canvas);
            canvas.restoreToCount(countSubtitle);
        }
        canvas.restoreToCount(count);

        if (downloadProgress != null)
        {
            // The progress view and the cloud icon take turns, so only one of them shows at a
            // time.
            downloadProgress.setVisibility(hasCloudIcon() ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    public void layoutDownloadProgress()
    {
        if (downloadProgress != null)
        {
            Rect rect = getDataRect();
            int height = downloadProgress.getLayoutParams().height;

            if (viewMode.equals(ViewMode.List))
            {
                // In List mode the view is right-aligned, 8dp inside the right shadow inset. For
                // example, at density 1 with a width of 400, a progress width of 40 and an inset
                // of 4, x is 348.
                downloadProgress.setTranslationX(getLayoutParams().width - downloadProgress.getLayoutParams().width - shadowInsets.right - UiUtils.dpToPx(8));
                // The view is centred vertically in the height left after the shadow insets, using
                // integer division.
                downloadProgress.setTranslationY((getLayoutParams().height - shadowInsets.height() - height) / 2);
            }
            else
            {
                // In grid modes the view sits 10dp below the data rect, aligned with the left
                // shadow inset.
                int topPadding = UiUtils.dpToPx(10);
                downloadProgress.setTranslationX(shadowInsets.left);
                downloadProgress.setTranslationY(rect.bottom + topPadding);
            }
        }
    }

    @SuppressWarnings("hiding")
    @Override
    public void drawGridLayout(Canvas canvas)
    {
        Rect dataRect = getDataRect();
        Rect backgroundAndImageRect = new Rect(dataRect);
        if (hasRibbon)
        {
            // The ribbon takes space on the right, so the image and background area loses its
            // width.
            backgroundAndImageRect.right -= resources.ribbonWidth;
        }

        if (image != null)
        {
            // The width and height minus 2 match the 1px border that is cropped from each side
            // before drawing. For example, a rect 200 wide and an image 102x102 give a scale of 2
            // and a height of 200. In a rect 250 high, the top moves down 50, so the image sits on
            // the bottom edge.
            final float scale = backgroundAndImageRect.width() * 1f / (image.getWidth() - 2);
            int proportionalImageHeight = (int) (scale * (image.getHeight() - 2));

            if (proportionalImageHeight < backgroundAndImageRect.height())
            {
                backgroundAndImageRect.top += (int) (backgroundAndImageRect.height() - scale * (image.getHeight() - 2));
            }
        }

        // The shadow rect is the image rect grown by the shadow padding on each side.
        Rect backgroundLandscapeRect = new Rect(
                backgroundAndImageRect.left - shadowPadding.left, backgroundAndImageRect.top - shadowPadding.top,
                backgroundAndImageRect.right + shadowPadding.right, backgroundAndImageRect.bottom + shadowPadding.bottom);

        if (hasRibbon && image != null)
        {
            backgroundLandscapeRect.right -= resources.ribbonWidth;
        }

        Rect imageSrcRect = null;

        if (image != null)
        {
            imageSrcRect = new Rect();
            imageSrcRect.right = image.getWidth();
            imageSrcRect.bottom = image.getHeight();

            // h is the height the whole image would take at the rect's full width. deltaH is
            // positive when the image is shorter than the rect.
            float w = imageSrcRect.width() * 1.0f / imageSrcRect.height();
            float h = backgroundAndImageRect.width() / w;

            float deltaH = backgroundAndImageRect.height() - h;
            if (!ImageFitMode.None.equals(item.fitMode))
            {
                int imageHeight = imageSrcRect.height();
                // Unless the fit mode is None, the source is cropped at the bottom to the rect's
                // height in source pixels. For example, a rect of 200x250 and a source of 100x200
                // give a ratio of 2, so bottom = min(200, 125) = 125.
                imageSrcRect.bottom = (int) Math.min(imageHeight, backgroundAndImageRect.height() / (backgroundAndImageRect.width() * 1f / imageSrcRect.width()));

                // Height mode with a shorter image shrinks the image, shadow and data rects by the
                // gap, so the frame hugs the image instead of leaving empty space.
                if (ImageFitMode.Height.equals(item.fitMode) && deltaH >= 0)
                {
                    backgroundAndImageRect.bottom -= deltaH;
                    backgroundLandscapeRect.bottom -= deltaH;
                    dataRect.bottom -= deltaH;
                }
            }
        }

        Rect actualBackgroundRect = new Rect(backgroundAndImageRect);
        if (background != null)
        {
            // background
            actualBackgroundRect.left = Math.max(0, actualBackgroundRect.left - resources.backgroundPaddingHorizontal);
            // The background's bottom follows the data rect, not the image, and left and top are
            // clamped at 0. With a ribbon, right grows by padding plus ribbon, less any padding
            // beyond the ribbon width. So padding 10 and ribbon 6 add 12, while padding 4 and
            // ribbon 6 add 10.
            actualBackgroundRect.bottom = dataRect.bottom + resources.backgroundPaddingVertical;
            actualBackgroundRect.top = Math.max(0, actualBackgroundRect.top - resources.backgroundPaddingVertical);
            actualBackgroundRect.right += resources.backgroundPaddingHorizontal;
            if (hasRibbon)
            {
                actualBackgroundRect.right += resources.ribbonWidth;
                if (resources.backgroundPaddingHorizontal > resources.ribbonWidth)
                {
                    actualBackgroundRect.right -= resources.backgroundPaddingHorizontal - resources.ribbonWidth;
                }
            }
            background.setBounds(actualBackgroundRect);
            background.draw(canvas);
        }

        if (image != null)
        {
            // image
            if (shadow != null)
            {
                shadow.setBounds(backgroundLandscapeRect);
                shadow.draw(canvas);
            }
        }

        // The stripes are drawn before the image, so the image covers their left ends.
        drawShadowBorder(canvas, backgroundAndImageRect, backgroundLandscapeRect);

        if (imageSrcRect != null)
        {
            // The 1px inset on each side drops the source border that the scale at the top of the
            // method left out.
            Rect actualSrcImageRect = new Rect();
            final int border = 1;
            actualSrcImageRect.left = imageSrcRect.left + border;
            actualSrcImageRect.top = imageSrcRect.top + border;
            actualSrcImageRect.right = imageSrcRect.right - border;
            actualSrcImageRect.bottom = imageSrcRect.bottom - border;
            drawScaledBitmap(canvas, actualSrcImageRect, backgroundAndImageRect);
        }
        else
        {
            if (filled)
            {
                canvas.drawRect(backgroundAndImageRect, placeholderPaint);
            }

            // A title view that is not drawn here is taken to carry the text, so the placeholder
            // gets smaller (width/4.5 instead of width/2.2) and is raised by 20dp.
            boolean placeholderWithText = !drawTitle && (titleView != null);

            if (drawPlaceholder)
            {
                float scale = placeholderWithText ? 4.5f : 2.2f;
                int bitmapWidth = (int) (backgroundAndImageRect.width() / scale);
                // The height keeps the placeholder drawable's own aspect ratio.
                int bitmapHeight = (int) (bitmapWidth * 1f * ItemResources.placeholder.getIntrinsicHeight() / ItemResources.placeholder.getIntrinsicWidth());
                Rect actualRect = new Rect(backgroundAndImageRect);
                actualRect.left += (int) ((backgroundAndImageRect.width() - bitmapWidth) / 2f);
                actualRect.right -= (backgroundAndImageRect.width() - bitmapWidth) / 2f;
                actualRect.bottom -= (backgroundAndImageRect.height() - bitmapHeight) / 2f + (placeholderWithText ? UiUtils.dpToPx(20) : 0);

                float titleHeight = getTitleHeight();
                // The placeholder is kept about 5dp above the title height at the rect's bottom,
                // then at least 5dp below the rect's top. If the top clamp applies, it wins and
                // keeps the height, even if that moves the bottom back down.
                if (actualRect.bottom + 5 * UiUtils.density > backgroundAndImageRect.bottom - titleHeight)
                {
                    actualRect.bottom = (int) (backgroundAndImageRect.bottom - titleHeight - 5 * UiUtils.density);
                }
                actualRect.top = actualRect.bottom - bitmapHeight;
                if (actualRect.top < backgroundAndImageRect.top + UiUtils.dpToPx(5))
                {
                    int actualHeight = actualRect.height();
                    actualRect.top = backgroundAndImageRect.top + UiUtils.dpToPx(5);
                    actualRect.bottom = actualRect.top + actualHeight;
                }
                ItemResources.placeholder.setBounds(actualRect);
                ItemResources.placeholder.draw(canvas);
            }
        }

        LibraryItem libraryItem = getMyLibraryGroupItem().libraryItem;
        ContentFlags contentFlags = libraryItem.contentFlags;
        // Load the content again when a file required by the item is missing
        if (contentFlags != null && (contentFlags.hasPages() && !libraryItem.getPagesFile().exists()
                || contentFlags.hasPages() && !libraryItem.getPagesIndexFile().exists()
                || contentFlags.hasThumbnails() && !libraryItem.getThumbnailsFile().exists()
                || contentFlags.hasText() && !libraryItem.getTextFile().exists()
                || contentFlags.hasLayout() && !libraryItem.getLayoutFile().exists()
                || contentFlags.hasImages() && !libraryItem.getImagesFile().exists()))
        {
            ContentLoader.Callback.request(libraryItem, new ContentLoader.Callback()
            {
                @Override
                public void onComplete()
                {
                    // postInvalidate is used because the loader's callback can arrive off the UI
                    // thread.
                    LocalStoreNewspaperViewLong.this.postInvalidate();
                }
            });
        }

        if (hasNewRibbon() && hasCornerIcon() && image != null)
        {
            // The corner badge covers the background rect inset by 3dp on the left, top and right.
            // Its bottom is left unchanged.
            Rect cornerRect = new Rect(actualBackgroundRect);
            int cornerPadding = UiUtils.dpToPx(3);
            cornerRect.left += cornerPadding;
            cornerRect.top += cornerPadding;
            cornerRect.right -= cornerPadding;
            ItemResources.cornerBadge.setBounds(cornerRect);
            ItemResources.cornerBadge.draw(canvas);
        }

        Rect rect = new Rect(dataRect);
        // titlePaddingLeft is used here as the vertical gap under the image. The 60dp height
        // matches addVerticalInsets.
        rect.top = backgroundAndImageRect.bottom + (int) resources.titlePaddingLeft;
        rect.bottom = rect.top + UiUtils.dpToPx(60);
        if (hasRibbon)
        {
            rect.right -= resources.ribbonWidth;
        }

        if (drawTitle)
        {
            drawTitleArea(canvas, backgroundLandscapeRect, rect);
        }
        // Badges and ribbons are drawn last so they cover the image and title. Their order sets
        // which one is on top.
        drawCornerBadge(canvas, backgroundAndImageRect);
        drawFooterHook(canvas, backgroundAndImageRect);
        if (isShowFreeIcon())
        {
            drawRibbon(canvas, backgroundAndImageRect, ItemResources.ribbonGrid, getContext().getString(StringIds.ribbon_free).toUpperCase());
        }
        if (hasNewRibbon())
        {
            drawNewRibbon(canvas, backgroundAndImageRect);
        }
        if (hasExtraBadge())
        {
            drawOverlayHook(canvas, backgroundAndImageRect);
        }
        drawSampleRibbon(canvas, backgroundAndImageRect);
    }

    @Override
    public void drawScaledBitmap(Canvas canvas, Rect src, Rect dst)
    {
        // CLAMP tiling repeats the edge pixels. With ScaleToFit.START the source keeps its aspect
        // ratio and is aligned top-left, so where the ratios differ, the edge colour fills the
        // rest of the rounded rect.
        BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        shader.getLocalMatrix(m);
        m.setRectToRect(new RectF(src), new RectF(dst), Matrix.ScaleToFit.START);
        shader.setLocalMatrix(m);

        // Set up the paint to use it
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        // Draw the shader to get the crop and box border.

        RectF rect = new RectF(dst);
        final float radius = UiUtils.dpToPx(2);
        // Drawing a rounded rect with the shader paint clips the bitmap to 2dp rounded corners.
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void layoutTitle(int i, String title, float w, float h)
    {
        titleText = title == null ? "" : title;

        if (!ViewMode.List.equals(viewMode))
        {
            // Outside List mode, h is taken off the width available for the title.
            w -= h;
        }

        // A non-positive width logs the sizes and lays out an empty title at width 0, so a
        // StaticLayout is still built.
        if (w <= 0)
        {
            Logger.warn("NewspaperItemView", "Wrong title max width:" + w + " title " + titleText + " Image Width: " + imageWidth + " Height: " + imageHeight);
            titleText = "";
            w = 0;
        }

        if (ViewMode.List.equals(viewMode))
        {
            // List mode tries title paints 1, 2 and 3 in turn, moving on while the text needs more
            // than one line, then more than two.
            titleLayout = new StaticLayout(titleText, getTitlePaint(1), (int) w, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);

            if (titleLayout.getLineCount() > 1)
            {
                titleLayout = new StaticLayout(titleText, getTitlePaint(2), (int) w, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
            }
            if (titleLayout.getLineCount() > 2)
            {
                titleLayout = new StaticLayout(titleText, getTitlePaint(3), (int) w, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
            }
        }
        else
        {
            TextPaint customTitlePaint = resources.titlePaint;
            titleLayout = new StaticLayout(titleText, customTitlePaint, (int) w, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);

            float actualMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getContext().getResources().getDisplayMetrics());
            float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getContext().getResources().getDisplayMetrics());

            // Grid modes shrink the text by 1sp per pass until it fits in two lines or reaches
            // 8sp. For example, 14sp over three lines tries 13sp next. Each pass copies the paint,
            // so resources.titlePaint keeps its size.
            while (titleLayout.getLineCount() > 2 & customTitlePaint.getTextSize() > minTextSize)
            {
                customTitlePaint = new TextPaint(customTitlePaint);
                customTitlePaint.setTextSize(customTitlePaint.getTextSize() - actualMinTextSize);
                titleLayout = new StaticLayout(titleText, customTitlePaint, (int) w, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
            }
        }

        // titleBounds receives the bounds of the last line.
        titleLayout.getLineBounds(titleLayout.getLineCount() - 1, titleBounds);
    }

    @Override
    public void drawShadowBorder(Canvas canvas, Rect backgroundAndImageRect, Rect backgroundLandscapeRect)
    {
        if (hasRibbon && image != null)
        {
            if (shadow != null)
            {
                final Paint[][] shadowPaints = resources.ribbonStripes;
                // Each stripe steps the right edge in by ribbonWidth divided by the stripe count,
                // and the top up by 3dp.
                int w1 = resources.ribbonWidth / shadowPaints.length;
                int h = (int) (UiUtils.density * 3);
                RectF rect = new RectF(backgroundAndImageRect);
                int cornerRadius = UiUtils.dpToPx(2);
                // The stripe begins 2 corner radii left of the image edge, so its rounded left
                // corners stay hidden under the image.
                rect.left = backgroundAndImageRect.right - 2 * cornerRadius;
                rect.right = backgroundAndImageRect.right + resources.ribbonWidth;
                rect.top += shadowPaints.length * h;

                // Drawing starts at the last paint, with the widest, lowest stripe. Each following
                // stripe is narrower and taller and is drawn on top. For example, 3 stripes on a
                // 12px ribbon step in by 4px. Only the first paint of each row is used.
                for (int i = shadowPaints.length - 1; i >= 0; i--)
                {
                    final Paint[] paints = shadowPaints[i];
                    shadow.setBounds((int) rect.left, (int) rect.top, (int) rect.right + shadowPadding.right,
                            (int) rect.bottom + shadowPadding.bottom);
                    shadow.draw(canvas);

                    canvas.drawRoundRect(rect, (float) cornerRadius, (float) cornerRadius, paints[0]);

                    rect.top -= h;
                    rect.right -= w1;
                }
            }
        }
    }
}
