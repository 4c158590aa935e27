package app.logs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import app.common.StorageHelper;

/**
 * Writes the app's current log (logcat of this process) to a file in the cache and returns that
 * file, for a diagnostics upload.
 */
public final class LogCollector implements Callable<File> {

    @Override
    public File call() throws Exception {
        File file = new File(StorageHelper.getNamedCacheDir("logs"), "log.txt");
        Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
        try (InputStream in = process.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            process.destroy();
        }
        return file;
    }
}
