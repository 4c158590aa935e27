/*
 * Describes the cover image of one catalog issue and builds Glide bitmap requests for it. The
 * image path comes from buildUrl and the base address from the service chosen by findService; both
 * go into a ThumbnailModel that Glide loads. applyOptions turns the caching and resize flags into
 * Glide options, and loadScaled adds a thumbnail request built from a copy with a width set.
 */
package app.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import app.common.ServiceReachabilityManager;
import app.di3.AppComponent2;
import app.glide2.ThumbnailModel;
import app.dravino.dispatch.ServiceProvider;
import app.publication.tasks.ServiceHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IssueImageRequest extends ImageRequestOptions {
    public final CatalogItem issue;
    /**
     * Off: the cover is loaded past Glide's memory and disk caches.
     */
    public boolean cachingEnabled = true;
    /**
     * Off: the bitmap is shown as the server sends it, without Glide's transformations.
     */
    public boolean resizeEnabled = true;

    public IssueImageRequest(CatalogItem newspaper) {
        this.issue = newspaper;
    }

    /**
     * Builds a bare catalog item from the newspaper info, storing the current service's id in
     * lastUpdateTime, the field findService compares with each service id.
     */
    public IssueImageRequest(NewspaperInfo newspaperInfo) {
        this.issue = new CatalogItem();
        this.issue.cid = newspaperInfo.title;
        this.issue.issueDate = newspaperInfo.date;
        this.issue.lastUpdateTime = ServiceProvider.current().serviceId;
    }

    @Override
    public RequestBuilder<Bitmap> loadInto(View imageView) {
        return buildRequest(getServiceUrl(), imageView);
    }

    public RequestBuilder<Bitmap> loadForActivity(Activity activity) {
        String baseUrl = getServiceUrl();
        return applyOptions(Glide.with(activity).asBitmap().load(
                ThumbnailModel.create(baseUrl, buildUrl())));
    }

    /**
     * Returns null when no service with a non-empty base address is found.
     */
    public final String getServiceUrl() {
        String baseUrl = null;
        Service service = findService();
        if (service != null) {
            baseUrl = (String) ServiceHolder.forService(service).getValue();
        }
        return baseUrl;
    }

    /**
     * The thumbnail copy carries the width, so Glide can show the smaller snapped image while the
     * full request loads. That copy skips applyOptions, so the caching and resize flags affect
     * only the main request.
     */
    public RequestBuilder<Bitmap> loadScaled(View imageView, int mWidth) {
        String baseUrl = getServiceUrl();

        RequestBuilder<Bitmap> retVal = buildRequest(baseUrl, imageView);
        if (mWidth > 0) {
            IssueImageRequest mRequest = (IssueImageRequest) this.clone();
            mRequest.width = mWidth;
            final RequestBuilder<Bitmap> scaled = Glide.with(imageView).asBitmap().load(
                    ThumbnailModel.create(baseUrl, mRequest.buildUrl()));
            return retVal.thumbnail(scaled);
        }
        return retVal;
    }


    public RequestBuilder<Bitmap> buildRequest(String baseUrl, View imageView) {
        return applyOptions(Glide.with(imageView).asBitmap()
                .load(ThumbnailModel.create(baseUrl, buildUrl())));
    }

    private RequestBuilder<Bitmap> applyOptions(RequestBuilder<Bitmap> request) {
        if (!cachingEnabled) {
            request = request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (!resizeEnabled) {
            request = request.dontTransform();
        }
        return request;
    }

    /**
     * Services are tried in reachability order. The winner is the first whose id equals
     * lastUpdateTime on the issue, or on a child issue with the same date, and that also has a
     * base address. Other services are kept as fallbacks, and the first of those with an address
     * is returned. Matching services without an address are dropped, and when the issue has no
     * date every service becomes a fallback.
     */
    public Service findService() {
        ServiceReachabilityManager serviceReachabilityManager = AppComponent2.current().getAudioManager();
        // Copies the list so that sorting does not reorder the list returned by getServices.
        List<Service> services = new ArrayList<>(issue.getServices());
        serviceReachabilityManager.sortByReachability(services, null);
        ArrayList<Service> servicesNoUrl = new ArrayList<>();
        for (Service s : services) {
            boolean match = false;
            if (issue.issueDate != null && s != null) {
                ArrayList<CatalogItem> all = new ArrayList<>();
                all.add(issue);
                if (issue.childIssues != null && !issue.childIssues.isEmpty()) {
                    all.addAll(issue.childIssues);
                }
                for (CatalogItem inService : all) {
                    if (issue.issueDate.equals(inService.issueDate)
                            && s.serviceId == inService.lastUpdateTime) {
                        match = true;
                        break;
                    }
                }
            }
            if (match) {
                if (TextUtils.isEmpty((String) ServiceHolder.forService(s).getValue())) {
                    continue;
                }
                return s;
            }
            servicesNoUrl.add(s);
        }
        for (Service s : servicesNoUrl) {
            if (TextUtils.isEmpty((String) ServiceHolder.forService(s).getValue())) {
                continue;
            }
            return s;
        }
        return null;
    }

    /**
     * Width is added only when positive, and is snapped first, so 250 becomes "&width=200" and 360
     * becomes "&width=400".
     */
    public String buildUrl() {
        Date date = issue.issueDate;
        StringBuilder result = new StringBuilder("" + (issue.cid));
        result.append("&page=1");
        if (date != null) {
            result.append("&date=").append(new SimpleDateFormat("", Locale.US).format(date));
        }
        result.append("").append(issue.issueVersion);
        if (!TextUtils.isEmpty(issue.expungeVersion)) {
            result.append("").append(issue.expungeVersion);
        }
        if (width > 0) {
            result.append("&width=")
                    .append(width > 0 ? SizeSnapper.snapToThumbnailSize(width) : Integer.MIN_VALUE);
        }
        return result.toString();
    }
}
