/*
 * Filter-panel adapter for the local store page. It keeps the callbacks that built it, defers its
 * title refresh to a RefreshTitleTask, and reports as its services the list held by its filter.
 */
package com.evsanor.dravino.android.localstore;

import android.content.Context;

import com.newsstand.android.app.store.ListAdapter;
import com.newsstand.android.app.store.ViewFactory;
import app.toolkit.android.ui.util.DeviceUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class LocalStoreAdapter extends ListAdapter {

    public final LocalStoreCallbacks callbacks;

    public LocalStoreAdapter(LocalStoreCallbacks callbacks, Context context, NewspaperFilter filter, ViewFactory factory, ListArgs args, CompositeDisposable disposables) {
        super(context, filter, factory, args, disposables);
        this.callbacks = callbacks;
    }

    @Override
    public void refreshTitle() {
        // The handler is initialised before it is used, and the posted task runs after this call
        // returns rather than inside it.
        DeviceUtils.initMainHandler();
        DeviceUtils.mainHandler.post(new RefreshTitleTask(this));
    }

    @Override
    public List<Service> getServices() {
        return filter.services;
    }
}
