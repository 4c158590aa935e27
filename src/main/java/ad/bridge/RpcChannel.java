/*
 * Abstract transport that sends RpcMessages and fans incoming messages out to registered
 * ResponseObservers; subclasses implement send and call dispatch for each arrival.
 */
package ad.bridge;

import android.database.Observable;

import com.spotxchange.v4.exceptions.SPXException;

import java.util.ArrayList;
import java.util.List;

public abstract class RpcChannel extends Observable<RpcChannel.ResponseObserver>  {
    public abstract void send(RpcMessage request);

    public void dispatch(RpcMessage response, SPXException error) {
        List<ResponseObserver> observers;
        // Observers are copied under the lock so they can unregister themselves during iteration,
        // as RpcFuture does.
        synchronized (mObservers) {
            observers = new ArrayList<>(mObservers);
        }

        // Stop at the first observer that handles the message
        for (ResponseObserver observer : observers) {
            if (observer.onResponse(response, error)) {
                break;
            }
        }
    }

    public interface ResponseObserver {
        boolean onResponse(RpcMessage response, SPXException error);
    }
}
