package core.app.main.base.library;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.FilterListAdapter;
import app.callbacks.MyLibraryItemData;

/**
 * My Library's filter list (one row per publication) on the older pages: it loads its rows
 * through loader (see LoadItemsTask) and hands a row picked to clickListener.
 */
public class MyLibraryAdapter extends FilterListAdapter {

    public interface ItemClickListener {
        void onItemClick(LibraryEntry entry);
    }

    public final ListFilter filter;
    public final LibraryDataSource.Loader loader = new LibraryDataSource.Loader();
    public ItemClickListener clickListener;
    public AsyncTask<Void, Void, List<LibraryEntry>> loadTask;

    public MyLibraryAdapter(Context context, ListFilter filter) {
        super(context);
        this.filter = filter;
        listener = item -> {
            if (clickListener != null) {
                clickListener.onItemClick((LibraryEntry) item);
            }
        };
    }

    /** Drops the load that is running and the rows shown, before a new load. */
    public void reset() {
        loader.cancel();
        entries = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setEntries(List<LibraryEntry> rows) {
        entries = new ArrayList<MyLibraryItemData>(rows);
        notifyDataSetChanged();
    }
}
