/*
 * Background task that removes what is stored for one library item: its page rows, expunge
 * records, saved state, files, cache directory and the radio manager's entry.
 * DocumentLibraryItem.delete submits it to the shared TaskExecutor, passing the same object as
 * both item and owner.
 */
package mylibrary.document;

import app.common.TaskExecutor;
import app.di3.AppComponent2;
import app.expunge.ExpungeRecords;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import files.FileUtils;

import library.pages.PageTable;

import app.state.StateStore;

public final class DeleteItemTask extends TaskExecutor.CancellableTask {
    public final MyLibraryItem item;
    public final DocumentLibraryItem owner;


    public DeleteItemTask(MyLibraryItem item, DocumentLibraryItem owner) {
        super("MyLibraryItem delete");
        this.item = item;
        this.owner = owner;
    }

    @Override
    public void run() {
        PageTable.deletePagesForItem(item);
        ExpungeRecords.deleteByLibraryItemId(item);
        StateStore.delete(owner);
        owner.clearFiles();
        FileUtils.deleteRecursive(owner.getCacheDir());
        AppComponent2.current().getRadioManager().deleteItem(item);
    }
}
