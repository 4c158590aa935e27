/*
 * Binds one downloaded library item into its thumbnail row when called with the library view model
 * and the current item list. Each binder is made for one row and keeps that row's position, holder
 * and adapter. invoke takes the item at that position and sets the thumbnail's display options. It
 * then hands the view a MyLibraryItemController built from the item, the adapter's subscriptions,
 * the image base URL and the view model's cover size, subjects, open helper and repository.
 */
package com.evsanor.dravino.android.mylibrary;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;

import app.common.SmartSettings;

import app.library.ui.MyLibraryItemController;

import app.library.Filter2;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.mylibrary.MyLibraryViewModel;

import services.ServiceConfig;

import java.util.List;

public final class DownloadedThumbnailBinder extends Lambda implements Function2 {
    public final int position;
    public final DownloadedView.ItemAdapter.ItemViewHolder holder;
    public final DownloadedView.ItemAdapter adapter;

    @Override
    public Object invoke(Object model, Object items) {
        MyLibraryViewModel theModel = (MyLibraryViewModel) model;
        List<SmartSettings> theItems = (List<SmartSettings>) items;
        Intrinsics.e(theModel, "theModel");
        Intrinsics.e(theItems, "theItems");
        // The list must hold at least position + 1 items; a shorter list makes get throw.
        SmartSettings newspaper = theItems.get(position);
        ThumbnailView itemView = holder.thumbnailView;
        DownloadedView.ItemAdapter self = adapter;
        // Exactly one of date and author is shown: Filter2 items show the author and all other
        // items show the date.
        itemView.setShowDate(!(newspaper instanceof Filter2));
        itemView.setShowAuthor(newspaper instanceof Filter2);
        itemView.setFakeThumbnailBackground(R.drawable.books_placeholder);
        itemView.setFakeThumbnailName(true);
        itemView.setFakeThumbnailAuthor(true);
        itemView.setThumbnailFitXy(true);
        // Every binder made for this adapter takes the same CompositeDisposable, so the
        // controllers of all rows share the adapter's container rather than having one per row.
        CompositeDisposable subscription = self.subscriptions;
        Intrinsics.e(newspaper, "newspaper");
        Intrinsics.e(subscription, "subscription");
        // Thumbnails are read from the image server of the current service configuration; until
        // it is known the base URL is empty.
        ServiceConfig config = ServiceConfig.getInstance().getConfig();
        String baseUrl = config == null || config.baseUrl == null ? "" : config.baseUrl;
        MyLibraryItemController controller = new MyLibraryItemController(
                newspaper,
                subscription,
                baseUrl,
                theModel.coverWidth,
                theModel.coverHeight,
                theModel.selectedSubject,
                theModel.loadingSubject,
                theModel.openBookHelper,
                theModel.booksRepository
        );
        itemView.bind(controller);
        // Returns Unit.INSTANCE, the value a Kotlin Function2 that returns Unit must yield.
        return Unit.INSTANCE;
    }

    public DownloadedThumbnailBinder(int i, DownloadedView.ItemAdapter.ItemViewHolder itemViewHolder, DownloadedView.ItemAdapter itemAdapter) {
        // Arity 2 matches the two arguments invoke takes.
        super(2);
        position = i;
        holder = itemViewHolder;
        adapter = itemAdapter;
    }
}
