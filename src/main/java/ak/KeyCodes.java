package ak;

import android.util.Log;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The key codes a reader is started with (NewspaperView's extra key_codes_file_path): a text file with
 * one key a line, a KeyEvent name ("KEYCODE_PAGE_DOWN") or its number. Blank lines and unknown keys are
 * skipped; a file that can't be read leaves the codes loaded before.
 */
public final class KeyCodes {

    private static final String TAG = "KeyCodes";

    /** the codes of the last file loaded */
    public static final Set<Integer> codes = new HashSet<>();

    private KeyCodes() {
    }

    public static void load(File file) {
        Set<Integer> loaded = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                int code = KeyEvent.keyCodeFromString(line);
                if (code != KeyEvent.KEYCODE_UNKNOWN) {
                    loaded.add(code);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "Can't read key codes from " + file, e);
            return;
        }
        synchronized (codes) {
            codes.clear();
            codes.addAll(loaded);
        }
    }
}
