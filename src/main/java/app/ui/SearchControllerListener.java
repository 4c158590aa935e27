package app.ui;

import com.evsanor.dravino.android.NewspaperView;

import app.callbacks.LabeledItem;
import app.callbacks.MyLibraryItemKey;
import app.callbacks.MyLibraryUtils;
import io.reactivex.functions.Consumer;

/**
 * Receives the item picked in the {@link NewspaperView}'s search suggestions: a library issue
 * opens by its cid and issue date. Items of any other type are ignored.
 */
public final class SearchControllerListener implements Consumer<Object> {
    public final NewspaperView view;

    public SearchControllerListener(NewspaperView view) {
        this.view = view;
    }

    @Override
    public void accept(Object item) {
        if (item instanceof MyLibraryItemKey) {
            LabeledItem key = (LabeledItem) item;
            MyLibraryUtils.openIssueByDate(view, key.getLabel(), ((MyLibraryItemKey) item).item.getIssueDate());
        }
    }
}
