package events;

import com.evsanor.dravino.android.core.Service;

/**
 * An account was added to the app.
 */
public final class ItemAdded {
    public final Service item;

    public ItemAdded(Service item) {
        this.item = item;
    }
}
