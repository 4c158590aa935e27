/*
 * Presents a focusable popup listing six font families and marks the one stored as the books font
 * family with a check icon. The constructor looks up each option view, draws the Libre Baskerville
 * option in its bundled typeface, and attaches to each view a click listener built from this popup
 * and the name fontNameOf returns for that view. fontNameOf is the single mapping between option
 * views and font names, used both for wiring the clicks and by updateCheckmarks. dismiss reports
 * onDismissed through FontFamilyListener only while applied is false, and then clears the
 * listener.
 */
package app.reader.popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.di3.AppComponent2;
import app.ui.UiUtils;

import com.evsanor.dravino.android.china.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FontFamilyPopup extends PopupWindow {
    public static final int NO_STATE = 0;
    /**
     * When true, dismiss skips the onDismissed callback.
     */
    public boolean applied;
    public FontFamilyListener listener;
    public final TextView defaultOption;
    public final TextView humanistOption;
    public final TextView librePicker;
    public final TextView monospaceOption;
    public final TextView neutralOption;
    public final TextView oldStyleOption;

    public interface FontFamilyListener {
        void onBackPressed();

        void onDismissed();

        void onFontSelected(String str);
    }

    public FontFamilyPopup(Context context, FontFamilyListener fontFamilyListener) {
        super(context);
        this.listener = fontFamilyListener;
        setContentView(LayoutInflater.from(context).inflate(R.layout.font_family_popup, null));
        Point displaySize = UiUtils.getDisplaySize(context);
        int dimension = (int) context.getResources().getDimension(R.dimen.book_reader_font_family_popup_width);
        // Width is capped at the display width, the same way as in the other reader popups.
        setWidth(dimension > displaySize.x ? displaySize.x : dimension);
        // -2 is the wrap-content size, so the height follows the option list.
        setHeight(-2);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        View findViewById = getContentView().findViewById(R.id.fontstyle_libre_baskerville);
        // Throws right away if the inflated layout lacks this id, rather than failing later on a
        // null view.
        Intrinsics.checkNotNullExpressionValue(findViewById, "contentView.findViewById(R.id.fontstyle_libre_baskerville)");
        this.librePicker = (TextView) findViewById;
        View findViewById2 = getContentView().findViewById(R.id.fontstyle_oldStyle);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "contentView.findViewById(R.id.fontstyle_oldStyle)");
        this.oldStyleOption = (TextView) findViewById2;
        View findViewById3 = getContentView().findViewById(R.id.fontstyle_neutral);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "contentView.findViewById(R.id.fontstyle_neutral)");
        this.neutralOption = (TextView) findViewById3;
        View findViewById4 = getContentView().findViewById(R.id.fontstyle_humanist);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "contentView.findViewById(R.id.fontstyle_humanist)");
        this.humanistOption = (TextView) findViewById4;
        View findViewById5 = getContentView().findViewById(R.id.fontstyle_monospace);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "contentView.findViewById(R.id.fontstyle_monospace)");
        this.monospaceOption = (TextView) findViewById5;
        View findViewById6 = getContentView().findViewById(R.id.fontstyle_default);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "contentView.findViewById(R.id.fontstyle_default)");
        this.defaultOption = (TextView) findViewById6;
        View contentView = getContentView();
        Intrinsics.checkNotNullExpressionValue(contentView, "contentView");
        // Must run after all six option fields are assigned, because it iterates every one of them
        // and calls methods on each.
        updateCheckmarks();
        // The typeface is loaded from the app's bundled assets, so the option previews the font it
        // names.
        this.librePicker.setTypeface(Typeface.createFromAsset(contentView.getContext().getAssets(), "ThirdParty/Fonts/libre-baskerville/LibreBaskerville-Regular.otf"));
        TextView textView = this.librePicker;
        // The name is resolved once here and captured by the click listener, so fontNameOf is not
        // consulted again on click.
        String fontNameOf = fontNameOf(textView);
        textView.setOnClickListener(new com.appboy.ui.widget.b_2(this, fontNameOf));
        TextView textView2 = this.oldStyleOption;
        String fontNameOf2 = fontNameOf(textView2);
        textView2.setOnClickListener(new com.appboy.ui.widget.b_2(this, fontNameOf2));
        TextView textView3 = this.neutralOption;
        String fontNameOf3 = fontNameOf(textView3);
        textView3.setOnClickListener(new com.appboy.ui.widget.b_2(this, fontNameOf3));
        TextView textView4 = this.humanistOption;
        String fontNameOf4 = fontNameOf(textView4);
        textView4.setOnClickListener(new com.appboy.ui.widget.b_2(this, fontNameOf4));
        TextView textView5 = this.monospaceOption;
        String fontNameOf5 = fontNameOf(textView5);
        textView5.setOnClickListener(new com.appboy.ui.widget.b_2(this, fontNameOf5));
        TextView textView6 = this.defaultOption;
        String fontNameOf6 = fontNameOf(textView6);
        textView6.setOnClickListener(new com.appboy.ui.widget.b_2(this, fontNameOf6));
        // The cast requires the layout to supply a Toolbar under this id; any other view type
        // throws ClassCastException.
        View findViewById7 = contentView.findViewById(R.id.font_family_toolbar);
        ((Toolbar) findViewById7).setNavigationOnClickListener(new com.appboy.ui.inappmessage.views.a_2(this));
    }

    /**
     * Checks the views in a fixed order and returns the name of the first that is equal to the
     * argument. Any other view gets an empty name.
     */
    public final String fontNameOf(View view) {
        return Intrinsics.areEqual(view, this.librePicker) ? "Libre Baskerville" : Intrinsics.areEqual(view, this.oldStyleOption) ? "old-style" : Intrinsics.areEqual(view, this.neutralOption) ? "neutral" : Intrinsics.areEqual(view, this.humanistOption) ? "humanist" : Intrinsics.areEqual(view, this.monospaceOption) ? "monospace" : Intrinsics.areEqual(view, this.defaultOption) ? "default" : "";
    }

    /**
     * Reads the stored font family each time it is called. The option whose name equals it gets
     * the check icon and all other options get the unselected icon. For example, "neutral" checks
     * only neutralOption. A stored value that matches no name leaves all six unchecked.
     */
    public final void updateCheckmarks() {
        String str = AppComponent2.current().getBooksProvider().booksFontFamily;
        for (TextView textView : CollectionsKt.listOf(new TextView[]{this.librePicker, this.oldStyleOption, this.neutralOption, this.humanistOption, this.monospaceOption, this.defaultOption})) {
            if (Intrinsics.areEqual(str, fontNameOf(textView))) {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_font_selected_check, 0, 0, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_font_unselected, 0, 0, 0);
            }
        }
    }

    @Override // android.widget.PopupWindow
    public void dismiss() {
        // The window closes first. The callback fires only if no font was applied, and the
        // listener is always cleared afterwards.
        super.dismiss();
        if (!this.applied) {
            FontFamilyListener fontFamilyListener = this.listener;
            if (fontFamilyListener != null) {
                fontFamilyListener.onDismissed();
            }
        }
        this.listener = null;
    }

    @Override // android.widget.PopupWindow
    public void showAsDropDown(View view) {
        Intrinsics.checkNotNullParameter(view, "anchor");
        // The anchor only supplies the window; the popup is placed with a fixed gravity and x/y
        // offsets from dimension resources.
        showAtLocation(view, 8388693, getContentView().getContext().getResources().getDimensionPixelOffset(R.dimen.book_reader_font_family_popup_offset_x), getContentView().getContext().getResources().getDimensionPixelOffset(R.dimen.book_reader_font_family_popup_offset_y));
    }
}
