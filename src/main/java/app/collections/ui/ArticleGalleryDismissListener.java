/*
 * Dialog dismiss callback that holds an ArticleGallery. On dismiss it only checks that the gallery
 * reference is non-null, and Objects.requireNonNull throws NullPointerException if it is null.
 */
package app.collections.ui;

import android.content.DialogInterface;

import com.evsanor.dravino.android.reading.simple.ArticleGallery;

import java.util.Objects;

public class ArticleGalleryDismissListener implements DialogInterface.OnDismissListener {

    public final ArticleGallery gallery;

    public ArticleGalleryDismissListener(CommentAdapter.CommentHolder holder, ArticleGallery gallery){
        this.gallery = gallery;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Objects.requireNonNull(gallery);
    }
}
