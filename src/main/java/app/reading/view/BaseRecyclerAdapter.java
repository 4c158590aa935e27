package app.reading.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the plain list adapters: each subclass makes, binds and counts its own rows.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
