package app.registry;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Reads, off the main thread, what the player needs to know of a track's media URL before it plays
 * it (kind 0: its duration in ms, 0 when the source doesn't say).
 */
public final class UrlCallable implements Callable<Long> {
    public final String url;
    public final int kind;

    public UrlCallable(String url, int kind) {
        this.url = url;
        this.kind = kind;
    }

    @Override
    public Long call() throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0L : Long.parseLong(duration);
        } finally {
            retriever.release();
        }
    }
}
