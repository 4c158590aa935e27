/*
 * Contract for a tracker that reports paused, running, ready and enabled state, registers
 * HotspotManager listeners and logs timed events with two values.
 */
package app.bloomfilter;

import app.feed2.HotspotManager;

public interface PlaybackTracker {
    boolean isPaused();

    boolean isRunning();

    boolean isReady();

    void addListener(HotspotManager analyticsListener);

    void removeListener(HotspotManager analyticsListener);

    void logEvent(String event, double firstValue, double secondValue, long time);

    boolean isEnabled();
}
