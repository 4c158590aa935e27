package core.app.main.base.library;

import android.os.AsyncTask;

import java.util.List;

/**
 * Loads the rows of My Library's filter panel off the main thread and hands them to the panel's
 * adapter, unless a newer load took its place.
 */
public class LoadItemsTask extends AsyncTask<Void, Void, List<LibraryEntry>> {
    public final MyLibraryAdapter adapter;

    public LoadItemsTask(MyLibraryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected List<LibraryEntry> doInBackground(Void... params) {
        return adapter.loader.loadEntries(adapter.filter);
    }

    @Override
    protected void onPostExecute(List<LibraryEntry> entries) {
        if (entries != null && adapter.loadTask == this) {
            adapter.setEntries(entries);
        }
    }
}
