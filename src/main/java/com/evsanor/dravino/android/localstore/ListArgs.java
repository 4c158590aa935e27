package com.evsanor.dravino.android.localstore;

import com.evsanor.dravino.android.view.FilterPopup;

/**
 * What the screen hands each local store or My Library page: its toolbar, the phone's filter
 * popup, and whether the tablet filter panel shows its header.
 */
public class ListArgs {
    public LocalStoreToolBar toolBar;
    public FilterPopup popupLayout;
    public boolean withHeader;

    public ListArgs(LocalStoreToolBar toolBar, FilterPopup popupLayout, boolean withHeader) {
        this.toolBar = toolBar;
        this.popupLayout = popupLayout;
        this.withHeader = withHeader;
    }
}
