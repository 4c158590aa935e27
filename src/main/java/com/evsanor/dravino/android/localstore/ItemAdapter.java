package com.evsanor.dravino.android.localstore;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a local store list's items. On tablets the filter panel covers the list's start, so
 * the panel sets sidePadding to its width and the adapter keeps its first column clear of it.
 */
public abstract class ItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public int sidePadding;
}
