/*
 * LiveData observer whose kind selects the reader stream it handles. Kind 0 takes the book-loading
 * Resource, kind 1 the bookmarked flag for the current page, and any other value a search result.
 * For a loaded book it starts a local HTTP server for the book file and builds the reader web view
 * that reads the manifest from that server. For a bookmark flag it swaps and tints the bookmark
 * icons, and for search results it adds one highlight per match. Any Throwable that escapes a
 * branch is rethrown unchecked from onChanged.
 */
package app.books.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.articles.BaseController;
import app.book.BookReadingLocation;
import app.book.BookSearchEntity;
import app.book.BookSearchResult;
import app.book.BookUtils;
import app.book.server.BookServer;
import app.book.server.BookSource;
import app.bookreader.BookReaderViewModel;
import app.common.Resource;
import app.di.GeneralInfo;
import app.di3.AppComponent2;
import kotlin.collections.SetsKt;

import bridge.WebviewRelay;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.books.drm.model.License;

import androidx.core.content.ContextCompat;

import app.interests2.InterestsRepository;

import fi.iki.elonen.NanoHTTPD;

import io.jalbetix.androidsdk.publication.Location;
import io.jalbetix.androidsdk.publication.Locator;
import io.jalbetix.androidsdk.publication.Publication;
import io.jalbetix.androidsdk.webview.WebView;

import java.io.File;

import kotlin.NotImplementedError;

import messaging.MessageTopic;

import nn.Intrinsics;

import webclient.WebViewConfig;

public final class ReaderStateObserver implements Observer {
    /**
     * Fixed at construction; values other than 0 and 1 all go to the search-result branch.
     */
    public final int kind;

    public final BookReaderViewController reader;

