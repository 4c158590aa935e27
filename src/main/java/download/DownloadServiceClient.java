/*
 * Talks to the download service through Messengers. It binds on demand, sends start and stop
 * requests carrying an issue size, and forwards progress messages to the library views showing the
 * reported issue. DownloadServiceConnection fills serviceMessenger once the service is bound, and
 * startDownload retries once a second until that field is set. Replies arrive on replyMessenger,
 * whose handler walks the listener's entries.
 */
package download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.callbacks.GroupUpdateRunnable;
import app.callbacks.MyLibraryGroupItem;
import app.callbacks.MyLibraryPresenter;
import app.libraryviews.ListCallback;

import com.evsanor.dravino.android.core.downloading.DownloadService;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadServiceClient implements DownloadController {
    /**
     * Read and written by startDownload retries on timer threads as well as on the calling thread.
     */
    public volatile boolean bound;
    public final ServiceConnection connection = new DownloadServiceConnection(this);
    public final Context context;
    public ProgressObserver listener;
    /**
     * The handler is created together with the client on the constructing thread, which must have
     * a Looper.
     */
    public final Messenger replyMessenger = new Messenger(new IncomingHandler(null));
    public Messenger serviceMessenger;

    public interface ProgressObserver {
    }

    public class IncomingHandler extends Handler {

        public IncomingHandler(DownloadServiceConnection connection) {
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message code 5 is handled here; every other code goes to the default Handler
            // handling.
            if (msg.what != 5) {
                super.handleMessage(msg);
                return;
            }
            ProgressObserver listener = DownloadServiceClient.this.listener;
            if (listener != null) {
                // arg1 carries the issue id. The listener must be the presenter's
                // WeakListenerHolder, or the cast fails.
                long issueId = msg.arg1;
                MyLibraryPresenter.WeakListenerHolder observer = (MyLibraryPresenter.WeakListenerHolder) listener;
                for (int i = 0; i < observer.entries.size(); i++) {
                    MyLibraryPresenter.WeakListenerHolder.WeakListenerEntry holder = observer.entries.valueAt(i);
                    ListCallback view = holder.listener.get();
                    MyLibraryGroupItem groupItem;
                    if (view != null) {
                        groupItem = view.getMyLibraryGroupItem();
                    } else {
                        groupItem = null;
                    }
                    MyLibraryItem item;
                    // Refresh only the views that show the item reported by the service
                    if (groupItem != null && (item = groupItem.item) != null && item.issueId == issueId) {
                        // Each matching entry gets its own GroupUpdateRunnable, which is posted
                        // rather than run inline.
                        u6.g_2.e().post(new GroupUpdateRunnable(holder, issueId));
                    }
                }
            }
        }
    }

    public DownloadServiceClient(Context context) {
        this.context = context;
    }

    @Override
    public void startDownload(long issueSize) {
        Messenger messenger = this.serviceMessenger;
        if (messenger == null) {
            bindDownloadService();
            // Until the service connects, each call binds if needed and schedules itself again
            // after 1000 ms on a fresh Timer. The Timer cancels itself when it fires, so its
            // thread ends. The loop only stops once serviceMessenger is set.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    startDownload(issueSize);
                }
            }, 1000);
            return;
        }
        try {
            // The size is narrowed to int for arg1, so only its low 32 bits reach the service. If
            // the send fails, the error is printed and the request is dropped.
            messenger.send(Message.obtain(null, 3, (int) issueSize, 0));
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void stopDownload(long issueSize) {
        Messenger messenger = this.serviceMessenger;
        // With no connection the stop request is dropped, and no bind is attempted.
        if (messenger != null) {
            try {
                messenger.send(Message.obtain(null, 4, (int) issueSize, 0));
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void bindDownloadService() {
        // The flag records whether bindService succeeded, so a false result lets the next call try
        // again.
        if (!this.bound) {
            this.bound = this.context.bindService(new Intent(this.context, DownloadService.class), this.connection, 1);
        }
    }
}
