/*
 * A cancellable task that deletes each item the library manager lists and then calls
 * LibraryManager.afterRefresh with that manager.
 */
package app.library.download;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.TaskExecutor;

import java.util.Iterator;

public class RefreshTask extends TaskExecutor.CancellableTask {
    public final LibraryManager owner;

    public RefreshTask(LibraryManager owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        // Items are deleted one at a time, and afterRefresh runs only after the loop finishes
        // without an exception.
        Iterator it = this.owner.getItems().iterator();
        while (it.hasNext()) {
            ((MyLibraryItem) it.next()).delete();
        }
        LibraryManager.afterRefresh(this.owner);
    }
}
