/*
 * Holds label text with its first character upper-cased, plus line rectangles, a size, and one
 * Paint shared by every instance.
 */
package app.article.model;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class TextLabel {

    public static final Paint paint = new Paint();

    public final List<Rect> lines = new ArrayList<>();
    public float size;
    public String text;

    public TextLabel(String text) {
        // Null becomes empty; e.g. "news" becomes "News" and "x" becomes "X".
        this.text = text == null ? "" : text;
        if (this.text.length() > 0) {
            if (this.text.length() > 1) {
                this.text = this.text.substring(0, 1).toUpperCase() + this.text.substring(1);
            } else {
                this.text = this.text.toUpperCase();
            }
        }
    }
}
