package app.article.model;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A box on an issue page, in page units: its left-top corner and its size.
 */
public final class PageRect {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public PageRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads "x,y,width,height" as the issue layout writes it (commas, semicolons or spaces between
     * the numbers). Returns null for text that does not hold four numbers.
     */
    public static PageRect parse(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.trim().split("[,;\\s]+");
        if (parts.length < 4) {
            return null;
        }
        try {
            return new PageRect(Math.round(Float.parseFloat(parts[0])), Math.round(Float.parseFloat(parts[1])),
                    Math.round(Float.parseFloat(parts[2])), Math.round(Float.parseFloat(parts[3])));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Rect toRect() {
        return new Rect(x, y, x + width, y + height);
    }

    public RectF scaled(float scale) {
        return new RectF(x * scale, y * scale, (x + width) * scale, (y + height) * scale);
    }

    public RectF toRectF() {
        return new RectF(toRect());
    }
}
