/*
 * Holds the Android context and file name of one private file; BackgroundTask writes to it under a
 * lock on the FileStore instance.
 */
package app.tasks;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FileStore {
    public static final Map<String, FileStore> instances = new HashMap<>();
    public final Context context;
    public final String name;

    public FileStore(Context context, String name) {
        this.context = context;
        this.name = name;
    }
}
