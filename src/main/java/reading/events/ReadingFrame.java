package reading.events;

import java.util.List;

/**
 * timestamp and duration are mutable so the owning event can overwrite them after construction.
 */
public final class ReadingFrame {
    public long timestamp;
    public long duration;
    public final List<ReadingFragment> fragments;

    /**
     * Bit 1 of {@code defaults} resets the timestamp to 0, bit 2 resets the duration to 0.
     */
    public ReadingFrame(long timestamp, long duration, List fragments, int defaults) {
        long initialTimestamp = (defaults & 1) != 0 ? 0L : timestamp;
        // Both bits can be set at once; a defaults value of 3 zeroes both fields.
        long initialDuration = (defaults & 2) != 0 ? 0L : duration;
        this.timestamp = initialTimestamp;
        this.duration = initialDuration;
        this.fragments = fragments;
    }
}
