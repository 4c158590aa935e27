// Stand-in for the data transport runtime's default scheduler (renamed): d stores an event, a schedules its upload.
package app.callbacks2;

public final class b_2 {

    public interface EventStore {
        void j(q4.r_2 transportContext, q4.n_2 event);
    }

    public interface WorkScheduler {
        void b(q4.r_2 transportContext, int attempt);
    }

    public final WorkScheduler a;
    public final EventStore d;

    public b_2(WorkScheduler workScheduler, EventStore eventStore) {
        this.a = workScheduler;
        this.d = eventStore;
    }
}
