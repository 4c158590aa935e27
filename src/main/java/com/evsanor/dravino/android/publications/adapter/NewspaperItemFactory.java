package com.evsanor.dravino.android.publications.adapter;

import android.graphics.Point;

import app.hub.adapters.FilterItemBase;

import app.catalog.cell.RoundedCornerCell;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import nn.h_2;

/**
 * Builds a NewspaperCell for each catalog item. Every cell shares the size, name and filter mode
 * given to this factory.
 */
public final class NewspaperItemFactory extends FilterItemBase {

    public final Point point;
    public final String name;
    public final NewspaperFilter.Mode filter;

    public NewspaperItemFactory(Point point, String name, NewspaperFilter.Mode newspaperFilter, boolean isList, io.reactivex.disposables.CompositeDisposable disposables) {
        super(name, point, isList, disposables, newspaperFilter, null, null, 96);
        this.point = point;
        this.name = name;
        this.filter = newspaperFilter;
    }

    @Override
    public RoundedCornerCell createCell(CatalogItem newspaper) {
        h_2.e(newspaper, "newspaper");

        // point.x and point.y are handed to the cell in that order, along with the list and
        // compact flags of the base class.
        return new NewspaperCell(newspaper,
                name,
                filter,
                disposables,
                point.x, point.y, isList, isCompact);
    }
}
