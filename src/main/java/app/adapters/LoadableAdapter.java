package app.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter that loads its rows a page at a time; isLoading holds while a page is on its
 * way, so a second load is not started meanwhile.
 */
public abstract class LoadableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean isLoading;
}
