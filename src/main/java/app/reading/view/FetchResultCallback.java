/*
 * Carries the context of one newspaper fetch (feed, item list, emitter and service) as a
 * one-argument Kotlin function, so a repository result that arrives later can be handed to
 * PublicationsHomeFeed.onNewspapersResult.
 */
package app.reading.view;

import app.common.Resource;
import items.FeedItem;
import com.evsanor.dravino.android.core.Service;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FetchResultCallback extends Lambda implements Function1 {
    public final PublicationsHomeFeed feed;
    public final List<FeedItem> items;
    public final io.reactivex.ObservableEmitter<List<FeedItem>> callback;
    public final Service service;

    public FetchResultCallback(PublicationsHomeFeed feed, List<FeedItem> list, io.reactivex.ObservableEmitter<List<FeedItem>> emitter, Service service) {
        super(1);
        this.feed = feed;
        this.items = list;
        this.callback = emitter;
        this.service = service;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast to Resource, so any other type throws ClassCastException, and the
        // function always returns Unit.
        feed.onNewspapersResult(items, callback, (Resource) obj, service);
        return Unit.INSTANCE;
    }
}
