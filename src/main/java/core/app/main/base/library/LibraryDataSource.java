package core.app.main.base.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import app.callbacks.MyLibraryUtils;
import app.di3.AppComponent2;
import app.ui.ReaderBaseActivity;
import utils.ActivityUtils;

/**
 * What My Library's pages share: the library's items, whether the screen is in edit mode and the
 * issues picked in it. Each page's lists report to it.
 */
public abstract class LibraryDataSource implements LibraryItemListener {

    /**
     * Reads the library's items through a filter. Its own filter, when set, takes the place of
     * the page's; cancel drops the result of a load that is running.
     */
    public static class Loader {
        public ListFilter filter;
        final AtomicInteger generation = new AtomicInteger();

        public void setFilter(ListFilter filter) {
            this.filter = filter;
        }

        public void cancel() {
            generation.incrementAndGet();
        }

        public List<MyLibraryItem> load(ListFilter pageFilter) {
            ListFilter used = filter != null ? filter : pageFilter;
            return used.apply(AppComponent2.current().getMyLibrary().getItems());
        }

        /**
         * The publications of the items that pass the filter, by name, each with its issues; null
         * when cancel was called meanwhile.
         */
        public List<LibraryEntry> loadEntries(ListFilter pageFilter) {
            int started = generation.get();
            Map<String, LibraryEntry> entries = new LinkedHashMap<>();
            for (MyLibraryItem item : load(pageFilter)) {
                if (generation.get() != started) {
                    return null;
                }
                String cid = TextUtils.isEmpty(item.parentCid) ? item.getCid() : item.parentCid;
                LibraryEntry entry = entries.get(cid);
                if (entry == null) {
                    String name = TextUtils.isEmpty(item.publicationName) ? item.getTitle() : item.publicationName;
                    entry = new LibraryEntry(cid, name == null ? "" : name);
                    entries.put(cid, entry);
                }
                entry.add(item);
            }
            List<LibraryEntry> result = new ArrayList<>(entries.values());
            Collections.sort(result, (a, b) -> a.name.compareToIgnoreCase(b.name));
            return generation.get() == started ? result : null;
        }
    }

    public boolean editing;
    /** The issues picked in edit mode, on every page; null once edit mode ends. */
    public Set<MyLibraryItem> selectedItems;
    public final Loader loader = new Loader();

    public Loader getLoader() {
        return loader;
    }

    public Set<MyLibraryItem> getSelection() {
        if (selectedItems == null) {
            selectedItems = new LinkedHashSet<>();
        }
        return selectedItems;
    }

    /** A page's list picked or dropped an issue: every page shows the selection again. */
    public void selectionChanged() {
        onSelectionChanged(!getSelection().isEmpty());
        onSelectionCountChanged(getSelection().size());
    }

    /** select: issues are picked, and the pages show them; else the pages drop their picks. */
    public abstract void onSelectionChanged(boolean select);

    /** The number of picked issues changed (the edit mode's title shows it). */
    public abstract void onSelectionCountChanged(int count);

    /** Opens an issue of the list in the reader. */
    public void openItem(Context context, MyLibraryItem item) {
        Activity activity = ActivityUtils.getActivity(context);
        if (activity instanceof ReaderBaseActivity) {
            MyLibraryUtils.openIssueByDate((ReaderBaseActivity) activity, item.getTitle(), item.getIssueDate());
        }
    }
}
