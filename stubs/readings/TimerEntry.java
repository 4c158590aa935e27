// Stand-in for Firebase Performance's CPU reading (renamed): when it was taken, and the process's user and system CPU time so far.
package readings;

public final class TimerEntry {
    public final long timestampMicros;
    public final long userTimeMicros;
    public final long systemTimeMicros;

    public TimerEntry(long timestampMicros, long userTimeMicros, long systemTimeMicros) {
        this.timestampMicros = timestampMicros;
        this.userTimeMicros = userTimeMicros;
        this.systemTimeMicros = systemTimeMicros;
    }
}
