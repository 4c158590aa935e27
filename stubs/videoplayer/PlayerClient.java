// Stand-in for the YouTube Android Player API's player client (renamed): a player backed by the embedded player service.
package videoplayer;

import android.os.RemoteException;

import com.google.android.youtube.player.c_2;
import com.google.android.youtube.player.internal.j_2;

public class PlayerClient implements c_2 {
    public final PlayerService service;

    public PlayerClient(PlayerService service) {
        this.service = service;
    }

    // The embedded player service's calls that the app makes.
    public interface PlayerService {
        int getCurrentTimeMillis() throws RemoteException;

        void setEventListener(j_2 listener) throws RemoteException;

        void setStyle(String style) throws RemoteException;

        void loadVideo(String videoId, int startMillis) throws RemoteException;
    }
}
