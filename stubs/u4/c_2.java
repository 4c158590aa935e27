// Stand-in for the data transport runtime's dropped-events count (LogEventDropped by its shape; renamed): how many events were dropped, and why.
package u4;

public final class c_2 {
    /** The default instance's field number, as the generated class keeps it. */
    public static final int c = 0;

    public final long a;
    public final a_2 b;

    public c_2(long eventsDroppedCount, a_2 reason) {
        this.a = eventsDroppedCount;
        this.b = reason;
    }

    public enum a_2 {
        REASON_UNKNOWN(0), MESSAGE_TOO_OLD(1), CACHE_FULL(2), PAYLOAD_TOO_BIG(3), MAX_RETRIES_REACHED(4), INVALID_PAYLOD(5), SERVER_ERROR(6);

        private final int number;

        a_2(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }
}
