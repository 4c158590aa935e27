package analytics;

import readingstats.ReadingMapEntry;

/**
 * A reading-map entry that carries its own reading frames and writes them into its JSON; each kind
 * says how many frames make a valid entry. Its times go into its frames.
 */
public abstract class Event extends ReadingMapEntry {

    public abstract boolean hasValidFrameCount();

    public abstract void setTimestamp(long timestamp);

    /**
     * The session stamps each entry through setStartTime; an event also stamps its frames.
     */
    @Override
    public void setStartTime(long startTime) {
        super.setStartTime(startTime);
        setTimestamp(startTime);
    }
}
