// Stand-in for Flurry's location and session frame source (renamed).
package frames;

public final class LocationModule extends FrameHub<Object> {
    public boolean reportingEnabled = true;
}
