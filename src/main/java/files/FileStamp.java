package files;

import java.io.File;

/**
 * A file's path, length and modification time as they were when it was last checked, so a later
 * check can tell whether it changed.
 */
public final class FileStamp {
    public final String path;
    public final long length;
    public final long lastModified;

    public FileStamp(File file) {
        this.path = file.getAbsolutePath();
        this.length = file.length();
        this.lastModified = file.lastModified();
    }
}
