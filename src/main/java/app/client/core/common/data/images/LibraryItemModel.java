package app.client.core.common.data.images;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import java.util.Date;

import app.image.IssueImageRequest;
import app.reader.mobile.shared.core.image.ItemModel;
import app.reader.mobile.shared.mylibrary.LibraryGroupItem;

/**
 * What a My Library cell shows: the library entry of one issue. Its tag is the cover's request
 * (issue, date, width), so a reused cell asks again only when one of them changes.
 */
public class LibraryItemModel extends ItemModel {
    public final LibraryGroupItem group;
    /** The date the cell shows under the title. */
    public Date date;

    public LibraryItemModel(LibraryGroupItem group, int imageWidth) {
        super(null);
        this.group = group;
        this.imageWidth = imageWidth;
        this.date = group.libraryItem.getIssueDate();
        this.tag = createRequest().buildUrl();
    }

    /** The request of the issue's cover on the image server of its service. */
    public IssueImageRequest createRequest() {
        IssueImageRequest request = new IssueImageRequest(CatalogItem.fromMyLibrary(group.libraryItem.item));
        request.width = imageWidth;
        return request;
    }
}
