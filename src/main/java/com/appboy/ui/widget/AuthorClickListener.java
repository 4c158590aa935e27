package com.appboy.ui.widget;

import android.view.View;

import app.bookdetails.BookDetailsController;
import app.catalog3.FilterFactory;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookContributor;

/**
 * A book's author opens the catalog of that author's books.
 */
public final class AuthorClickListener implements View.OnClickListener {
    public final BookContributor contributor;
    public final BookDetailsController controller;

    public AuthorClickListener(BookContributor contributor, BookDetailsController controller) {
        this.contributor = contributor;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // The same filter the details screen loads the author's other books with.
        NewspaperFilter filter = FilterFactory.create(contributor.name, new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.ALL, null, "A01", Integer.valueOf(contributor.id), null, 18));
        controller.getNavigator().openCatalogFilter(controller.getRouter(), filter, false, false);
    }
}
