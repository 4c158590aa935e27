/*
 * Reacts to page selection changes in the page-set view: it applies the selection, updates the
 * title text, enables or disables the popup menu items, and hands the selection to each menu
 * action in pageItems. PagesConfirmAction reads that selection when it runs, so this listener must
 * fire before a confirm for the chosen pages to be used.
 */
package com.evsanor.dravino.android.view;

import com.evsanor.dravino.android.china.R;

import commands.MenuAction;
import app.di3.AppComponent2;
import app.popup.PopupMenu;
import app.menu.PopupMenuAdapter;
import app.common.NetworkUtils;

import java.util.List;
import java.util.Set;

public class PageSelectionListener implements PagesView.SelectionListener {
    public final List pageItems;
    public final CreatePageSetContextView pageView;

    public PageSelectionListener(CreatePageSetContextView pageView, List pageItems) {
        this.pageView = pageView;
        this.pageItems = pageItems;
    }

    @Override
    public void onSelectionChanged(Set<Integer> selection) {
        CreatePageSetContextView.applySelection(pageView, selection);

        CreatePageSetContextView view = pageView;
        if (selection.isEmpty()) {
            view.selectionTitle.setText(R.string.select_page);
        } else if (selection.size() == 1) {
            view.selectionTitle.setText(R.string.page_selected);
        } else {
            // With more than one page the count is formatted in, e.g. a selection of {3, 7} gives
            // pages_selected with "2".
            view.selectionTitle.setText(AppComponent2.current().appContext.getString(R.string.pages_selected, String.valueOf(selection.size())));
        }

        PopupMenuAdapter clickListener = view.menuAdapter;
        boolean enabled = !selection.isEmpty();
        for (PopupMenu cellItem : clickListener.items) {
            // An item is enabled only with a non-empty selection, and an item that needs the
            // network only when connected as well.
            cellItem.enabled = enabled && (!cellItem.requiresNetwork || NetworkUtils.isNetworkConnected());
        }
        clickListener.notifyDataSetChanged();

        for (Object pageItem : pageItems) {
            // Each element must be a PopupMenu; the selection set itself, not a copy, is stored on
            // each MenuAction listener.
            PopupMenu menuCell = (PopupMenu) pageItem;
            MenuAction callback = menuCell.listener instanceof MenuAction ? (MenuAction) menuCell.listener : null;
            if (callback != null) {
                callback.selection = selection;
            }
        }
    }
}
