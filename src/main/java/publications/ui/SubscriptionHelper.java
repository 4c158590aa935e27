/*
 * Subscribes a HomeEventHandler, built from the view model and type, to the event stream and adds
 * the resulting Disposable to the given CompositeDisposable, so disposing that composite ends the
 * subscription.
 */
package publications.ui;

import app.search.HomeEventHandler;
import app.search.PublicationsHubViewModel;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public final class SubscriptionHelper {
 public static void subscribeWith(PublicationsHubViewModel publicationsHubViewModel, int type, Observable<?> eventStream, CompositeDisposable subscriptions) {
  subscriptions.add(eventStream.subscribe(new HomeEventHandler(publicationsHubViewModel, type)));
 }
}
