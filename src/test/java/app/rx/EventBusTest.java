/*
 * Checks that EventBus hands each posted object only to subscribers of its own class, whether they
 * subscribed through ofType or listen.
 */
package app.rx;

import static org.junit.Assert.assertEquals;

import io.reactivex.observers.TestObserver;
import org.junit.Test;

public class EventBusTest {

    @Test
    public void postedEventReachesOnlyTheStreamsOfItsType() {
        EventBus bus = new EventBus();
        TestObserver<String> strings = bus.ofType(String.class).test();
        TestObserver<Integer> numbers = bus.listen(Integer.class).test();

        bus.post("issue downloaded");
        bus.post(7);

        strings.assertValues("issue downloaded");
        numbers.assertValues(7);
        // The count confirms that the integer post never reached the String stream.
        assertEquals(1, strings.valueCount());
    }
}
