/*
 * Reacts to a FlowBlockListView's popup-menu selections and to text-scale events. As a Consumer it
 * redraws every row of the view's list on each ScaleChanged, so rows pick up the new scale, and
 * kind plays no part there. As a menu listener, kind 0 runs handleMenuAction and any other kind
 * opens a TranslationDialog, and both then dismiss the view's stored popup.
 */
package app.seltanix.ui;

import android.view.View;

import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView;

import bookmarks.TranslationDialog;
import app.popup.PopupMenu;
import app.textscale.TextScaleEvents;

import java.util.Objects;

public final class MenuItemHandler implements PopupMenu.OnItemSelectedListener, io.reactivex.functions.Consumer {
    public final FlowBlockListView flowBlockListView;
    public final int kind;

    public MenuItemHandler(final FlowBlockListView flowBlockListView, final int i) {
        this.kind = i;
        this.flowBlockListView = flowBlockListView;
    }

    @Override
    public void accept(Object o) {
        final FlowBlockListView view = this.flowBlockListView;
        // Any object other than a ScaleChanged makes this cast throw a ClassCastException.
        final TextScaleEvents.ScaleChanged event = (TextScaleEvents.ScaleChanged)o;

        // A list with no adapter yet is skipped.
        if (view.recyclerView.getAdapter() != null) {
            view.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onItemSelected(final View view, final PopupMenu popup, final int position) {
        switch (this.kind) {
            case 0: {
                final FlowBlockListView flowBlockListView = this.flowBlockListView;
                flowBlockListView.handleMenuAction();
                // Dismisses the popup held in the view's field, the one FlowToolbarClickListener
                // creates, rather than the popup argument.
                flowBlockListView.popup.dismiss();
                break;
            }

            default: {
                final FlowBlockListView flowBlockListView2 = this.flowBlockListView;
                Objects.requireNonNull(flowBlockListView2);
                new TranslationDialog(flowBlockListView2.getContext()).show();
                // Same dismissal as kind 0, after the dialog has been shown.
                flowBlockListView2.popup.dismiss();
                break;
            }
        }
    }
}
