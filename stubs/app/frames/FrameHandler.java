// Stand-in for Flurry's frame receiver (renamed): gets each frame of the source it subscribed to.
package app.frames;

public interface FrameHandler<T> {
    void handle(T frame);
}
