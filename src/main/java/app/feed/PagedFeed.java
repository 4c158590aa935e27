/*
 * Base for feeds that page with a token and stop once exhausted is set; reset returns the token to
 * "0" and clears exhausted so paging starts over.
 */
package app.feed;

import com.evsanor.dravino.android.core.Service;

public abstract class PagedFeed extends ItemLoader {
    public String pageToken = "0";
    public boolean exhausted;

    public PagedFeed(Service service) {
        super(service);
    }

    @Override
    public void reset() {
        pageToken = "0";
        exhausted = false;
    }

    @Override
    public boolean isFinished() {
        return exhausted;
    }
}
