/*
 * Maps an opinion JSON element to a cold Observable. The Observable's OpinionSubscriber parses the
 * element on each subscription and reaches the owning OpinionFeed through this mapper.
 */
package app.feed;

import com.google.gson.JsonElement;
import io.reactivex.internal.operators.observable.ObservableCreate;

public class OpinionMapper implements io.reactivex.functions.Function {

    public final OpinionFeed owner;

    public OpinionMapper(OpinionFeed opinionFeed) {
        this.owner = opinionFeed;
    }

    @Override
    public Object apply(Object o) throws Exception {
        OpinionSubscriber subscriber = new OpinionSubscriber(this, (JsonElement) o);
        return new ObservableCreate<>(subscriber);
    }
}
