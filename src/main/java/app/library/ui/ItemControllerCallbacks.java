package app.library.ui;

import app.events.CategoryLoadObserver;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

/**
 * The callbacks of a library cell, told apart by kind: 0 follows edit mode, 1 keeps the bus events
 * about the cell's own item and 2 hands their state on to the cell's view.
 */
public final class ItemControllerCallbacks implements Consumer<Object>, Predicate<Object> {
    public final MyLibraryItemController controller;
    public final int kind;

    public ItemControllerCallbacks(MyLibraryItemController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0: {
                boolean editMode = (Boolean) value;
                controller.inEditMode = editMode;
                // Leaving edit mode drops the selection mark of the cell.
                if (!editMode) {
                    controller.hasSelection = false;
                }
                controller.editModeSubject.onNext(editMode);
                return;
            }
            default: {
                CategoryLoadObserver event = (CategoryLoadObserver) value;
                controller.selectionSubject.onNext(event.state);
                return;
            }
        }
    }

    @Override
    public boolean test(Object value) {
        CategoryLoadObserver event = (CategoryLoadObserver) value;
        return event.item != null && event.item == controller.item;
    }
}
