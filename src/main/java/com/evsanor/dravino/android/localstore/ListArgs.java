package com.evsanor.dravino.android.localstore;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.FilterPopup;
import com.newsstand.android.app.store.LocalStoreHost;

import java.util.ArrayList;
import java.util.List;

import app.di3.AppComponent2;
import common.app.shared.core.widget.ScrollCallback;

/**
 * What the screen hands each local store or My Library page: its toolbar, the phone's filter
 * popup, and whether the tablet filter panel shows its header.
 */
public class ListArgs {
    public LocalStoreToolBar toolBar;
    public FilterPopup popupLayout;
    public boolean withHeader;
    /** The toolbar, under the name the store's main page uses. */
    public LocalStoreToolBar header;
    /** The page the lists belong to. */
    public LocalStoreHost host;
    /** Told when the page's content scrolls. */
    public ScrollCallback scrollCallback;
    /** The services the page shows; null for all the registry's. */
    public List<Service> services;

    public ListArgs(LocalStoreToolBar toolBar, FilterPopup popupLayout, boolean withHeader) {
        this.toolBar = toolBar;
        this.popupLayout = popupLayout;
        this.withHeader = withHeader;
        this.header = toolBar;
    }

    public List<Service> getServices() {
        return services != null ? services : new ArrayList<>(AppComponent2.current().getServiceManager().getServices());
    }
}
