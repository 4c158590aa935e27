/*
 * Builds the density-scaled sizes, paints and text paints the thumbnail cells draw with, one set
 * per context. The first constructed instance also fills the static drawables that every cell
 * shares. The constructor works out layout sizes from density and text sizes from scaledDensity,
 * then makes the paints. Under a class-wide lock it calls loadDrawables only while placeholder is
 * still null, so later instances reuse the drawables made from the first context. loadDrawables
 * builds its ribbon bands through ribbon and RibbonDrawable.
 */
package app.reader.mobile.shared.thumbnails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.evsanor.dravino.android.china.R;

import java.util.HashMap;
import java.util.Map;

import app.reader.mobile.shared.core.model.LibraryItem;
import app.reader.mobile.shared.mylibrary.LibraryGroupItem;
import app.reader.mobile.shared.res.ShadowIds;

/**
 * Paints, sizes and drawables of the thumbnail cells. The drawables are shared by every cell and
 * made once, from the first cell's context; sizes and paints follow the cell's display density.
 */
public class ItemResources {

    /**
     * These are set only by loadDrawables and stay null until the first constructor has run. Each
     * is one object shared by all cells, so bounds or alpha set by one cell carry over to the next
     * one that draws it.
     */
    public static Drawable cornerBadge;
    public static Drawable badgeIcon;
    public static Drawable issueBorder;
    public static Drawable bottomShade;
    public static Drawable placeholder;
    public static Drawable highlightFrame;
    public static Drawable ribbonGrid;
    public static Drawable ribbonGridNew;
    public static Drawable ribbonList;
    public static Drawable ribbonListNew;
    public static Drawable issueShadow;
    public static Drawable carouselShadow;
    public static Drawable plainShadow;
    public static Drawable separatorShadow;
    public static Drawable smartIconEnabled;
    public static Drawable smartIconDisabled;

    /** The entry of a cell that shows no library issue. */
    public final LibraryGroupItem emptyGroupItem = new LibraryGroupItem(new LibraryItem(null));

    /**
     * Each whole-pixel size is dp times density, rounded. For example, ribbonWidth at density 2.75
     * is round(66.0) = 66 px.
     */
    public final int ribbonWidth;
    public final int cornerBadgeOffset;
    public final int backgroundPaddingHorizontal;
    public final int backgroundPaddingVertical;
    /**
     * These float sizes are not rounded. titleLineHeight alone uses scaledDensity, so title line
     * spacing grows with the user's font scale just as the text paints do.
     */
    public final float newsstandTitleHeight;
    public final float newsstandInfoHeight;
    public final float titleLineHeight;
    public final float separatorHeight;
    public final float separatorShadowHeight;
    public final float subtitleSpacing;
    public final float titlePaddingLeft;
    public final float bottomShadeHeight;

    /**
     * Unlike the static drawables, this icon is loaded per instance from this instance's context.
     */
    public final Drawable cloudIcon;

    public final Paint separatorPaint = new Paint();
    public final Paint titleBackgroundPaint = new Paint();
    public final Paint titleLinePaint = new Paint();
    /** Dims a My Library cell's footer under the display image drawn over it. */
    public final Paint shadowPaint = new Paint();
    /** Two rows of three cells of the ribbon's folded edge, darker towards the fold. */
    public final Paint[][] ribbonStripes = new Paint[2][3];

    public final TextPaint titlePaint;
    public final TextPaint listTitlePaintLarge;
    public final TextPaint listTitlePaintMedium;
    public final TextPaint listTitlePaintSmall;
    public final TextPaint subtitlePaint;
    public final TextPaint listSubtitlePaint;
    public final TextPaint listSecondarySubtitlePaint;
    public final TextPaint ribbonTextPaint;
    public final Paint ribbonMeasurePaint;
    public final Map<String, TextPaint> ribbonPaintCache = new HashMap<>();

