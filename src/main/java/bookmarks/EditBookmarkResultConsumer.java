/*
 * Routes each result and event of EditBookmarkDialog to the matching dialog step, with kind picked
 * where each consumer is made. Kinds 0 and 1 handle bus events from initViews, 2 and 3 the first
 * load, 4 a delete failure, 5 a move failure, 6 and 7 saving a label from ButtonClickListener, and
 * 8 and 9 a refresh. Each case casts obj to the type its source emits, so a consumer only works
 * with the source it was made for.
 */
package bookmarks;

import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.collections.ui.CollectionsAdapter;

import di.AppComponent;

import app.events.CollectionEvent;

import java.util.List;

public final class EditBookmarkResultConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final EditBookmarkDialog dialog;

    public EditBookmarkResultConsumer(EditBookmarkDialog editBookmarkDialog, int i) {
        this.kind = i;
        this.dialog = editBookmarkDialog;
    }

    @Override
    public final void accept(Object obj) {
        // i starts as VISIBLE, so the delete button shows unless the status check sets it to GONE.
        int i = 0;
        switch (this.kind) {
            case 0:
                this.dialog.updateButtons();
                return;
            case 1:
                EditBookmarkDialog editBookmarkDialog = this.dialog;
                CollectionEvent collectionEvent = (CollectionEvent) obj;
                int i2 = collectionEvent.kind;
                // Event kind 0 asks to delete the target, 1 opens an empty form for a new
                // collection, 3 opens the form to edit the target, 5 refreshes the buttons, and
                // any other kind is ignored.
                if (i2 != 0) {
                    if (i2 != 1) {
                        if (i2 != 3) {
                            if (i2 == 5) {
                                editBookmarkDialog.updateButtons();
                                return;
                            }
                            return;
                        }
                        Collection collection = collectionEvent.target;
                        // resetForm clears collection, so the target is stored last, after the
                        // form is filled; storing it earlier would turn the save into a create.
                        editBookmarkDialog.resetForm();
                        TextView textView = editBookmarkDialog.deleteLabelButton;
                        // Delete shows only for a collection whose status is 2.
                        if (collection.status != 2) {
                            i = 8;
                        }
                        textView.setVisibility(i);
                        editBookmarkDialog.labelName.getEditText().setText(collection.title);
                        editBookmarkDialog.labelName.setError(null);
                        editBookmarkDialog.labelMakePublic.setChecked(collection.isPublic);
                        editBookmarkDialog.collection = collection;
                        return;
                    }
                    editBookmarkDialog.resetForm();
                    return;
                }
                // With false the user confirms first, and no follow-up runnable is given.
                editBookmarkDialog.deleteCollection(collectionEvent.target, null, false);
                return;
            case 2:
                EditBookmarkDialog editBookmarkDialog2 = this.dialog;
                CollectionsAdapter collectionsAdapter = (CollectionsAdapter) obj;
                editBookmarkDialog2.adapter = collectionsAdapter;
                editBookmarkDialog2.bookmarksList.setAdapter(collectionsAdapter);
                // showContent calls updateButtons, which needs the adapter set just above.
                editBookmarkDialog2.showContent();
                return;
            case 3:
                this.dialog.showError((Throwable) obj);
                return;
            case 4:
                EditBookmarkDialog editBookmarkDialog3 = this.dialog;
                Throwable th = (Throwable) obj;
                // Kinds 4 and 5 do the same: close progress, then show the connection alert.
                editBookmarkDialog3.dismissProgress();
                editBookmarkDialog3.showError(th);
                return;
            case 5:
                EditBookmarkDialog editBookmarkDialog4 = this.dialog;
                Throwable th2 = (Throwable) obj;
                editBookmarkDialog4.dismissProgress();
                editBookmarkDialog4.showError(th2);
                return;
            case 6:
                EditBookmarkDialog editBookmarkDialog5 = this.dialog;
                editBookmarkDialog5.dismissProgress();
                // After a create or edit the list panel returns with its loading message, and
                // refreshCollections reloads; kind 8 then hides the message again through
                // showContent.
                editBookmarkDialog5.showBookmarks();
                editBookmarkDialog5.findViewById(R.id.progressMessage).setVisibility(0);
                editBookmarkDialog5.bookmarksContainer.setVisibility(8);
                editBookmarkDialog5.refreshCollections();
                return;
            case 7:
                EditBookmarkDialog editBookmarkDialog6 = this.dialog;
                Throwable th3 = (Throwable) obj;
                String message = th3.getMessage();
                editBookmarkDialog6.dismissProgress();
                // One server message is replaced by a localized text; any other message is shown
                // as it is.
                if ("BookmarkLimitPerIssueExceeded".equals(message)) {
                    message = AppComponent.current().appContext.getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);
                }
                AppComponent.current().getLibraryAdapter().createSimpleAlert(editBookmarkDialog6.getContext(), AppComponent.current().appContext.getResources().getString(R.string.error_dialog_title), message).show();
                return;
            case 8:
                EditBookmarkDialog editBookmarkDialog7 = this.dialog;
                List list = (List) obj;
                CollectionsAdapter adapter = editBookmarkDialog7.adapter;
                // Updates the adapter in place rather than replacing it, so the list keeps the
                // same adapter.
                adapter.updateCollections(list);
                adapter.notifyDataSetChanged();
                editBookmarkDialog7.showContent();
                return;
            default:
                this.dialog.showError((Throwable) obj);
        }
    }
}
