package offline;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.util.concurrent.Callable;

import app.di3.AppComponent2;
import files.FileUtils;

/**
 * The current member's profile as last loaded online, kept in a file for reading offline.
 */
public final class OfflineProfile {

    public static final String FILE_NAME = "offline_profile";

    /**
     * Reads the saved profile; fails when none was saved.
     */
    public static final Callable<JsonElement> CALLABLE = new Callable<JsonElement>() {
        @Override
        public JsonElement call() throws Exception {
            FileInputStream in = AppComponent2.current().appContext.openFileInput(FILE_NAME);
            try {
                return new JsonParser().parse(FileUtils.readToBuilder(in).toString());
            } finally {
                in.close();
            }
        }
    };

    private OfflineProfile() {
    }
}
