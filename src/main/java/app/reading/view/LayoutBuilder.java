/*
 * Assembles a vertical column of views for simple screens. The constructor fixes the shared text
 * colour, shadow flag and resources. Each static add method builds one child (a button, a switch
 * row, an image, plain text or a bold card title), appends it to layout and returns the same
 * builder, so calls chain. Children appear in call order, and createParams centres each one
 * horizontally. Every add method takes a mask whose set bits replace chosen arguments with
 * defaults, so callers pass placeholders for those arguments.
 */
package app.reading.view;

import static app.ui.UiUtils.dpToPx;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;
import com.evsanor.dravino.android.china.R;

import app.theme.ColorResolver;
import publications.ui.ViewClickDispatcher;

public final class LayoutBuilder {
    public final boolean shadowEnabled;
    public final int accentColor;
    public final Context context;
    /**
     * Colour used for buttons and for any text whose add call resolves its colour to -1.
     */
    public final int textColor;
    public final Resources resources;
    /**
     * The column that every add method appends to.
     */
    public LinearLayout layout;

    // Each set bit in mask makes the matching argument take its default value.
    public LayoutBuilder(Context context, int defaultTextColor, int accentColor, boolean shadowEnabled, int mask) {
        // Bit 4 swaps the accent argument for the main green colour resource, bit 2 sets the text
        // colour to -1 (opaque white as a colour int), and bit 8 forces shadows on.
        int resolvedAccentColor = (mask & 4) != 0 ? ColorResolver.getColor(context, R.color.dravino_main_green) : accentColor;
        this.context = context;
        this.textColor = (mask & 2) != 0 ? -1 : defaultTextColor;
        this.accentColor = resolvedAccentColor;
        this.shadowEnabled = (mask & 8) != 0 ? true : shadowEnabled;
        this.resources = context.getResources();
        // Clickable, so taps on empty parts of the column are consumed by it rather than falling
        // through to views beneath.
        this.layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setClickable(true);
    }

    public static LayoutBuilder addButton(
        LayoutBuilder layoutBuilder,
        @StringRes int text,
        int topMargin,
        int bottomMargin,
        View.OnClickListener onClickListener,
        int width,
        int height,
        @IdRes int id,
        int mask
    ) {
        // Bit 0x10 gives a 280dp width and bit 0x20 a 52dp height; a mask of 0x30 yields the
        // standard 280dp by 52dp button. Text size and colour always come from the builder, not
        // the caller.
        int buttonWidth = (mask & 0x10) != 0 ? dpToPx(280) : width;
        int buttonHeight = (mask & 0x20) != 0 ? dpToPx(52) : height;
        layoutBuilder.layout.addView(layoutBuilder.createButton(
            text,
            R.attr.materialButtonStyle,
            layoutBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size),
            layoutBuilder.textColor,
            topMargin,
            bottomMargin,
            buttonWidth,
            buttonHeight,
            id,
            onClickListener
        ));