    public ReaderStateObserver(BookReaderViewController bookReaderViewController, int kind) {
        this.kind = kind;
        this.reader = bookReaderViewController;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        try {
            Drawable drawable = null;
            Object value = null;
            switch (this.kind) {
                case 0: {
                    BookReaderViewController controller = this.reader;
                    Resource resource = (Resource) obj;
                    Intrinsics.e(controller, "this$0");
                    if (resource instanceof Resource.Loading) {
                        // The dialog is kept on the controller, so a later error here, or
                        // PublicationOpenedCallback on success, can dismiss it.
                        controller.dialog = controller.showProgressDialog(null, true);
                    } else if (resource instanceof Resource.Error) {
                        Dialog dialog = controller.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // ReaderDelayedAction kind 1 finishes the reader, so the error dialog's
                        // action closes it.
                        controller.showErrorDialogWithAction(((Resource.Error) resource).message, new ReaderDelayedAction(controller, 1));
                    } else if (resource instanceof Resource.Success) {
                        BookReaderViewModel.BookReaderDetails loadedBook = (BookReaderViewModel.BookReaderDetails) ((Resource.Success) resource).data;
                        License license = loadedBook.license;
                        File file = loadedBook.bookFile;
                        InterestsRepository key = loadedBook.encryptionManifest;
                        BookReadingLocation readingLocation = loadedBook.readingLocation;
                        // A sample offers the get-book button and the purchase hint near its end.
                        controller.isGetBookVisible = loadedBook.isSample;
                        Activity activity = controller.getActivity();
                        AssetManager manager = activity == null ? null : activity.getAssets();
                        GeneralInfo generalInfo = AppComponent2.getInstance().generalInfo;
                        Intrinsics.d(generalInfo, "getInstance().generalInfo");
                        // BookSource gets the activity's assets (null when the controller has no
                        // activity), the license, the book file and the key. It supplies the port
                        // and base path used below.
                        BookSource bookSource = new BookSource(manager, license, file, key, generalInfo);
                        controller.webserver = bookSource;
                        // The server listens on the port chosen by BookSource and is stored back
                        // on it, so the reload click in ReaderClickListener can stop it later.
                        int port = bookSource.port;
                        // start the local server that serves the book to the web view
                        NanoHTTPD httpd = new BookServer(bookSource, port);
                        bookSource.server = httpd;
                        // Binds with a 5000 ms socket timeout on a daemon listener thread and
                        // blocks until the listener has bound; a bind failure leaves onChanged as
                        // an unchecked throw.
                        httpd.start(5000, true);
                        try {
                            // Any Throwable from here on, including a missing activity, is shown
                            // in an error dialog whose action is ReaderDelayedAction kind 2, which
                            // finishes the reader.
                            Activity hostActivity = controller.getActivity();
                            Intrinsics.c(hostActivity);
                            io.jalbetix.androidsdk.publication.c_2 publicationType = io.jalbetix.androidsdk.publication.c_2.Readium;
                            BookSource webserver = controller.webserver;
                            if (webserver == null) {
                                Intrinsics.l("webserver");
                                throw null;
                            }
                            String url = "http://localhost:" + webserver.port + "/" + webserver.basePath + "/manifest.json";
                            // The saved reading location from the load result goes into
                            // ReadingPositionHandler.
                            ReadingPositionHandler callback = new ReadingPositionHandler(controller, readingLocation);
                            // The mask test 8 & 8 is always nonzero, so WebView.e is always
                            // chosen.
                            Object webViewFactory = (8 & 8) != 0 ? WebView.e : value;
                            Intrinsics.e(publicationType, "publicationType");
                            Intrinsics.e(url, "url");
                            Intrinsics.e(webViewFactory, "webViewFactory");
                            // publicationType is fixed to Readium just above, so only that branch
                            // runs. The EPUB and W3C branch would throw NotImplementedError, which
                            // the catch below would turn into an error dialog.
                            switch (publicationType) {
                                case EPUB:
                                case W3C:
                                    throw new NotImplementedError("An operation is not implemented: Non-Readium types not currently supported");
                                case Readium: {
                                    // The web view is labelled with the simple class name of
                                    // Publication.
                                    String label = Publication.class.getSimpleName();
                                    WebView webView = new WebView(hostActivity, new WebViewConfig(hostActivity, WebView.f));
                                    webView.setLabel$JalbeTixSDK_release(label);
                                    WebviewRelay relay = new WebviewRelay(webView);
                                    // The web view subscribes to the Publication topic only.
                                    // ReadingPositionHandler is reached through the handler
                                    // built with the relay and the manifest URL.
                                    webView.b(SetsKt.setOf(MessageTopic.Publication),
                                            new io.jalbetix.androidsdk.publication.b_2(relay, url, callback, webView));
                                    break;
                                }
                                default:
                                    break;
                            }
                        } catch (Throwable e) {
                            // The dialog text is the throwable's message, or its toString when the
                            // message is null.
                            String message = e.getMessage() != null ? e.getMessage() : e.toString();
                            Intrinsics.c(message);
                            controller.showErrorDialogWithAction(message, new ReaderDelayedAction(controller, 2));
                        }
                    }
                    return;
                }
                case 1: {
                    BookReaderViewController controller = this.reader;
                    Boolean isBookmarked = (Boolean) obj;
                    Intrinsics.e(controller, "this$0");
                    Intrinsics.d(isBookmarked, "isBookmarked");
                    // Bookmarked pages get the filled icon tinted dravino_main_green; other pages
                    // get the outline icon tinted white.
                    int colorRes = isBookmarked.booleanValue() ? R.color.dravino_main_green : R.color.white;
                    int iconRes;
                    if (isBookmarked) {
                        iconRes = R.drawable.ic_bookmark_filled;
                    } else {
                        iconRes = R.drawable.ic_bookmark;
                    }
                    View contentView = controller.getView();
                    Intrinsics.c(contentView);
                    // The tint color is resolved against the controller's root view, which this
                    // branch expects to exist.
                    int color = ContextCompat.getColor(contentView.getContext(), colorRes);
                    ImageView bookmarkImage = controller.bookmarkImage;
                    if (bookmarkImage != null) {
                        bookmarkImage.setImageDrawable(ContextCompat.getDrawable(bookmarkImage.getContext(), iconRes));
                    }
                    ImageView fullscreenBookmarkImage = controller.fullscreenBookmarkImage;
                    if (fullscreenBookmarkImage != null) {
                        ImageView image = controller.bookmarkImage;
                        Intrinsics.c(image);
                        // The fullscreen icon is loaded with the main bookmark image's context, so
                        // this branch expects bookmarkImage to exist whenever the fullscreen image
                        // does.
                        fullscreenBookmarkImage.setImageDrawable(ContextCompat.getDrawable(image.getContext(), iconRes));
                    }
                    ImageView currentImage = controller.bookmarkImage;
                    if (currentImage != null) {
                        drawable = currentImage.getDrawable();
                        value = drawable;
                    }
                    Intrinsics.c(value);
                    // Only the main bookmark drawable is tinted here. The fullscreen one is tinted
                    // by tintFullscreenBookmark, which also gets the reading mode parsed from the
                    // booksReadingMode setting.
                    drawable.setTint(color);
                    boolean booleanValue = isBookmarked;
                    BookReaderViewModel viewModel = controller.getViewModel();
                    String readingMode = AppComponent2.getInstance().getSettings().booksReadingMode;
                    Intrinsics.d(readingMode, "getInstance().settings.booksReadingMode");
                    controller.tintFullscreenBookmark(viewModel.parseReadingMode(readingMode), booleanValue);
                    return;
                }
                default: {
                    BookReaderViewController controller = this.reader;
                    BookSearchResult searchResult = (BookSearchResult) obj;
                    Intrinsics.e(controller, "this$0");
                    // An empty result list adds no highlights; otherwise each entity adds one
                    // highlight under its own id.
                    for (BookSearchEntity entity : searchResult.result) {
                        String query = searchResult.query;
                        String id = entity.entityId;
                        String href = BookUtils.getFixedHref(entity.bookLink.link);
                        int offset = entity.searchQueryRelativePosition;
                        // The match spans from searchQueryRelativePosition to that offset plus the
                        // query length, both set in the same Location slot on the entity's fixed
                        // href. For the query cat at offset 40, the start gets 40 and the end 43.
                        Locator start = new Locator(href, null, null,
                                new Location(null, null, null, null, Integer.valueOf(offset), null), null,
                                null, null);
                        Locator end = new Locator(href, null, null,
                                new Location(null, null, null, null, Integer.valueOf(query.length() + offset), null),
                                null, null, null);
                        Activity activity = controller.getActivity();
                        Intrinsics.c(activity);
                        int color = ContextCompat.getColor(activity, R.color.highlight_link);
                        // For example, a resolved color of 0xFF336699 gives ff336699, then 336699,
                        // and the highlight color #336699.
                        String hex = Integer.toHexString(color);
                        Intrinsics.d(hex, "Integer.toHexString(this)");
                        // drop the alpha byte
                        String rgb = hex.substring(2);
                        Intrinsics.d(rgb, "(this as java.lang.String).substring(startIndex)");
                        controller.addHighlight(id, start, end, Intrinsics.j("#", rgb));
                    }
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow's type parameter is inferred as RuntimeException here, so checked
            // exceptions such as the IOException from NanoHTTPD.start pass out of onChanged
            // without a throws clause. The throw in front tells the compiler that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the original throwable, checked or not,
        // is thrown unchanged.
        throw (T) thrown;
    }
}
