package com.appboy.ui.widget;

import android.view.View;

import app.bookdetails.BookDetailsController;
import app.catalog3.FilterFactory;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;

/**
 * A book's category opens the catalog of that category.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final BookCategory category;
    public final BookDetailsController controller;

    public CategoryClickListener(BookCategory category, BookDetailsController controller) {
        this.category = category;
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // The same filter the details screen loads the category's other books with.
        NewspaperFilter filter = FilterFactory.create(category.type, new NewspaperFilter.BookParams(NewspaperFilter.BookParams.BookKind.ALL, category.id, null, null, null, 28));
        controller.getNavigator().openCatalogFilter(controller.getRouter(), filter, false, false);
    }
}
