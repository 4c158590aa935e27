/*
 * Writes the text of one parsed element into the owner's item or task lists, choosing the target
 * by the numeric field code. URL codes add the text to the URL list of one of the owner's download
 * tasks, and other codes set item fields or cancel the item's downloads.
 */
package app.library.download;

import android.sax.EndTextElementListener;

public final class LibraryFieldListener implements EndTextElementListener {
    public final int field;
    public final LibraryItemDownloader owner;

    public LibraryFieldListener(LibraryItemDownloader owner, int field) {
        this.field = field;
        this.owner = owner;
    }

    /**
     * Each code routes element text to one destination. HIDDEN_FLAG in fact sets rightToLeft.
     */
    static final int KEY = 0;
    static final int HIDDEN_FLAG = 1;
    static final int FIRST_PAGE_URL = 2;
    static final int EXPUNGE_URL = 3;
    static final int SEARCH_URL = 4;
    static final int INFO_URL = 5;
    static final int PAGES_URL = 6;
    static final int THUMBNAIL_URL = 7;
    static final int ERROR_CODE = 8;
    static final int ISSUE_CODE = 9;
    static final int FORMAT_VERSION = 10;

    @Override
    public final void end(String s) {
        switch (field) {
            case KEY:
                owner.item.certificate = s;
                break;
            case HIDDEN_FLAG:
                // Only the exact lowercase text "true" sets rightToLeft, so "True" or "1" give
                // false.
                owner.item.rightToLeft = "true".equals(s);
                break;
            case FIRST_PAGE_URL:
                // URL codes append and never replace, so repeated elements pile up in the list and
                // the task gets several URLs.
                owner.firstPageTask.urls.add(s);
                break;
            case EXPUNGE_URL:
                owner.expungeTask.urls.add(s);
                break;
            case SEARCH_URL:
                owner.searchTask.urls.add(s);
                break;
            case INFO_URL:
                owner.infoTask.urls.add(s);
                break;
            case PAGES_URL:
                owner.pagesTask.urls.add(s);
                break;
            case THUMBNAIL_URL:
                owner.thumbnailTask.urls.add(s);
                break;
            case ERROR_CODE:
                // Only these two exact codes cancel the item's download tasks; any other error
                // text is ignored.
                if ("ActivationFailed".equals(s) || "ServerError".equals(s)) {
                    owner.item.cancelDownloadTasks();
                }
                break;
            case ISSUE_CODE:
                owner.item.issueCode = s;
                break;
            case FORMAT_VERSION:
                // Integer.parseInt throws on text that is not a number, leaving the previous
                // formatVersion in place.
                owner.item.formatVersion = Integer.parseInt(s);
                break;
            default:
                // Codes above 10 (EnableTTS, the item's radio mode) fall here. Text "true" in any letter case gives 0, and
                // anything else gives 1.
                owner.item.radioMode = !Boolean.parseBoolean(s) ? 1 : 0;
        }
    }
}
