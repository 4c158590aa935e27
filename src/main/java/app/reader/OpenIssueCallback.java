package app.reader;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Date;

import app.callbacks.MyLibraryPresenter;
import app.common.IssueOrderHelper;
import app.di3.AppComponent2;

/**
 * Opens an issue ordered from the catalog once its order has gone through and the issue is in My
 * Library, the way an issue already there is opened.
 */
public final class OpenIssueCallback implements IssueOrderHelper.ProcessingListener {
    public final MyLibraryPresenter presenter;
    public final CatalogItem catalogItem;
    public final Date issueDate;
    public final Service service;

    public OpenIssueCallback(MyLibraryPresenter presenter, CatalogItem catalogItem, Date issueDate, Service service) {
        this.presenter = presenter;
        this.catalogItem = catalogItem;
        this.issueDate = issueDate;
        this.service = service;
    }

    /**
     * Nothing opens when the order did not go through or the issue is not in the library.
     */
    @Override
    public void onProcessingDone(boolean done) {
        if (!done || issueDate == null) {
            return;
        }
        MyLibraryItem item = AppComponent2.current().getMyLibrary().findItem(catalogItem.cid, issueDate);
        if (item != null && !item.isRemoved()) {
            presenter.openIssue(item.getTitle(), item.getCid(), item.getIssueDate(), service);
        }
    }
}
