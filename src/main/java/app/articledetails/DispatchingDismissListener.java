/*
 * One dismiss listener covers five kinds of target. Each constructor fixes both the kind code and
 * the target object, and both fields are final, so the cast in onDismiss always matches the stored
 * type. On dismiss it clears Rx disposables held by bookmark editors and viewers, clears text
 * selection, or tells a controller, depending on the kind.
 */
package app.articledetails;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;

import app.articles.BaseController;
import app.articles.ControllerDialog;
import app.collections.ui.CollectionsAdapter;

import bookmarks.ArticleViewer;
import bookmarks.EditBookmarkDialog;

import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.simple.ArticleGallery;
import com.evsanor.dravino.android.view.ArticleText;

import java.util.Objects;

public final class DispatchingDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DispatchingDismissListener(ArticleText articleText) {
        this.kind = 3;
        this.target = articleText;
    }

    public DispatchingDismissListener(EditBookmarkDialog editBookmarkDialog) {
        this.kind = 1;
        this.target = editBookmarkDialog;
    }

    public DispatchingDismissListener(ArticleViewer articleViewer) {
        this.kind = 2;
        this.target = articleViewer;
    }

    public DispatchingDismissListener(ArticleGallery articleGallery) {
        this.kind = 0;
        this.target = articleGallery;
    }

    public DispatchingDismissListener(ControllerDialog controllerDialog) {
        this.kind = 4;
        this.target = controllerDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            // Kind 0 only checks that the gallery is not null; a null target throws
            // NullPointerException here.
            case 0: {
                ArticleGallery articleGallery = (ArticleGallery)this.target;
                ColorDrawable drawable = ArticleDetailsView.SCRIM_DRAWABLE;
                Objects.requireNonNull(articleGallery);
                return;
            }
            case 1: {
                EditBookmarkDialog editBookmarkDialog = (EditBookmarkDialog)this.target;
                // Clears the dialog's own subscriptions first, then those of its adapter, then
                // those of the pages view inside the adapter's pages holder, skipping any level
                // that is null.
                editBookmarkDialog.disposables.clear();
                CollectionsAdapter adapter = editBookmarkDialog.adapter;
                if (adapter != null) {
                    adapter.disposables.clear();
                    CollectionsAdapter.PagesViewHolder pagesHolder = adapter.pagesHolder;
                    if (pagesHolder != null) {
                        pagesHolder.pagesView.disposables.clear();
                    }
                }
                return;
            }
            case 2:
                ((ArticleViewer)this.target).disposables.clear();
                return;
            case 3: {
                ArticleText articleText = (ArticleText)this.target;
                int defaultColor = ArticleText.DEFAULT_COLOR;
                // Kind 3 drops any text selection when the dialog closes.
                articleText.clearSelection();
                return;
            }
            default: {
                // Kind 4 holds a ControllerDialog, which is used through its BaseController type
                // to report the dismissal.
                BaseController controller = (ControllerDialog)this.target;
                controller.onDialogDismissed();
                return;
            }
        }
    }
}
