package bookmarks;

import android.content.Context;

/**
 * The language list opened from a feed's toolbar or menu, with no article: the choice is kept as
 * the last used translation language (and the language pair) for the articles read next.
 */
public class TranslationDialog extends ArticleViewer {

    public TranslationDialog(Context context) {
        super(context, null);
    }
}
