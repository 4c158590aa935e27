/*
 * Supplies the base URL and request parameters that ImageUrlBuilder needs for an image of the page
 * being read. The base URL comes from the current service, and the parameters come from the issue
 * and page in the ReadingContext's state.
 */
package app.tasks2;

import com.evsanor.dravino.android.core.Service;

import app.callback.ServiceProvider;

import app.common.ImageUrlBuilder;

import app.publication.tasks.ServiceHolder;

import app.reading.ReadingContext;

public final class ShareConfigSource implements ImageUrlBuilder.UrlRequest {
    public final ReadingContext owner;

    public ShareConfigSource(ReadingContext owner) {
        this.owner = owner;
    }

    @Override
    public String getBaseUrl() {
        Service service = ServiceProvider.getService();
        // When no service is available the base URL is null, and building is left to the caller.
        if(service!=null) {
            return (String) ServiceHolder.from(service).getUrl();
        }
        return null;
    }

    /**
     * Each issue-based value falls back to null when no issue is loaded. The page number is read
     * without a check, so state.page must be set.
     */
    @Override
    public ImageUrlBuilder.UrlParameters getParameters() {
        // The last argument marks which parameters keep their default values
        return new ImageUrlBuilder.UrlParameters(
                owner.state.issue == null ? null : (owner.state.issue.getYear()),
                owner.state.page.number,
                null,
                owner.state.issue == null ? null : (owner.state.issue.getDateString()),
                owner.state.issue == null ? null : (owner.state.issue.getVersion()),
                null, null,550, null, 356);
    }
}