    public ItemResources(Context context) {
        // density scales layout sizes. scaledDensity also includes the user's font-size setting
        // and scales text sizes.
        float density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;

        ribbonWidth = Math.round(24 * density);
        cornerBadgeOffset = Math.round(8 * density);
        backgroundPaddingHorizontal = Math.round(4 * density);
        backgroundPaddingVertical = Math.round(4 * density);
        newsstandTitleHeight = 40 * density;
        newsstandInfoHeight = 24 * density;
        titleLineHeight = 16 * scaled;
        separatorHeight = 2 * density;
        separatorShadowHeight = 4 * density;
        subtitleSpacing = 2 * density;
        titlePaddingLeft = 8 * density;
        bottomShadeHeight = 24 * density;

        cloudIcon = ContextCompat.getDrawable(context, R.drawable.ic_download_cloud);

        separatorPaint.setColor(0xffd0d0d0);
        titleBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.newspaper_item_view_title_bg));
        titleLinePaint.setColor(0xffe0e0e0);
        shadowPaint.setColor(0x33000000);
        // These colours match ribbonStripes index for index, two rows of three. Each cell gets its
        // own Paint so the six colours never share one object.
        int[][] stripeColors = {{0x33000000, 0x26000000, 0x1a000000}, {0x26000000, 0x1a000000, 0x0d000000}};
        for (int row = 0; row < ribbonStripes.length; row++) {
            for (int col = 0; col < ribbonStripes[row].length; col++) {
                Paint p = new Paint();
                p.setColor(stripeColors[row][col]);
                ribbonStripes[row][col] = p;
            }
        }

        // Text sizes are sp values times scaledDensity. For example, 13 sp at scaledDensity 3.0
        // gives a 39 px titlePaint.
        titlePaint = textPaint(Color.BLACK, 13 * scaled, true);
        listTitlePaintLarge = textPaint(Color.BLACK, 17 * scaled, true);
        listTitlePaintMedium = textPaint(Color.BLACK, 15 * scaled, true);
        listTitlePaintSmall = textPaint(Color.BLACK, 13 * scaled, true);
        subtitlePaint = textPaint(0xff757575, 11 * scaled, false);
        listSubtitlePaint = textPaint(0xff424242, 13 * scaled, false);
        listSecondarySubtitlePaint = textPaint(0xff9e9e9e, 13 * scaled, false);
        ribbonTextPaint = textPaint(Color.WHITE, 11 * scaled, true);
        // With centre alignment, the x given to drawText is the middle of the text, so ribbon
        // labels are drawn from the band's centre.
        ribbonTextPaint.setTextAlign(Paint.Align.CENTER);
        // The Paint copy constructor takes the settings ribbonTextPaint has at this point,
        // including bold and centre alignment. Changes made to ribbonTextPaint later do not reach
        // this paint.
        ribbonMeasurePaint = new Paint(ribbonTextPaint);

        // The lock makes two instances built on different threads load the shared drawables only
        // once. placeholder serves as the marker, and loadDrawables assigns it inside the same
        // lock.
        synchronized (ItemResources.class) {
            if (placeholder == null) {
                loadDrawables(context, density);
            }
        }
    }

    /**
     * Every text paint is anti-aliased. bold switches to the default bold typeface; otherwise the
     * paint keeps its default typeface.
     */
    static TextPaint textPaint(int color, float size, boolean bold) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return paint;
    }

    /** A ribbon band whose padding keeps its text off the band's edges. */
    static final class RibbonDrawable extends GradientDrawable {
        final int pad;

        RibbonDrawable(int color, int width, int height, int pad) {
            this.pad = pad;
            setColor(color);
            setSize(width, height);
        }

        @Override
        public boolean getPadding(Rect padding) {
            padding.set(pad, pad, pad, pad);
            return true;
        }
    }

    /**
     * width, height and the fixed 4 dp pad are turned into pixels. For example, at density 2,
     * ribbon(c, 2, 96, 24) gives a 192 by 48 px band with an 8 px pad.
     */
    static GradientDrawable ribbon(int color, float density, int width, int height) {
        return new RibbonDrawable(color, Math.round(width * density), Math.round(height * density), Math.round(4 * density));
    }

    /**
     * Reassigns every static drawable. Its only caller is the constructor, holding the class lock,
     * so it runs once per process unless placeholder is cleared.
     */
    static void loadDrawables(Context context, float density) {
        issueShadow = ContextCompat.getDrawable(context, ShadowIds.issue_shadow);
        carouselShadow = ContextCompat.getDrawable(context, ShadowIds.carousel_shadow);
        plainShadow = ContextCompat.getDrawable(context, ShadowIds.shadow2);
        placeholder = ContextCompat.getDrawable(context, R.drawable.books_placeholder);

        smartIconEnabled = ContextCompat.getDrawable(context, R.drawable.am_smartzoom);
        // mutate gives this copy its own state, so setAlpha dims only the disabled icon and not
        // smartIconEnabled, which is loaded from the same resource.
        smartIconDisabled = ContextCompat.getDrawable(context, R.drawable.am_smartzoom).mutate();
        smartIconDisabled.setAlpha(0x66);

        // Grid bands are 96 by 24 dp and list bands 72 by 20 dp; each New variant differs from its
        // plain one only in colour.
        ribbonGrid = ribbon(0xff2e7d32, density, 96, 24);
        ribbonGridNew = ribbon(0xffc62828, density, 96, 24);
        ribbonList = ribbon(0xff2e7d32, density, 72, 20);
        ribbonListNew = ribbon(0xffc62828, density, 72, 20);

        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(0xffc62828);
        badge.setSize(Math.round(45 * density), Math.round(45 * density));
        badgeIcon = badge;

        // No size is set, so this drawable takes whatever bounds its drawer gives it; the stroke
        // width alone is scaled by density.
        GradientDrawable corner = new GradientDrawable();
        corner.setColor(0x330288d1);
        corner.setStroke(Math.round(3 * density), 0xff0288d1);
        cornerBadge = corner;

        // A transparent fill under a stroke draws only an outline, leaving the cover visible
        // inside the frame.
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke(Math.round(2 * density), 0xffc62828);
        highlightFrame = frame;

        GradientDrawable border = new GradientDrawable();
        border.setColor(0xffd0d0d0);
        issueBorder = border;

        // bottomShade fades from transparent at the top to dark at the bottom. separatorShadow
        // runs the other way, dark at its top edge.
        bottomShade = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, 0x66000000});
        separatorShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x33000000, Color.TRANSPARENT});
    }
}
