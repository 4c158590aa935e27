/*
 * Draws a one-line title over a filled band along the bottom 44 dp of the view, using a text
 * layout rebuilt whenever the title changes. Both paints are static, so every instance shares
 * them. The background colour is read once from the app context, and each constructor overwrites
 * the shared text colour with a theme colour, falling back to white.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evsanor.dravino.android.china.R;

import app.ui.UiUtils;

import app.di3.AppComponent2;

public class OrderImageTitle extends View {
    public StaticLayout layout;
    /**
     * Static and shared by all instances. It is initialised once at class load, which needs the
     * app component's context to be available by then.
     */
    public static final Paint backgroundPaint;
    public static final TextPaint textPaint;
    
    static {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(AppComponent2.current().context.getResources().getColor(R.color.newspaper_item_view_title_bg));
        backgroundPaint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#000000"));
        // Text size is 13 sp on large screens and 10 sp otherwise, converted to pixels with the
        // app's display metrics.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, UiUtils.isLargeScreen() ? 13 : 10, AppComponent2.current().context.getResources().getDisplayMetrics()));
    }
    
    public OrderImageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.getTheme().obtainStyledAttributes(
                typedValue.data, new int[] {
                        android.R.attr.textColorPrimary, android.R.attr.textColorSecondary });
        int textColor = a.getColor(0, Color.WHITE);
        a.recycle();

        // Because textPaint is static, this changes the text colour for every instance, including
        // ones already on screen.
        OrderImageTitle.textPaint.setColor(textColor);
        
        setBackgroundColor(Color.TRANSPARENT);
    }
    
    private float getTitleHeight() {
        return UiUtils.dpToPx(44);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (layout != null) {
            Rect bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());

            // The band runs from the height minus 44 dp down to the bottom. For a 200 px canvas at
            // density 2 (an 88 px title), the band starts at 112.
            float bgTop = bounds.height() - getTitleHeight();
            canvas.drawRect(0, bgTop, bounds.width(), bounds.height(), backgroundPaint);
            int saveFlags = canvas.save();
            // The layout is centred vertically in the band. With that 112 px band top and a 30 px
            // layout, text starts at 112 + (88 − 30) / 2 = 141. Horizontally it is inset by 7 dp.
            float left = bounds.height() - getTitleHeight() + (getTitleHeight() - layout.getHeight()) / 2;
            canvas.translate(UiUtils.density * 7.0f, left);
            layout.draw(canvas);
            canvas.restoreToCount(saveFlags);
        }
    }

    /**
     * An empty or null title leaves layout null, so onDraw draws neither band nor text. Otherwise
     * the text wraps at a width of 320 dp.
     */
    public void setTitle(String text) {
        layout = null;

        if (!TextUtils.isEmpty(text)) {
            layout = new StaticLayout(text, textPaint
                    , UiUtils.dpToPx(320), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
        }

        invalidate();
    }
}
