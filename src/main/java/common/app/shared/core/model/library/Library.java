package common.app.shared.core.model.library;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.List;

import app.reader.mobile.shared.core.model.LibraryItem;

/**
 * The issues of My Library as the store's lists see them: the ones on the device and the ones
 * advised for purchase, read from the app's LibraryManager.
 */
public class Library {
    public final LibraryManager manager;

    public Library(LibraryManager manager) {
        this.manager = manager;
    }

    /** Issues whose pages are on the device, in the library's order. */
    public List<LibraryItem> getDownloaded() {
        List<LibraryItem> result = new ArrayList<>();
        for (MyLibraryItem item : manager.getItems()) {
            LibraryItem libraryItem = new LibraryItem(item);
            if (libraryItem.isDownloaded()) {
                result.add(libraryItem);
            }
        }
        return result;
    }

    /** Issues the library advises to buy. */
    public List<LibraryItem> getPurchased() {
        List<LibraryItem> result = new ArrayList<>();
        for (MyLibraryItem item : manager.getItems()) {
            if (item.purchaseAdvise) {
                result.add(new LibraryItem(item));
            }
        }
        return result;
    }
}
