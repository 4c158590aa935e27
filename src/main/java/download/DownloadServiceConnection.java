/*
 * Connects a DownloadServiceClient to the bound service. On connect it stores a Messenger for the
 * service's binder and sends message code 1 with the client's reply Messenger attached, so the
 * service can answer. On disconnect it clears the Messenger, which sends startDownload back to its
 * retry path.
 */
package download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloadServiceConnection implements ServiceConnection {
    public final DownloadServiceClient owner;

    public DownloadServiceConnection(DownloadServiceClient client) {
        this.owner = client;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        this.owner.serviceMessenger = new Messenger(service);
        try {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = this.owner.replyMessenger;
            this.owner.serviceMessenger.send(msg);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        this.owner.serviceMessenger = null;
    }
}
