/*
 * Builds the reader's display-settings popup, covering spread mode (tablets only), reading mode,
 * text alignment, font size and the current font family, each reported through FontListener. Every
 * clickable control gets a FontPopupClickListener, whose integer action selects the static handler
 * that turns the clicked view into a mode string or an alignment value. Only the font option equal
 * to the stored books font family is shown, and if none matches, the default option is shown
 * instead. Clicking the shown option resets the font and closes the popup with applied set, which
 * suppresses onDismissed3. dismiss always clears the listener, so no callbacks arrive after
 * closing.
 */
package app.reader.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import app.di3.AppComponent2;
import app.scale.BookTextAlignment;
import app.ui.UiUtils;

import com.evsanor.dravino.android.china.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FontPopup extends PopupWindow {
    public static final List<String> FONT_STYLESHEETS = CollectionsKt.listOf("https://assets.jalbetix.io/ThirdParty/Fonts/libre-baskerville/libre-baskerville.css");
    public static final FontPopup NONE = null;
    public final RadioButton autoSpreadButton;
    /**
     * Set by the reset action just before it dismisses, so that dismiss does not also report
     * onDismissed3.
     */
    public boolean applied;
    public final RadioButton dayButton;
    public final RadioButton doubleSpreadButton;
    public final ImageButton justifyAlignButton;
    public final ImageButton leftAlignButton;
    /**
     * Cleared by dismiss. Every handler checks it for null, so clicks after dismissal are ignored.
     */
    public FontListener listener;
    public final RadioButton nightButton;
    public final RadioButton sepiaButton;
    public final RadioButton singleSpreadButton;
    public final View spreadDelimiter;
    public final View spreadModeGroup;

    public interface FontListener {
        void onAlignmentChanged(BookTextAlignment alignment);

        void onDismissed3();

        void onFontReset();

        void onFontSizeDecreased();

        void onFontSizeIncreased();

        void onReadingModeChanged(String str);

        void onSpreadModeChanged(String str);
    }

    public FontPopup(Context context, FontListener fontListener) {
        super(context);
        this.listener = fontListener;
        setContentView(LayoutInflater.from(context).inflate(R.layout.book_font_popup, null));
        Point displaySize = UiUtils.getDisplaySize(context);
        int dimension = (int) context.getResources().getDimension(R.dimen.book_reader_font_popup_width);
        // Width and height are each capped at the display size, so a dimension larger than the
        // screen is clipped to it.
        setWidth(dimension > displaySize.x ? displaySize.x : dimension);
        int dimension2 = (int) context.getResources().getDimension(R.dimen.book_reader_font_popup_height);
        setHeight(dimension2 > displaySize.y ? displaySize.y : dimension2);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        View findViewById = getContentView().findViewById(R.id.readingmode_day);
        Intrinsics.checkNotNullExpressionValue(findViewById, "contentView.findViewById(R.id.readingmode_day)");
        this.dayButton = (RadioButton) findViewById;
        View findViewById2 = getContentView().findViewById(R.id.readingmode_sepia);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "contentView.findViewById(R.id.readingmode_sepia)");
        this.sepiaButton = (RadioButton) findViewById2;
        View findViewById3 = getContentView().findViewById(R.id.readingmode_night);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "contentView.findViewById(R.id.readingmode_night)");
        this.nightButton = (RadioButton) findViewById3;
        View findViewById4 = getContentView().findViewById(R.id.spreadmode_delimiter);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "contentView.findViewById(R.id.spreadmode_delimiter)");
        this.spreadDelimiter = findViewById4;
        View findViewById5 = getContentView().findViewById(R.id.spreadmode);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "contentView.findViewById(R.id.spreadmode)");
        this.spreadModeGroup = findViewById5;
        View findViewById6 = getContentView().findViewById(R.id.spreadmode_auto);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "contentView.findViewById(R.id.spreadmode_auto)");
        this.autoSpreadButton = (RadioButton) findViewById6;
        View findViewById7 = getContentView().findViewById(R.id.spreadmode_single);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "contentView.findViewById(R.id.spreadmode_single)");
        this.singleSpreadButton = (RadioButton) findViewById7;
        View findViewById8 = getContentView().findViewById(R.id.spreadmode_double);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "contentView.findViewById(R.id.spreadmode_double)");
        this.doubleSpreadButton = (RadioButton) findViewById8;
        View findViewById9 = getContentView().findViewById(R.id.alignment_left_image_button);
        // Both alignment buttons start deactivated; handleAlignment later activates exactly one of
        // them.
        findViewById9.setActivated(false);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "contentView.findViewById<ImageButton?>(R.id.alignment_left_image_button).apply {\n            isActivated = false\n        }");
        this.leftAlignButton = (ImageButton) findViewById9;
        View findViewById10 = getContentView().findViewById(R.id.alignment_justify_image_button);
        findViewById10.setActivated(false);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "contentView.findViewById<ImageButton?>(R.id.alignment_justify_image_button).apply {\n            isActivated = false\n        }");
        this.justifyAlignButton = (ImageButton) findViewById10;
        final View contentView = getContentView();
        Intrinsics.checkNotNullExpressionValue(contentView, "contentView");
        // Visibility 0 (visible) on tablets and 8 (gone) elsewhere. The spread buttons still get
        // listeners either way.
        this.spreadDelimiter.setVisibility(UiUtils.isTablet() ? 0 : 8);
        this.spreadModeGroup.setVisibility(UiUtils.isTablet() ? 0 : 8);
        // Codes 0–2 go to the spread handler, 3–5 to the reading-mode handler and 6–7 to the
        // alignment handler. Codes within a group behave the same, because the handler identifies
        // the clicked view itself.
        this.autoSpreadButton.setOnClickListener(new FontPopupClickListener(this, 0));
        this.singleSpreadButton.setOnClickListener(new FontPopupClickListener(this, 1));
        this.doubleSpreadButton.setOnClickListener(new FontPopupClickListener(this, 2));
        this.dayButton.setOnClickListener(new FontPopupClickListener(this, 3));
        this.nightButton.setOnClickListener(new FontPopupClickListener(this, 4));
        this.sepiaButton.setOnClickListener(new FontPopupClickListener(this, 5));
        this.justifyAlignButton.setOnClickListener(new FontPopupClickListener(this, 6));
        this.leftAlignButton.setOnClickListener(new FontPopupClickListener(this, 7));
        // Read once at construction, so the visible font option does not change while the popup is
        // open.
        String str = AppComponent2.current().getBooksProvider().booksFontFamily;
        TextView textView = (TextView) contentView.findViewById(R.id.fontstyle_libre_baskerville);
        textView.setTypeface(Typeface.createFromAsset(contentView.getContext().getAssets(), "ThirdParty/Fonts/libre-baskerville/LibreBaskerville-Regular.otf"));
        Intrinsics.checkNotNullExpressionValue(str, "selectedFont");
        // z records whether any named option matched the stored font. It starts false and is OR-ed
        // with each result.
        boolean z = false | bindFontOption(textView, "Libre Baskerville", str);
        // The two lists are parallel: name i goes with view id i. For example, index 1 pairs
        // "neutral" with fontstyle_neutral, so both lists must stay the same length and order.
        Iterable fontNames = CollectionsKt.listOf(new String[]{"old-style", "neutral", "humanist", "monospace"});
        List fontViewIds = CollectionsKt.listOf(new Integer[]{R.id.fontstyle_oldStyle, R.id.fontstyle_neutral, R.id.fontstyle_humanist, R.id.fontstyle_monospace});
        int i = 0;
        for (Object obj : fontNames) {
            int next = i + 1;
            // The index can go negative only after int overflow, which a four-item list cannot
            // reach.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String str2 = (String) obj;
            TextView findViewById11 = (TextView) contentView.findViewById(((Number) fontViewIds.get(i)).intValue());
            Intrinsics.checkNotNullExpressionValue(findViewById11, "this");
            z |= bindFontOption(findViewById11, str2, str);
            i = next;
        }
        // The default option is only offered when no other font is selected
        View findViewById12 = contentView.findViewById(R.id.fontstyle_default);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "");
        // With stored font "humanist", only the humanist option is visible and the default option
        // is gone. With a value matching no name, every named option is hidden and only the
        // default option is shown and clickable.
        if (!z) {
            findViewById12.setOnClickListener(new FontPopupClickListener(this, 10));
        }
        findViewById12.setVisibility(z ? 8 : 0);
        // Codes 8 and 9 only report the size change; the popup stays open for repeated taps.
        contentView.findViewById(R.id.fontsize_decrease).setOnClickListener(new FontPopupClickListener(this, 8));
        contentView.findViewById(R.id.fontsize_increase).setOnClickListener(new FontPopupClickListener(this, 9));
    }

    // Shows the option only if it is the selected font
    public final boolean bindFontOption(View view, String str, String str2) {
        // Equality is exact and case-sensitive. A matching option is made visible and wired to
        // action 10 (reset and close); a non-matching one is set to gone with no listener.
        boolean a = Intrinsics.areEqual(str2, str);
        if (a) {
            view.setOnClickListener(new FontPopupClickListener(this, 10));
        }
        view.setVisibility(a ? 0 : 8);
        return a;
    }

    /**
     * Activates the clicked button, deactivates the other and reports the matching alignment. Any
     * other view changes nothing.
     */
    public static final void handleAlignment(FontPopup fontPopup, View view) {
        if (Intrinsics.areEqual(view, fontPopup.leftAlignButton)) {
            fontPopup.leftAlignButton.setActivated(true);
            fontPopup.justifyAlignButton.setActivated(false);
            FontListener fontListener = fontPopup.listener;
            if (fontListener != null) {
                fontListener.onAlignmentChanged(BookTextAlignment.LEFT);
            }
        } else if (Intrinsics.areEqual(view, fontPopup.justifyAlignButton)) {
            fontPopup.justifyAlignButton.setActivated(true);
            fontPopup.leftAlignButton.setActivated(false);
            FontListener fontListener2 = fontPopup.listener;
            if (fontListener2 == null) {
                return;
            }
            fontListener2.onAlignmentChanged(BookTextAlignment.JUSTIFY);
        }
    }

    /**
     * Maps the clicked radio button to "day", "sepia" or "night". Any other view yields null, and
     * no callback is made.
     */
    public static final void handleReadingMode(FontPopup fontPopup, View view) {
        String str;
        if (Intrinsics.areEqual(view, fontPopup.dayButton)) {
            str = "day";
        } else if (Intrinsics.areEqual(view, fontPopup.sepiaButton)) {
            str = "sepia";
        } else {
            str = Intrinsics.areEqual(view, fontPopup.nightButton) ? "night" : null;
        }
        if (str != null) {
            FontListener fontListener = fontPopup.listener;
            if (fontListener != null) {
                fontListener.onReadingModeChanged(str);
            }
        }
    }

    /**
     * Maps the clicked radio button to "auto", "single" or "double". An unrecognised view produces
     * no callback.
     */
    public static final void handleSpreadMode(FontPopup fontPopup, View view) {
        String str;
        if (Intrinsics.areEqual(view, fontPopup.autoSpreadButton)) {
            str = "auto";
        } else if (Intrinsics.areEqual(view, fontPopup.singleSpreadButton)) {
            str = "single";
        } else {
            str = Intrinsics.areEqual(view, fontPopup.doubleSpreadButton) ? "double" : null;
        }
        if (str != null) {
            FontListener fontListener = fontPopup.listener;
            if (fontListener != null) {
                fontListener.onSpreadModeChanged(str);
            }
        }
    }

    @Override // android.widget.PopupWindow
    public void dismiss() {
        // The window closes first. onDismissed3 fires only when no reset was applied, and the
        // listener is always cleared.
        super.dismiss();
        if (!this.applied) {
            FontListener fontListener = this.listener;
            if (fontListener != null) {
                fontListener.onDismissed3();
            }
        }
        this.listener = null;
    }

    @Override // android.widget.PopupWindow
    public void showAsDropDown(View view) {
        int i;
        Intrinsics.checkNotNullParameter(view, "anchor");
        // Tablets always use one gravity. Phones use that same gravity in orientation 2
        // (landscape) and a different one in portrait.
        if (!UiUtils.isTablet()) {
            Context context = getContentView().getContext();
            Intrinsics.checkNotNullExpressionValue(context, "contentView.context");
            Intrinsics.checkNotNullParameter(context, "<this>");
            Configuration configuration = context.getResources().getConfiguration();
            i = configuration.orientation == 2 ? 8388693 : 80;
        } else {
            i = 8388693;
        }
        showAtLocation(view, i, getContentView().getContext().getResources().getDimensionPixelOffset(R.dimen.book_reader_font_popup_offset_x), getContentView().getContext().getResources().getDimensionPixelOffset(R.dimen.book_reader_font_popup_offset_y));
    }
}
