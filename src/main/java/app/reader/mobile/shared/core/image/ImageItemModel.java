package app.reader.mobile.shared.core.image;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

import app.image.IssueImageRequest;

/**
 * A store cell's model: the catalog issue whose cover it shows. Its tag is the cover's request
 * (issue, date, version, width), so a cell asks again only when one of them changes.
 */
public class ImageItemModel extends ItemModel {
    public final CatalogItem newspaper;

    public ImageItemModel(CatalogItem newspaper, int imageWidth) {
        super(null);
        this.newspaper = newspaper;
        this.imageWidth = imageWidth;
        this.tag = createRequest().buildUrl();
    }

    public IssueImageRequest createRequest() {
        IssueImageRequest request = new IssueImageRequest(newspaper);
        request.width = imageWidth;
        return request;
    }

    /**
     * A Glide request when one of the issue's services has a thumbnail address; else null, and
     * the cell loads the cover from the store's thumbnail cache.
     */
    @Override
    public RequestBuilder<Bitmap> getImageRequest(View view) {
        IssueImageRequest request = createRequest();
        String serviceUrl = request.getServiceUrl();
        if (serviceUrl == null) {
            return null;
        }
        return request.buildRequest(serviceUrl, view);
    }
}
