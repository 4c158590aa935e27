/*
 * Maps each result from the book library coordinator's result relay with
 * ResultMapper.ANALYTICS_EVENTS. Each mapped result then goes to a ConfigConsumer that holds this
 * loader, on the Android main thread. The public configs map starts empty.
 */
package app.config;

import app.bookdetails.ResultMapper;
import app.books.BookLibraryCoordinator;
import app.callback.ConfigConsumer;
import app.common.CallbackDispatcher;

import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableMap;

import java.util.HashMap;

public final class ConfigLoader {
    public HashMap<String, ServiceConfiguration> configs = new HashMap<>();

    public ConfigLoader(BookLibraryCoordinator bookLibraryCoordinator) {
        // Errors go to the dispatcher's silent handler, and completion and subscription use empty
        // callbacks.
        new ObservableMap<>(bookLibraryCoordinator.resultRelay, ResultMapper.ANALYTICS_EVENTS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigConsumer(this), CallbackDispatcher.silentErrorHandler, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
