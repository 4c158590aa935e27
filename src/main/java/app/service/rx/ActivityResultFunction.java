/*
 * Rx function that turns a ThreeDsResponse into a Single. A result whose isPending3ds is false
 * completes at once with its response. A pending result is pushed as a Bundle to the router found
 * for the stored Context, and the Single then waits for the first SubscriptionChangeEvent on the
 * EventBus. The two modes differ only in how that event is mapped to the final value.
 */
package app.service.rx;

import io.reactivex.Single;

import android.content.Context;
import android.os.Bundle;

import app.di3.AppComponent2;
import app.events.SubscriptionChangeEvent;
import app.navigation.Navigator2;
import app.rx.EventBus;
import app.ui.MappingFunction;

import sollavia.ThreeDsResponse;
import io.reactivex.schedulers.Schedulers;

public final class ActivityResultFunction implements io.reactivex.functions.Function {

    public final int mode;
    public final Context activity;

    public ActivityResultFunction(Context activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object apply(Object value) {
    // Mode 0 maps the awaited event with the shared ResponseMapper.threeDsResultMapper; every
    // other mode takes the default branch.
    switch (mode) {
      case 0: {
                ThreeDsResponse result = (ThreeDsResponse) value;
                nn.h_2.e(activity, "$activity");
                nn.h_2.e(result, "result");
                if (!result.isPending3ds) {
                    return Single.just(result.response);
                }

                Bundle bundle = result.toBundle();

                // The bundle is pushed before the bus subscription is built, and firstOrError
                // makes the Single fail if the bus completes before a matching event arrives.
                AppComponent2.current().getUserSettings().pushHelpController(Navigator2.ContextRouters.findRouter(activity), bundle);

                // wait for the subscription update
                return EventBus.instance
                        .ofType(SubscriptionChangeEvent.class)
                        .firstOrError()
                        .map(ResponseMapper.threeDsResultMapper)
                        .subscribeOn(Schedulers.io());
            }
      // The steps are the same as in mode 0, except that the mapper is a MappingFunction built
      // around this result, so the mapping can use it.
      default: {
                ThreeDsResponse result = (ThreeDsResponse) value;
                nn.h_2.e(activity, "$activity");
                nn.h_2.e(result, "result");
                if (!result.isPending3ds) {
                    return Single.just(result.response);
                }

                Bundle bundle = result.toBundle();

                AppComponent2.current().getUserSettings().pushHelpController(Navigator2.ContextRouters.findRouter(activity), bundle);

                // wait for the subscription update
                return EventBus.instance
                        .ofType(SubscriptionChangeEvent.class)
                        .firstOrError()
                        .map(new MappingFunction(result))
                        .subscribeOn(Schedulers.io());
            }
    }
    }
}
