/*
 * Resumes an issue's missing download and tells every waiting callback when the issue's next
 * download status arrives. The pending map, guarded by synchronizing on it, groups callbacks by
 * issue id.
 */
package app.reader.mobile.shared.core.content;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.DownloadStatusEvent;
import app.reader.mobile.shared.core.model.LibraryItem;
import app.rx.EventBus;

/**
 * Loads an issue's missing content again. Requests for an issue already being loaded only add
 * their callback; all of them hear the issue's next download status.
 */
public final class ContentLoader {

    static final Map<Long, List<Callback>> pending = new HashMap<>();

    private ContentLoader() {
    }

    public abstract static class Callback {

        public abstract void onComplete();

        public static void request(LibraryItem entry, Callback callback) {
            final MyLibraryItem item = entry.item;
            final long issueId = item.issueId;
            synchronized (pending) {
                List<Callback> callbacks = pending.get(issueId);
                // An issue already waiting only gains another callback; no second subscription is
                // made and the download is not resumed again.
                if (callbacks != null) {
                    callbacks.add(callback);
                    return;
                }
                callbacks = new ArrayList<>();
                callbacks.add(callback);
                pending.put(issueId, callbacks);
            }
            // Only the first status event for this issue is taken, whatever status it reports. The
            // list is removed under the lock and the callbacks run outside it, so a request
            // arriving after that starts a fresh load.
            EventBus.instance.ofType(DownloadStatusEvent.class)
                    .filter(event -> event.item != null && event.item.issueId == issueId)
                    .take(1)
                    .subscribe(event -> {
                        List<Callback> done;
                        synchronized (pending) {
                            done = pending.remove(issueId);
                        }
                        if (done != null) {
                            for (Callback c : done) {
                                c.onComplete();
                            }
                        }
                    });
            // The download is resumed only after the subscription exists, so a status event posted
            // by the resume is not missed.
            item.resumeDownload(false);
        }
    }
}
