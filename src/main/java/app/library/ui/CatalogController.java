package app.library.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress;

import app.books.BookRepository;
import app.callbacks.BookLicenseController;
import app.common.ImageUrlBuilder;
import app.common.SmartSettings;
import app.di3.AppComponent2;
import app.glide2.ThumbnailModel;
import app.image.SizeSnapper;
import app.navigation.Navigator2;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.io.File;
import java.util.Date;

/**
 * The model a thumbnail view binds: one publication, issue or library item drawn in a cell of the
 * given size. Subclasses change the image, the bitmap treatment, the badge and what a tap does.
 * Every subscription the cell makes goes into disposables, which belong to the list showing it.
 */
public class CatalogController {
    public enum BadgeType {
        None,
        New,
        SampleBook
    }

    public final SmartSettings item;
    public final CompositeDisposable disposables;
    public final String baseUrl;
    public final int width;
    public final int height;
    public final boolean showDate;
    public final boolean selectable;
    public final boolean showDownload;
    public final NewspaperFilter.Mode mode;
    public final ImageUrlBuilder imageUrlBuilder = new ImageUrlBuilder();

    public CatalogController(SmartSettings item, CompositeDisposable disposables, String baseUrl, int width, int height,
                             boolean showDate, boolean selectable, boolean showDownload, NewspaperFilter.Mode mode) {
        this.item = item;
        this.disposables = disposables;
        this.baseUrl = baseUrl;
        this.width = width;
        this.height = height;
        this.showDate = showDate;
        this.selectable = selectable;
        this.showDownload = showDownload;
        this.mode = mode;
    }

    public String getTitle() {
        return item.getTitle();
    }

    /**
     * The issue date in the device's medium date format, or an empty string without a date.
     */
    public String formatDate(Context context) {
        Date date = item.getIssueDate();
        return date == null ? "" : android.text.format.DateFormat.getMediumDateFormat(context).format(date);
    }

    public boolean isSmartLayout() {
        return item.getEnableSmart();
    }

    /**
     * Percent of a library item's download; other items have none.
     */
    public int getDownloadProgress() {
        return item instanceof MyLibraryItem ? ((MyLibraryItem) item).getDownloadProgress() : 0;
    }

    /**
     * A downloaded library item shows its stored thumbnail. Anything else loads the cover from the
     * image server at the cell width.
     */
    public Object getImageModel() {
        if (item instanceof MyLibraryItem) {
            File thumbnail = ((MyLibraryItem) item).getThumbnailDir();
            if (thumbnail != null && thumbnail.exists()) {
                return thumbnail;
            }
        }
        // An item with no cid (a loading cell's empty newspaper) has no cover to ask for.
        if (android.text.TextUtils.isEmpty(item.getCid())) {
            return null;
        }
        Pair<String, String> parts = imageUrlBuilder.splitUrl(baseUrl == null ? "" : baseUrl,
                new ImageUrlBuilder.UrlParameters(item.getCid(), 1, item.getIssueDate(), null, item.getIssueVersion(),
                        item.getExpungeVersion(), SizeSnapper.snapToThumbnailSize(width), null, null));
        if (parts == null) {
            return null;
        }
        return ThumbnailModel.create(parts.getFirst(), parts.getSecond());
    }

    /**
     * Applied to the loaded cover before it is shown.
     */
    public Bitmap transformBitmap(Bitmap bitmap) {
        return bitmap;
    }

    public boolean isDownloadable() {
        return showDownload;
    }

    /**
     * Book actions of the cell; cells that show no book have none.
     */
    public BookRepository getItemActions() {
        return null;
    }

    /**
     * The licence helper of the cell; cells that show no book have none.
     */
    public BookLicenseController getDownloadManager() {
        return null;
    }

    /**
     * The controller of the cell's download button. A tap stops a running download, queues an
     * item that is not downloaded yet, and otherwise acts like a tap on the cell.
     */
    public DownloadController createDownloadController() {
        return new DownloadController(item, disposables, getItemActions(), new Function3<Object, Object, Object, Unit>() {
            @Override
            public Unit invoke(Object activity, Object view, Object stateArg) {
                DownloadController.State state = (DownloadController.State) stateArg;
                if (state.item != null && state.downloadState == NewspaperDownloadProgress.DownloadState.Downloading) {
                    state.item.cancelDownloadTasks();
                } else if (state.item != null && state.downloadState == NewspaperDownloadProgress.DownloadState.Cloud) {
                    state.item.updateState(true);
                } else {
                    onClick((Context) activity, (View) view, false);
                }
                return Unit.INSTANCE;
            }
        });
    }

    public BadgeType getBadgeType() {
        return BadgeType.None;
    }

    /**
     * A library item opens in the reader; any other item opens its issue screen.
     */
    public void onClick(Context context, View targetView, boolean isDithered) {
        Navigator2 navigator = AppComponent2.current().getUserSettings();
        if (item instanceof MyLibraryItem) {
            context.startActivity(navigator.createIssueIntent((MyLibraryItem) item));
            return;
        }
        Router router = Navigator2.getRouter(context);
        if (router != null) {
            navigator.openOrderByDate(router, item.getCid(), item.getServiceName(), item.getIssueDate());
        }
    }

    public void onItemClick(View view) {
        onClick(view.getContext(), view, false);
    }

    /**
     * Opens the issue screen of the item, where its details are shown.
     */
    public void onDetailsClick(View view) {
        Router router = Navigator2.getRouter(view.getContext());
        if (router != null) {
            AppComponent2.current().getUserSettings().openOrderByDate(router, item.getCid(), item.getServiceName(), item.getIssueDate());
        }
    }
}
