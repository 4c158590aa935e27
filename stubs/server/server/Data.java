package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The data of the stand-in for the app's server: plain JSON files in stubs/server/data (or the
 * folder the system property standin.data names), read as they are on each use.
 */
public final class Data {
    private Data() {
    }

    public static File folder() {
        String given = System.getProperty("standin.data");
        if (given != null) {
            return new File(given);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File data = new File(dir, "stubs/server/data");
            if (data.isDirectory()) {
                return data;
            }
        }
        return new File("stubs/server/data");
    }

    public static File file(String name) {
        return new File(folder(), name);
    }

    public static JsonElement json(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static JsonObject object(String name) {
        return json(name).getAsJsonObject();
    }

    public static JsonArray array(String name) {
        return json(name).getAsJsonArray();
    }

    /** A string member, or null when missing or null. */
    public static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
