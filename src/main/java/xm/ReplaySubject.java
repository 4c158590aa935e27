package xm;


/** RxJava's ReplaySubject under the project's name for it: every observer gets all values so far, then the new ones. */
public final class ReplaySubject<T> extends Subject<T> {

    public ReplaySubject(UnboundedReplayBuffer<T> buffer) {
        super(io.reactivex.subjects.ReplaySubject.create(buffer.capacityHint));
    }

    /** The unbounded buffer the subject replays from; only its starting capacity is chosen here. */
    public static final class UnboundedReplayBuffer<T> {

        final int capacityHint;

        public UnboundedReplayBuffer(int capacityHint) {
            this.capacityHint = capacityHint;
        }
    }
}
