package events;

import com.evsanor.dravino.android.core.Service;

/**
 * An account was removed from the app.
 */
public final class ItemRemoved {
    public final Service item;

    public ItemRemoved(Service item) {
        this.item = item;
    }
}
