// Stand-in for Firebase Performance's memory reading (renamed): when it was taken, and the app's used Java heap in kB.
package readings;

public final class TimerBatchEntry {
    public final long timestampMicros;
    public final int usedAppJavaHeapMemoryKb;

    public TimerBatchEntry(long timestampMicros, int usedAppJavaHeapMemoryKb) {
        this.timestampMicros = timestampMicros;
        this.usedAppJavaHeapMemoryKb = usedAppJavaHeapMemoryKb;
    }
}
