package cache;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import di.App;
import files.FileUtils;

/**
 * Reads a JSON cache file from the app's private files. The mode is kept as the caller gave it;
 * every mode reads the whole file as one JSON value. A missing file fails the call.
 */
public final class CacheFileReader implements Callable<JsonElement> {
    public final String fileName;
    public final int mode;

    public CacheFileReader(String fileName, int mode) {
        this.fileName = fileName;
        this.mode = mode;
    }

    @Override
    public JsonElement call() throws Exception {
        Reader reader = new InputStreamReader(App.current().appContext.openFileInput(fileName), StandardCharsets.UTF_8);
        try {
            return new JsonParser().parse(reader);
        } finally {
            FileUtils.closeQuietly(reader);
        }
    }
}
