// Stand-in for one of Flurry's frame sources (renamed): keeps its subscribers and runs posted work in order.
package frames;

import java.util.ArrayList;
import java.util.List;

import app.frames.FrameHandler;

public class FrameHub<T> {
    public final List<FrameHandler<T>> handlers = new ArrayList<>();
    public boolean enabled;
    public boolean started;

    public synchronized void subscribe(FrameHandler<T> handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public synchronized void start() {
        started = true;
    }

    // Hands a frame to every subscriber.
    public synchronized void dispatch(T frame) {
        for (FrameHandler<T> handler : handlers) {
            handler.handle(frame);
        }
    }

    public void post(Runnable work) {
        work.run();
    }
}
