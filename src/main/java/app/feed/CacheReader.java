/*
 * Reads the file that ProfileFeed.notifyProgress writes and parses it as one JSON array;
 * ProfileFeed.fetchItems uses it offline.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import app.di3.AppComponent2;
import files.FileUtils;
import java.io.FileInputStream;
import java.util.concurrent.Callable;

public class CacheReader implements Callable<JsonArray> {

    public CacheReader(ProfileFeed feed) {
    }

    @Override
    public JsonArray call() throws Exception {
        // openFileInput throws when the file is absent, and the error ends the Single wrapping
        // this callable.
        FileInputStream fis = AppComponent2.current().appContext.openFileInput("profile_feed_cache");
        StringBuilder cacheBuilder = FileUtils.readToBuilder(fis);
        return new JsonParser().parse(cacheBuilder.toString()).getAsJsonArray();
    }
}
