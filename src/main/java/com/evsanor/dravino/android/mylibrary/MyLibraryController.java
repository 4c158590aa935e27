package com.evsanor.dravino.android.mylibrary;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Date;

import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryUtils;
import app.ui.ReaderBaseActivity;
import core.app.main.base.library.LibraryDataSource;
import core.app.main.base.library.LibraryEntry;

/**
 * The data source of My Library's pages on the older screen: it opens issues, keeps the edit mode
 * and its action bar, and hands a publication picked in a filter panel to the screen.
 */
public abstract class MyLibraryController extends LibraryDataSource {
    public final AppCompatActivity activity;
    /** The page whose filters are open. */
    public MyLibraryLayout filterPanel;
    public ActionMode actionMode;
    public Menu actionMenu;

    public MyLibraryController(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** The screen pushes a page of the publication picked. */
    public abstract void onItemClick(MyLibraryItemModel item);

    /** The page on screen loads its items again. */
    public abstract void refreshCurrent();

    /** An issue was opened; toMyLibrary: the screen goes back to its first page. */
    public abstract void onIssueOpened(boolean toMyLibrary);

    @Override
    public void onItemClick(LibraryEntry entry) {
        onItemClick(new MyLibraryItemModel(entry));
    }

    /** Nothing is left to edit on an empty list, so edit mode ends. */
    @Override
    public void onEmptyChanged(boolean empty) {
        if (empty && actionMode != null) {
            actionMode.finish();
        }
    }

    public boolean getEditMode() {
        return editing;
    }

    /** Leaving edit mode shows the page again without the edit marks. */
    public void setEditMode(boolean editMode) {
        boolean left = editing && !editMode;
        editing = editMode;
        if (left) {
            refreshCurrent();
        }
    }

    /** The edit mode's action bar (null when it ends); its title counts the picks. */
    public void attachActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;
        actionMenu = menu;
        onSelectionCountChanged(selectedItems == null ? 0 : selectedItems.size());
    }

    @Override
    public void onSelectionCountChanged(int count) {
        if (actionMode == null) {
            return;
        }
        actionMode.setTitle(String.valueOf(count));
        if (actionMenu != null) {
            int[] ids = {R.id.my_library_edit_toolbar_lock, R.id.my_library_edit_toolbar_unlock, R.id.my_library_edit_toolbar_delete};
            for (int id : ids) {
                MenuItem item = actionMenu.findItem(id);
                if (item != null) {
                    item.setEnabled(count > 0);
                }
            }
        }
    }

    @Override
    public void openItem(Context context, MyLibraryItem item) {
        super.openItem(context, item);
        onIssueOpened(false);
    }

    /**
     * Opens the publication's issue of date, loading it first when the library doesn't hold it;
     * command runs once it opens. reader null: the screen's activity.
     */
    public void open(ReaderBaseActivity reader, CatalogItem publication, Date date, Runnable command, int flags) {
        if (reader == null && activity instanceof ReaderBaseActivity) {
            reader = (ReaderBaseActivity) activity;
        }
        if (reader == null || publication == null) {
            return;
        }
        NewspaperInfo info = NewspaperInfo.of(publication.cid, date);
        info.flags = flags;
        IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(info);
        options.openMyLibraryItem = true;
        MyLibraryUtils.loadThenOpen(reader, options, command);
        onIssueOpened(true);
    }

    /** The screen leaves: edit mode ends and the filters' page is let go. */
    public void release() {
        if (actionMode != null) {
            actionMode.finish();
        }
        filterPanel = null;
    }
}
