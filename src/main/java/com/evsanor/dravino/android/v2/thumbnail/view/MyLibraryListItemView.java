package com.evsanor.dravino.android.v2.thumbnail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.dravino.android.china.R;

import app.library.ui.CatalogController;
import app.library.ui.MyLibraryItemController;
import app.reading.load.UiEventHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * List row of My Library: a thumbnail cell whose cover shows whether the item is selected while the library is
 * edited (UiEventHandler draws the selection; with the selection frame, a frame as well).
 */
public class MyLibraryListItemView extends ThumbnailView {
    /** Request code of the activities the row starts for a result. */
    public static int requestCode = 1;

    public boolean selectionMode;

    public MyLibraryListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_library_list_item_view;
    }

    @Override
    public void setUsingSelectionFrame(boolean using) {
        super.setUsingSelectionFrame(using);
        selectionMode = using;
    }

    /** The row's listen (radio) button shows, and takes taps, only when the item can be listened to. */
    public void bindListen(android.widget.ImageButton button, boolean enabled) {
        button.setVisibility(enabled ? android.view.View.VISIBLE : android.view.View.GONE);
        button.setEnabled(enabled);
    }

    @Override
    public void bind(CatalogController model) {
        super.bind(model);
        // MyLibraryItemController is a RoundedCornerCell (Kotlin); the check goes through Object.
        Object bound = model;
        if (bound instanceof MyLibraryItemController) {
            final MyLibraryItemController controller = (MyLibraryItemController) bound;
            // Edit mode and selection changes both redraw whether this item is selected.
            model.disposables.add(Observable.merge(controller.editModeSubject, controller.selectionSubject)
                    .map(new Function<Object, Boolean>() {
                        @Override
                        public Boolean apply(Object change) {
                            return controller.isEditingSelected();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UiEventHandler(this)));
        }
    }
}
