/*
 * run walks a copy of the URL list, calling download for each until one returns true, and checks
 * for cancellation between URLs and between chunks. download streams the body into the target's
 * path plus ".part", reporting progress per chunk; on success it deletes any old target and
 * renames the part file onto it, and on any failure the part file is deleted. The result and
 * target go once to the completion listener. Both listeners sit in AtomicReferences so another
 * thread can set or clear them while the task runs.
 */
package download;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import app.common.TaskExecutor;
import app.di3.AppComponent2;

import files.FileUtils;
import logging.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Downloads one file of a library item. The URLs are tried in order until one succeeds; the body
 * is written next to the target and moved onto it only when it is complete. Requests with a lower
 * priority number run first when they wait in a priority queue.
 */
public class DownloadRequest extends TaskExecutor.CancellableTask implements Comparable<DownloadRequest> {
    private static final String LOGTAG = "DownloadRequest";

    public interface CompletionListener {
        void onDownloadFinished(boolean success, File savedTo);
    }

    public interface ProgressListener {
        void onProgress(long currentValue, long maxValue);
    }

    public final int priority;
    /**
     * Not final; run iterates a copy, so a change during a run does not affect the loop in
     * progress.
     */
    public List<String> urls;
    public final File target;
    public final MyLibraryItem item;
    public final AtomicReference<CompletionListener> completionListener = new AtomicReference<>();
    public final AtomicReference<ProgressListener> progressListener = new AtomicReference<>();

    public DownloadRequest(int priority, List<String> urls, File target, MyLibraryItem item) {
        super(LOGTAG);
        this.priority = priority;
        // A null list becomes empty, and run then reports failure without touching the network.
        this.urls = urls == null ? new ArrayList<String>() : urls;
        this.target = target;
        this.item = item;
    }

    /**
     * Shows a short message on the main thread.
     */
    public static void showMessage(final int resId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Uses the app context, so the message needs no living activity.
                Toast.makeText(AppComponent2.current().appContext, resId, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int compareTo(DownloadRequest other) {
        // Ascending: priority 1 sorts before 5; equal priorities compare as 0.
        return Integer.compare(priority, other.priority);
    }

    @Override
    public void run() {
        if (isCancelled()) {
            return;
        }
        boolean success = false;
        for (String url : new ArrayList<>(urls)) {
            if (isCancelled()) {
                return;
            }
            if (download(url)) {
                success = true;
                break;
            }
        }
        // A request cancelled while it ran reports nothing, so no retry follows.
        if (isCancelled()) {
            return;
        }
        CompletionListener listener = completionListener.get();
        if (listener != null) {
            // success is false when every URL failed or there were none.
            listener.onDownloadFinished(success, target);
        }
    }

    private boolean download(String url) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // For "issue.pdf" the body goes to "issue.pdf.part", so a partial body never sits at the
        // target.
        File partFile = new File(target.getPath() + ".part");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        boolean success = false;
        try {
            connection = ServiceRequest.openConnection2(url);
            // Any code other than 200 fails this URL and the next is tried.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger2.error(LOGTAG, "Download of " + url + " for " + item + " answered " + connection.getResponseCode());
                return false;
            }
            // -1 when the length is unknown; each report then passes done as the maximum, such as
            // 16384 of 16384.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(partFile);
            byte[] buffer = new byte[16384];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (isCancelled()) {
                    // The finally block deletes the part file, since success is still false.
                    return false;
                }
                out.write(buffer, 0, read);
                done += read;
                ProgressListener listener = progressListener.get();
                if (listener != null) {
                    listener.onProgress(done, total > 0 ? total : done);
                }
            }
            // Closed before the rename so every byte is on disk; set to null so the finally block
            // does not close it again.
            out.close();
            out = null;
            if (target.exists()) {
                // The old target is removed first; if the rename still fails, success stays false
                // and the part file is deleted.
                target.delete();
            }
            success = partFile.renameTo(target);
            return success;
        } catch (Throwable e) {
            Logger2.error(LOGTAG, "Download of " + url + " for " + item + " failed", e);
            return false;
        } finally {
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(in);
            // success becomes true only after the rename, so any earlier exit removes the part
            // file.
            if (!success) {
                partFile.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
