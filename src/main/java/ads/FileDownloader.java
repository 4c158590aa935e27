/*
 * Downloads a URL into a file by copying the response stream through a 16 KB buffer, and returns
 * true only when the whole copy finished without an IOException. One shared instance is kept in a
 * static field.
 */
package ads;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FileDownloader {
    public static FileDownloader instance = new FileDownloader();
    public Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<String>());

    public boolean downloadFile(File file, String url, boolean bOverwrite) {
        // An existing file is left untouched unless overwrite is requested, and no connection is
        // opened in that case.
        if (file.exists() && !bOverwrite) {
            return false;
        }
        URL u;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        // Set only once both the input stream and the output file are open. A failure while
        // opening therefore leaves the file alone, while a failure during the copy deletes the
        // partial file.
        boolean started = false;
        try (ReadableByteChannel rbc = Channels.newChannel(FirebasePerfUrlConnection.openStream(u));
                FileChannel fc = new FileOutputStream(file).getChannel()) {
            started = true;
            ByteBuffer buff = ByteBuffer.allocate(16384);
            while (rbc.read(buff) != -1) {
                // Flip switches the buffer from filling to draining before the write; clear resets
                // it for the next read.
                buff.flip();
                fc.write(buff);
                buff.clear();
            }
            buff.flip();
        } catch (IOException e) {
            e.printStackTrace();
            if (started) {
                file.delete();
            }
            return false;
        }
        return true;
    }
}
