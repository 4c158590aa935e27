/*
 * Serves several library toolbar buttons with one class: the action code fixed at construction
 * picks the change made to the shared MyLibraryViewModel on click. Action 0 ends loading and may
 * clear the selection, 1 selects every item, 2 clears the selection, 3 turns prevent-cleanup on
 * and any other code turns it off.
 */
package app.callbacks;

import android.view.View;

import app.mylibrary.MyLibraryViewModel;

/**
 * Click listener for my library toolbar actions items.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final MyLibraryViewModel model;

    public ToolbarClickListener(MyLibraryViewModel model, int action) {
        this.action = action;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // close
                model.loading = false;
                // loading is set before the change is emitted, so subscribers read the new
                // value.
                model.loadingSubject.onNext(Boolean.FALSE);
                // The selection is cleared only if no subscriber of loadingSubject set loading
                // back to true.
                if (!model.loading) {
                    model.selectedItems.clear();
                }
                break;
            case 1:
                // select all
                model.selectedItems.addAll(model.items);
                // Emits the selectedItems collection object itself, so subscribers hold the same
                // collection the model changes later.
                model.selectedSubject.onNext(model.selectedItems);
                break;
            case 2:
                // clear selection
                model.selectedItems.clear();
                model.selectedSubject.onNext(model.selectedItems);
                break;
            case 3:
                model.updatePreventCleanup(true);
                break;
            // Any code outside 0 to 3 turns prevent-cleanup off.
            default:
                model.updatePreventCleanup(false);
                break;
        }
    }
}
