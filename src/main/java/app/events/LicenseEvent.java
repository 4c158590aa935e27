package app.events;

import app.library.Filter2;

/**
 * Posted on the EventBus when a book item's license has been fetched, so a pending open of that
 * item can go on.
 */
public final class LicenseEvent {
    public final Filter2 item;

    public LicenseEvent(Filter2 item) {
        this.item = item;
    }
}
