/*
 * Replaces its text range with a horizontal line at the top of the text line, drawn from x 0 to
 * lineWidth with the span's paint, whatever x the layout gives. It reports a width of just 1px, so
 * the line takes almost no horizontal space in the text.
 */
package app.reading.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class LineSpan extends ReplacementSpan {

    public int lineWidth;

    public LineSpan(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        canvas.drawLine(0, top, lineWidth, top, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        return 1;
    }
}
