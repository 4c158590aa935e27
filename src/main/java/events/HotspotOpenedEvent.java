package events;

import android.text.TextUtils;

/**
 * Posted on the event bus when a hot spot is opened (entered); carries the hot spot's id, which
 * may be empty when the hot spot is not known yet.
 */
public final class HotspotOpenedEvent {
    public final String hotspotId;

    public HotspotOpenedEvent(String hotspotId) {
        this.hotspotId = hotspotId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HotspotOpenedEvent && TextUtils.equals(hotspotId, ((HotspotOpenedEvent) o).hotspotId);
    }

    @Override
    public int hashCode() {
        return hotspotId == null ? 0 : hotspotId.hashCode();
    }
}
