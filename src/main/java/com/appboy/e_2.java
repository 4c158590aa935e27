/*
 * Runs one of six background steps, chosen by kind. Each constructor fixes kind from 0 to 5 and
 * also fixes the types of target and argument. call casts both back to those types. Kinds 0, 4 and
 * 5 only have side effects and return Unit.INSTANCE. Kinds 1 and 2 return the result of a lookup.
 * Kind 3 returns its input array.
 */
package com.appboy;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.books.model.Book;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.Callable;

import app.books.BookLibraryCoordinator;
import app.callbacks.BookLicenseController;
import app.catalog2.CatalogViewModel;
import app.di3.AppComponent2;
import app.feed.ItemLoader;
import app.store.TaskDispatcher;

import kotlin.Unit;

/**
 * The background steps that need their owner and one value; the constructor used fixes kind.
 */
public final class e_2 implements Callable<Object> {
    /**
     * Every value except 0 to 4 falls to the default case and is treated as the remote config
     * step, so a new kind needs its own case.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public e_2(BookLicenseController target, Book argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }

    public e_2(CatalogViewModel target, Service argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    public e_2(TaskDispatcher target, String argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    public e_2(ItemLoader target, JsonArray argument) {
        this.kind = 3;
        this.target = target;
        this.argument = argument;
    }

    public e_2(BookLibraryCoordinator target, JsonElement argument) {
        this.kind = 4;
        this.target = target;
        this.argument = argument;
    }

    public e_2(FirebaseRemoteConfig target, FirebaseRemoteConfigSettings argument) {
        this.kind = 5;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object call() throws Exception {
        switch (kind) {
            case 0:
                // A book whose content changed is returned before it is fetched again.
                ((BookLicenseController) target).returnBook((Book) argument);
                return Unit.INSTANCE;
            case 1:
                // Whatever loadHotSpotContent returns becomes the callable's result, unchanged.
                return ((CatalogViewModel) target).loadHotSpotContent((Service) argument);
            case 2:
                // The publication with this cid in the local catalog.
                return AppComponent2.current().getCatalogQueryBuilder().findItemByCid((String) argument);
            case 3: {
                // An array with nothing to fetch is passed on as it is.
                JsonArray json = (JsonArray) argument;
                ((ItemLoader) target).notifyProgress(json, 1, 0);
                // The same array instance goes on to the next step, after the loader was told
                // about it.
                return json;
            }
            case 4: {
                // Keeps the synced library in the file that is read back at the next start.
                BookLibraryCoordinator coordinator = (BookLibraryCoordinator) target;
                // The file is named by the coordinator's logTag. MODE_PRIVATE replaces any earlier
                // content rather than appending, so the file holds only the latest library.
                Writer writer = new OutputStreamWriter(coordinator.context.openFileOutput(coordinator.logTag, Context.MODE_PRIVATE), "UTF-8");
                try {
                    // On a Gson JsonElement, toString gives its JSON text, so the file can be
                    // parsed back as one value.
                    writer.write(argument.toString());
                } finally {
                    // Closing in finally releases the file even when write throws; the exception
                    // still leaves call.
                    writer.close();
                }
                return Unit.INSTANCE;
            }
            default:
                ((FirebaseRemoteConfig) target).settings = (FirebaseRemoteConfigSettings) argument;
                return Unit.INSTANCE;
        }
    }
}
