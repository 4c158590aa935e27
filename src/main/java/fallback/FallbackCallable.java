package fallback;

import app.di3.AppComponent2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import files.FileUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Reads the home feed's offline cache: the blocks saved in "homefeed_cache" as "items" and the
 * related stories saved in "related_stories_cache" as "relatedStories". A file that is missing
 * gives an empty array.
 */
public final class FallbackCallable implements Callable<JsonElement> {

    public static final FallbackCallable INSTANCE = new FallbackCallable();

    @Override
    public JsonElement call() throws IOException {
        JsonObject cached = new JsonObject();
        cached.add("items", read("homefeed_cache"));
        cached.add("relatedStories", read("related_stories_cache"));
        return cached;
    }

    private static JsonArray read(String name) throws IOException {
        FileInputStream stream;
        try {
            stream = AppComponent2.current().appContext.openFileInput(name);
        } catch (IOException e) {
            return new JsonArray();
        }
        // readToBuilder closes the stream.
        return new JsonParser().parse(FileUtils.readToBuilder(stream).toString()).getAsJsonArray();
    }
}
