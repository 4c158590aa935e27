/*
 * Click handler for a FlowBlockListView's toolbar, with the action picked by kind. Kind 0 hands
 * the click to the toolbar controller, and kinds 1, 2 and 4 switch the view to the PageSlider,
 * Radio and PageView modes. Kind 3 closes any popup and opens a TranslationDialog, and any other
 * kind rebuilds and shows the overflow popup. The popup is kept in the view's popup field, so
 * later clicks and MenuItemHandler can dismiss it.
 */
package app.seltanix.ui;

import android.view.View;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView;

import bookmarks.TranslationDialog;
import hd.PageViewEvent;
import app.menu.PopupMenuAdapter;
import app.reading.view.ListPopup;
import app.ui.UiUtils;

import java.util.Objects;

public final class FlowToolbarClickListener implements View.OnClickListener {
    public final FlowBlockListView flowBlockListView;
    public final int kind;

    public FlowToolbarClickListener(final FlowBlockListView flowBlockListView, final int i) {
        this.kind = i;
        this.flowBlockListView = flowBlockListView;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                // Kind 0 leaves all handling to the view's toolbar controller.
                this.flowBlockListView.toolbarController.onToolbarClick();
                break;
            }

            case 1: {
                final FlowBlockListView flowBlockListView = this.flowBlockListView;
                Objects.requireNonNull(flowBlockListView);
                // The mode switches pass an action value to switchMode. The view decides what each
                // mode changes.
                flowBlockListView.switchMode(PageViewEvent.Action.PageSlider);
                break;
            }

            case 2: {
                final FlowBlockListView flowBlockListView2 = this.flowBlockListView;
                Objects.requireNonNull(flowBlockListView2);
                flowBlockListView2.switchMode(PageViewEvent.Action.Radio);
                break;
            }

            case 3: {
                final FlowBlockListView flowBlockListView3 = this.flowBlockListView;
                flowBlockListView3.findViewById(R.id.toolbar_toc);

                // Dismissed whenever one exists, showing or not, so it is not left open behind the
                // dialog.
                if (flowBlockListView3.popup != null) {
                    flowBlockListView3.popup.dismiss();
                }
                new TranslationDialog(flowBlockListView3.getContext()).show();
                break;
            }

            case 4: {
                final FlowBlockListView flowBlockListView4 = this.flowBlockListView;
                Objects.requireNonNull(flowBlockListView4);
                flowBlockListView4.switchMode(PageViewEvent.Action.PageView);
                break;
            }

            default: {
                final FlowBlockListView flowBlockListView5 = this.flowBlockListView;
                // An open popup is closed first, since a new one replaces the field below and the
                // old one could no longer be dismissed through it.
                if (flowBlockListView5.popup != null && flowBlockListView5.popup.isShowing()) {
                    flowBlockListView5.popup.dismiss();
                }

                // A fresh popup is created on each click, filled from the view's current
                // getMenuNavItems.
                flowBlockListView5.popup = ListPopup.create(flowBlockListView5.getContext());

                final PopupMenuAdapter popupMenu = new PopupMenuAdapter(flowBlockListView5.getContext(), flowBlockListView5.getMenuNavItems());

                // Width is 240 dp converted to pixels for the current screen.
                flowBlockListView5.popup.setContentWidth(UiUtils.dpToPx(240));
                flowBlockListView5.popup.setDropDownGravity(5);
                flowBlockListView5.popup.setAdapter(popupMenu);
                // Selections go to the view's menuItemListener, not to this click listener.
                flowBlockListView5.popup.itemListener = flowBlockListView5.menuItemListener;
                // Anchored to the clicked view, so the menu opens next to the button that was
                // pressed.
                flowBlockListView5.popup.setAnchorView(view);
                flowBlockListView5.popup.show();
                break;
            }
        }
    }
}
