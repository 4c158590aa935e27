package core.app.main.base.library;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.callbacks.MyLibraryItemData;

/**
 * A row of My Library's filter panel: one publication (cid) and its issues in the library, as the
 * filter list shows it (name, number of issues, "new" label). Picking it opens a page of that
 * publication's issues.
 */
public class LibraryEntry extends MyLibraryItemData {
    public final String cid;

    public LibraryEntry(String cid, String name) {
        super(0, name);
        this.cid = cid;
        this.name = name;
    }

    /**
     * Adds an issue of the publication. The first one stands for the row; regions and excluded
     * issues are not counted; a fully loaded issue not yet opened marks the row new.
     */
    public void add(MyLibraryItem issue) {
        if (item == null) {
            item = issue;
        }
        if (!issue.isRegion && !issue.isExcluded) {
            count++;
        }
        if (issue.isFullyLoaded() && !issue.isOpened() && !issue.isRegion && !issue.isContentReady()) {
            isNew = true;
        }
    }
}
