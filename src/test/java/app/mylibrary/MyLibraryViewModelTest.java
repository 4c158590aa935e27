/*
 * Checks MyLibraryViewModel as built by the app's view-model factory. Two items are added to the
 * graph's LibraryManager. An ItemSelectionEvent posted on the shared EventBus is expected to put
 * the item into selectedItems. Setting pendingCid and building the items list is expected to show
 * only the matching item and clear the selection. The items are removed at the end because the
 * library is shared by every test in the process.
 */
package app.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.di3.AppComponent2;
import app.di3.AppComponent4;
import app.libraryevents.ItemSelectionEvent;
import app.rx.EventBus;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: My Library's view model, from the view-model factory MyLibraryFragment reads, selects and filters the library's items. */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryViewModelTest {

    private static MyLibraryItem item(String code) {
        MyLibraryItem item = new MyLibraryItem();
        item.issueCode = code;
        item.title = code;
        item.stateFlags.set(MyLibraryItem.FLAG_FULLY_LOADED);
        return item;
    }

    @Test
    public void selectionThenReloadFilteredByTitle() {
        LibraryManager library = AppComponent2.current().getMyLibrary();
        // Code and title are the same string, and only this one begins with "a001", the value
        // later put in pendingCid.
        MyLibraryItem wanted = item("a001202401050000");
        MyLibraryItem other = item("b002202401050000");
        library.add(wanted);
        library.add(other);
        MyLibraryViewModel viewModel = new ViewModelProvider(new ViewModelStore(),
                AppComponent4.component.viewModelFactoryProvider.get())
                .get(MyLibraryViewModel.class);

        EventBus.instance.post(new ItemSelectionEvent(other, true));
        assertEquals(Collections.singleton(other), viewModel.selectedItems);

        viewModel.pendingCid = "a001";
        // blockingGet runs the whole load on the test thread before the asserts read its result.
        List<?> shown = viewModel.createItemsObservable().blockingGet();

        assertEquals(Collections.singletonList(wanted), shown);
        assertTrue(viewModel.selectedItems.isEmpty());
        library.remove(wanted);
        library.remove(other);
        // The ViewModelStore is never cleared, so onCleared does not run. Clearing disposables
        // ends the subscriptions the model holds.
        viewModel.disposables.clear();
    }
}
