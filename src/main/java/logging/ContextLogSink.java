package logging;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps warnings and errors in a file of the app's files folder for diagnostics. When the file
 * grows past MAX_SIZE it is moved aside, so at most two files are kept.
 */
public final class ContextLogSink implements Logger2.Sink {
    public static final String FILE_NAME = "app.log";
    public static final long MAX_SIZE = 256 * 1024;

    public final File file;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public ContextLogSink(Context context) {
        this.file = new File(context.getFilesDir(), FILE_NAME);
    }

    @Override
    public synchronized void write(int priority, String tag, String message, Throwable error) {
        if (priority < Log.WARN) {
            return;
        }
        if (file.length() > MAX_SIZE) {
            File old = new File(file.getPath() + ".1");
            old.delete();
            file.renameTo(old);
        }
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            out.print(timeFormat.format(new Date()));
            out.print(priority >= Log.ERROR ? " E/" : " W/");
            out.print(tag);
            out.print(": ");
            out.println(message != null ? message : "");
            if (error != null) {
                error.printStackTrace(out);
            }
        } catch (IOException e) {
            // A full or missing storage only loses the diagnostics file.
        }
    }
}
