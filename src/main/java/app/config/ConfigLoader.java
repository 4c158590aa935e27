package app.config;

import app.bookdetails.ResultMapper;
import app.books.BookLibraryCoordinator;
import app.callback.ConfigConsumer;
import app.common.CallbackDispatcher;

import functions.Actions;
import observables.ObservableJob;
import schedulers.UiSchedulers;

import java.util.HashMap;

public final class ConfigLoader {
    public HashMap<String, ServiceConfiguration> configs = new HashMap<>();

    public ConfigLoader(BookLibraryCoordinator bookLibraryCoordinator) {
        new ObservableJob<>(bookLibraryCoordinator.resultRelay, ResultMapper.ANALYTICS_EVENTS)
                .observeOn(UiSchedulers.ui())
                .subscribe(new ConfigConsumer(this), CallbackDispatcher.silentErrorHandler, Actions.EMPTY_ACTION, Actions.EMPTY_CONSUMER);
    }
}
