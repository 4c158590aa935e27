package inapp;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the lists of in-app messages: the list shows every message while expanded, and an
 * optional footer row offers to expand it.
 */
public abstract class InAppMessageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public boolean expanded;
    @Nullable
    public Footer footer;

    /**
     * The footer row below the messages.
     */
    public interface Footer {
    }
}
