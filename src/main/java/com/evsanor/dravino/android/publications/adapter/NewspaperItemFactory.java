/*
 * Supplies the grid adapter with newspaper cells. The constructor passes its arguments to the base
 * adapter and keeps its own copies of point, name and filter. Each cell is then built from a
 * catalog item, those kept values, and the base class's subscription, date and download settings.
 */
package com.evsanor.dravino.android.publications.adapter;

import android.graphics.Point;

import adapters.PublicationGridAdapter;

import app.catalog.cell.RoundedCornerCell;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import nn.h_2;

public final class NewspaperItemFactory extends PublicationGridAdapter {

    public final Point point;
    public final String name;
    public final NewspaperFilter.Mode filter;

    public NewspaperItemFactory(Point point, String name, NewspaperFilter.Mode newspaperFilter, boolean isList, io.reactivex.disposables.CompositeDisposable disposables) {
        // The base constructor takes the same values in a different order, with name first and
        // then point.
        super(name, point, isList, disposables, newspaperFilter);
        this.point = point;
        this.name = name;
        this.filter = newspaperFilter;
    }

    @Override
    public RoundedCornerCell createPublicationCell(CatalogItem newspaper) {
        h_2.e(newspaper, "newspaper");

        // point.x and point.y are handed to the cell in that order, along with the date and
        // download flags of the base class.
        return new RoundedCornerCell(newspaper, subscription, name, point.x, point.y, showDate, false, showDownload, filter);
    }
}
