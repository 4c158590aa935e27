package ki;

import io.reactivex.functions.Consumer;

/**
 * The issue row's handler of issue updates, one shared instance: it holds no row, so it has
 * nothing of its own to redraw and takes the event only to keep the subscription open until the
 * row is recycled.
 */
public final class EventConsumer implements Consumer<Object> {
    public static final EventConsumer INSTANCE = new EventConsumer();

    private EventConsumer() {
    }

    @Override
    public void accept(Object event) {
    }
}
