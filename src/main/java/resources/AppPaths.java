package resources;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A pack of the app's downloadable resources (the HTML pages of the text view, popups and
 * dialogs): the folder it unpacks to, the version the app holds, the one the server offers and
 * the addresses it can be fetched from. Downloads run while holding {@link #resourceMap}.
 */
public final class AppPaths {

    /** The packs by key. */
    public static final Map<String, AppPaths> resourceMap = new LinkedHashMap<>();

    public final String key;
    public final File targetDirectory;
    public String currentVersion;
    public String latestVersion;
    /** Guarded by itself. */
    public final List<String> urls = new ArrayList<>();
    public boolean enabled = true;
    /** A locked pack is only fetched again when a newer version is offered. */
    public boolean locked;

    public AppPaths(String key, File targetDirectory, String currentVersion) {
        this.key = key;
        this.targetDirectory = targetDirectory;
        this.currentVersion = currentVersion;
        this.latestVersion = currentVersion;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public File getTargetDirectory() {
        return targetDirectory;
    }

    /**
     * The i-th part of a dotted version as a number; 0 past the last part or for a part that is
     * not a number.
     */
    public static int versionPart(int i, String[] parts) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[i].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
