package toolbar;

import android.view.View;
import android.view.ViewGroup;

import app.reading.view.ToolbarTinter;

import java.util.List;

/**
 * The article screen's toolbar tinter. Over a positioned hero image the toolbar starts clear and
 * takes the theme colors once the article scrolls; without an image it is always tinted.
 */
public abstract class ArticleToolbarTinter extends ToolbarTinter {

    public boolean tintOverride;
    public final boolean hasImage;

    public ArticleToolbarTinter(ViewGroup container, boolean hasImage, int scrollY, List<View> views) {
        // The first tint is applied by the subclass once its own fields are set.
        super(container, views, false);
        this.hasImage = hasImage;
        this.tintOverride = !hasImage;
    }

    public final boolean startsTinted(int scrollY) {
        return !hasImage || scrollY > 0;
    }
}
