package mappers;

import events.HotspotOpenedEvent;
import events.ServerCommandEvent;

import io.reactivex.functions.Function;

import com.evsanor.dravino.android.core.Service;

/**
 * Maps bus events to the value their subscribers act on. The kind fixed at construction picks the
 * mapping.
 */
public final class EventMapper<T, R> implements Function<T, R> {
    /** A hot spot event to its id; an unknown hot spot maps to "". */
    public static final EventMapper<HotspotOpenedEvent, String> HOTSPOT = new EventMapper<>(0);
    /** A server command event to the service it concerns. */
    public static final EventMapper<ServerCommandEvent, Service> SERVER_COMMAND = new EventMapper<>(1);

    public final int kind;

    private EventMapper(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public R apply(T event) {
        switch (kind) {
            case 0: {
                String id = ((HotspotOpenedEvent) event).hotspotId;
                return (R) (id != null ? id : "");
            }
            default:
                return (R) ((ServerCommandEvent) event).service;
        }
    }
}
