/*
 * One click listener class serves three toolbar buttons, and the index passed in at construction
 * picks the action. Index 0 shows the search view and focuses its field. Index 1 calls the
 * toolbar's back callback if one is set. Index 2 builds a popup of the toolbar's tool items,
 * anchored to the tools icon, and shows it. target is the owning PublicationsDetailsToolbar and is
 * cast again on each click.
 */
package com.evsanor.dravino.android.publications.view;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

import app.core.shared.base.catalog.R;
import app.menu.PopupMenuAdapter;
import app.reading.view.ListPopup;

public final class PublicationsDetailsToolbar$ClickHandler implements View.OnClickListener {
    /**
     * Picks the action in onClick. Only 0, 1 and 2 are handled.
     */
    public final int index;
    public final Object target;

    public PublicationsDetailsToolbar$ClickHandler(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // Any other index throws a NullPointerException when clicked.
                    throw null;
                }
                PublicationsDetailsToolbar publicationsDetailsToolbar = (PublicationsDetailsToolbar) this.target;
                // A new popup is built on every click from the current toolItems, so changes to
                // that list show up the next time the menu opens.
                ListPopup toolsPopup = ListPopup.create(publicationsDetailsToolbar.getContext());
                toolsPopup.setAdapter(new PopupMenuAdapter(((PublicationsDetailsToolbar) this.target).getContext(), ((PublicationsDetailsToolbar) this.target).toolItems));
                toolsPopup.setAnchorView((ImageView) ((PublicationsDetailsToolbar) this.target).findCachedView(R.id.icon_tools));
                toolsPopup.show();
                // Each click replaces the reference, so the toolbar holds only the most recently
                // shown popup.
                publicationsDetailsToolbar.toolsMenu = toolsPopup;
            } else if (((PublicationsDetailsToolbar) this.target).backListener != null) {
                ((Function0) ((PublicationsDetailsToolbar) this.target).backListener).invoke();
            }
        } else {
            ((PublicationsDetailsToolbar) this.target).setSearchVisible(true);
            ((PublicationsDetailsToolbar) this.target).getSearchView().requestSearchFocus();
        }
    }
}