        return layoutBuilder;
    }

    public static LayoutBuilder addSwitch(
        LayoutBuilder layoutBuilder,
        String title,
        String description,
        int topMargin,
        int bottomMargin,
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener,
        int width,
        int height,
        @IdRes int id,
        int mask
    ) {
        // Bit 0x20 gives a 328dp width, bit 0x40 a wrap_content height (-2), and bit 0x80 clears
        // id, so the inflated switch keeps its own id.
        int switchWidth = (mask & 0x20) != 0 ? dpToPx(328) : width;
        int switchHeight = (mask & 0x40) != 0 ? -2 : height;
        if ((mask & 0x80) != 0) {
            id = 0;
        }
        // Inflated against the column only so the inflater has a parent for layout params, and not
        // attached. The row is added once, at the end, after its own params replace the inflated
        // ones.
        View parent = LayoutInflater.from(layoutBuilder.context)
            .inflate(R.layout.switch_compat_with_title, layoutBuilder.layout, false);
        SwitchCompat switchCompat = parent.findViewById(R.id.switch_compat_with_title_switchcompat);
        TextView titleView = parent.findViewById(R.id.switch_compat_with_title_title);
        TextView descriptionView = parent.findViewById(R.id.switch_compat_with_title_description);
        View container = parent.findViewById(R.id.switch_compat_with_title_description_container);
        // Clicks on the title and description area go to a ViewClickDispatcher built around the
        // switch, not to the switch directly.
        container.setOnClickListener(new ViewClickDispatcher(switchCompat));
        titleView.setText(title);
        descriptionView.setText(description);
        // Empty on and off texts keep the switch from drawing a label on its track.
        switchCompat.setTextOn("");
        switchCompat.setTextOff("");
        switchCompat.setOnCheckedChangeListener(onCheckedChangeListener);
        if (id != 0) {
            switchCompat.setId(id);
        }

        parent.setLayoutParams(layoutBuilder.createParams(
            switchWidth,
            switchHeight,
            topMargin,
            bottomMargin,
            0,
            0
        ));

        layoutBuilder.layout.addView(parent);
        return layoutBuilder;
    }

    public static LayoutBuilder addImage(
        LayoutBuilder layoutBuilder,
        @DrawableRes int image,
        int topMargin,
        int bottomMargin,
        int width,
        int height,
        int mask
    ) {
        // Bits 8 and 0x10 turn width and height into wrap_content (-2).
        int imageWidth = (mask & 8) != 0 ? -2 : width;
        int imageHeight = (mask & 0x10) != 0 ? -2 : height;
        AppCompatImageView imageView = new AppCompatImageView(layoutBuilder.context);
        imageView.setImageResource(image);
        imageView.setLayoutParams(layoutBuilder.createParams(
            imageWidth,
            imageHeight,
            topMargin,
            bottomMargin,
            0,
            0
        ));

        layoutBuilder.layout.addView(imageView);
        return layoutBuilder;
    }

    public static LayoutBuilder addText(
        LayoutBuilder layoutBuilder,
        Object text,
        int topMargin,
        int bottomMargin,
        int textColor,
        int gravity,
        int leftMargin,
        int rightMargin,
        int maxWidth,
        int width,
        int height,
        float textSize,
        @IdRes int id,
        int mask
    ) {
        // A colour of -1, set here by bit 8 or passed in, stands for the builder's text colour. An
        // explicit opaque white is also -1, so it resolves the same way.
        if ((mask & 8) != 0) {
            textColor = -1;
        }
        // Remaining bits: 0x10 gravity 1 (horizontally centred), 0x20 and 0x40 margins of 8dp,
        // 0x80 no width cap, 0x100 match_parent width, 0x200 wrap_content height, 0x400 the
        // default text size in pixels, 0x800 id 0.
        int textGravity = (mask & 0x10) != 0 ? 1 : gravity;
        int textLeftMargin = (mask & 0x20) != 0 ? dpToPx(8) : leftMargin;
        int textRightMargin = (mask & 0x40) != 0 ? dpToPx(8) : rightMargin;
        if ((mask & 0x80) != 0) {
            maxWidth = 0;
        }
        int textWidth = (mask & 0x100) != 0 ? -1 : width;
        int textHeight = (mask & 0x200) != 0 ? -2 : height;
        float size = (mask & 0x400) != 0 ? layoutBuilder.resources.getDimensionPixelSize(R.dimen.default_text_size) : textSize;
        int textId = (mask & 0x800) != 0 ? 0 : id;
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        TextView textView = layoutBuilder.createTextView(
            text,
            size,
            typeface,
            textColor == -1 ? layoutBuilder.textColor : textColor,
            textGravity,
            topMargin,
            bottomMargin,
            textLeftMargin,
            textRightMargin,
            maxWidth,
            maxWidth > 0 ? -2 : textWidth,
            textHeight,
            textId
        );

        layoutBuilder.layout.addView(textView);
        return layoutBuilder;
    }

    public static LayoutBuilder addCardTitle(
        LayoutBuilder layoutBuilder,
        Object title,
        int topMargin,
        int bottomMargin,
        float textSize,
        Typeface typeface,
        int textColor,
        int gravity,
        int width,
        int height,
        @IdRes int id,
        int mask
    ) {
        // Bits: 8 the card title size, 0x10 bold sans serif, 0x20 the builder's text colour, 0x40
        // centred gravity, 0x80 match_parent width, 0x100 wrap_content height, 0x200 id 0.
        float size = (mask & 8) != 0 ? layoutBuilder.resources.getDimensionPixelSize(R.dimen.card_title_size) : textSize;
        Typeface titleTypeface;
        if ((mask & 0x10) != 0) {
            titleTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        } else {
            titleTypeface = typeface;
        }
        if ((mask & 0x20) != 0) {
            textColor = -1;
        }
        int titleGravity = (mask & 0x40) != 0 ? 1 : gravity;
        int titleWidth = (mask & 0x80) != 0 ? -1 : width;
        int titleHeight = (mask & 0x100) != 0 ? -2 : height;
        int titleId = (mask & 0x200) != 0 ? 0 : id;
        // A null typeface argument also falls back to bold sans serif, whether or not bit 0x10 is
        // set.
        if (titleTypeface == null) {
            titleTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        }
        TextView titleView = layoutBuilder.createTextView(
            title,
            size,
            titleTypeface,
            textColor == -1 ? layoutBuilder.textColor : textColor,
            titleGravity,
            topMargin,
            bottomMargin,
            0,
            0,
            0,
            titleWidth,
            titleHeight,
            titleId
        );

        layoutBuilder.layout.addView(titleView);
        return layoutBuilder;
    }

    /**
     * Width and height take pixel sizes or the -1/-2 match and wrap values. The margins are in
     * pixels, and gravity always centres the child within the column.
     */
    public final LinearLayout.LayoutParams createParams(int width, int height, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        params.leftMargin = leftMargin;
        params.rightMargin = rightMargin;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    /**
     * style is passed as the default style attribute, so the button takes its look from the
     * theme's attribute. The size is applied in pixels because the callers read it with
     * getDimensionPixelSize.
     */
    public final MaterialButton createButton(int text, int style, float textSize, @ColorInt int textColor, int topMargin, int bottomMargin, int width, int height, @IdRes int id, View.OnClickListener onClickListener) {
        MaterialButton button = new MaterialButton(context, null, style);
        button.setId(id);
        button.setTextColor(textColor);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setLayoutParams(createParams(width, height, topMargin, bottomMargin, 0, 0));
        button.setOnClickListener(onClickListener);
        return button;
    }

    public final <T> TextView createTextView(T text, float textSize, Typeface typeface, @ColorInt int textColor, int gravity, int topMargin, int bottomMargin, int leftMargin, int rightMargin, int maxWidth, int width, int height, @IdRes int id) {
        TextView textView = new AppCompatTextView(context);
        textView.setId(id);
        textView.setTextColor(textColor);
        // An Integer is treated as a string resource id and a String is set as is; any other type
        // leaves the view empty.
        if (text instanceof Integer) {
            textView.setText(((Number) text).intValue());
        } else if (text instanceof String) {
            textView.setText(((String) text));
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTypeface(typeface);
        textView.setGravity(gravity);
        // Only START or LEFT gravity aligns text to the view's start; any other value, including
        // centred gravity 1, centres it.
        textView.setTextAlignment(gravity == Gravity.START || gravity == Gravity.LEFT ?
            TextView.TEXT_ALIGNMENT_VIEW_START : TextView.TEXT_ALIGNMENT_CENTER);

        textView.setLayoutParams(createParams(width, height, topMargin, bottomMargin, leftMargin, rightMargin));
        if (maxWidth > 0) {
            textView.setMaxWidth(maxWidth);
        }

        if (shadowEnabled) {
            // A soft shadow with a 4dp blur, offset 2dp downward, in black at alpha 51 of 255
            // (20%).
            textView.setShadowLayer(dpToPx(4), 0.0f, dpToPx(2), Color.argb(51, 0, 0, 0));
        }
        return textView;
    }
}
