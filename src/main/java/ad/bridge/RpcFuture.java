/*
 * Pairs one request with its answer. The constructor registers an observer on the channel before
 * sending, so a reply cannot arrive before someone is listening. The observer ignores messages
 * with another id and returns false so dispatch keeps looking. A matching message with an error,
 * or a matching response, unregisters the observer, records the outcome once and wakes threads
 * waiting in get.
 */
package ad.bridge;

import app.webview.FutureResult;

import com.spotxchange.v4.exceptions.SPXException;

public class RpcFuture extends FutureResult<RpcMessage, SPXException> {
    public final RpcChannel channel;
    public RpcChannel.ResponseObserver observer;
    public final RpcMessage request;
    public boolean failed;

    public RpcFuture(RpcMessage request, RpcChannel channel) {
        this.request = request;
        this.channel = channel;
        this.observer = new RpcChannel.ResponseObserver() {
            @Override
            public boolean onResponse(RpcMessage response, SPXException error) {
                // A null response, as posted for unparsable script messages, never matches.
                if (response == null || !response.id.equals(request.id))
                    return false;
                // On error the observer is unregistered too, as no further answer is expected.
                if (error != null) {
                    RpcFuture future = RpcFuture.this;
                    synchronized (future) {
                        RpcChannel.ResponseObserver current = future.observer;
                        if (current != null) {
                            future.channel.unregisterObserver(current);
                        }
                        future.observer = null;
                    }
                    // isDone guards against overwriting an outcome already recorded.
                    if (!future.isDone()) {
                        future.result = null;
                        future.error = error;
                        future.failed = true;
                        future.done = true;
                        synchronized (future) {
                            future.notifyAll();
                        }
                    }
                    return true;
                }
                // A matching message that is neither a response nor an error, such as a request
                // echoed with the same id, is left for other observers.
                if (response.isResponse()) {
                    RpcFuture future = RpcFuture.this;
                    synchronized (future) {
                        // The answer has arrived, so this observer is no longer needed
                        RpcChannel.ResponseObserver current = future.observer;
                        if (current != null) {
                            future.channel.unregisterObserver(current);
                        }
                        future.observer = null;
                        if (!future.isDone()) {
                            future.result = response;
                            future.error = null;
                            future.done = true;
                            future.notifyAll();
                        }
                    }
                    return true;
                }
                return false;
            }
        };
        channel.registerObserver(observer);
        channel.send(request);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (observer != null) {
            channel.unregisterObserver(observer);
        }
        observer = null;
    }
}
