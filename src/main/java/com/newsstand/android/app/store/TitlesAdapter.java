package com.newsstand.android.app.store;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import logging.Logger;

/**
 * The tablet filter panel's second list: the titles that match the page's search text. text is
 * the search last started; disposables holds its pending load.
 */
public class TitlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ViewFactory factory;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public String text;
    public List<CatalogItem> titles = new ArrayList<>();

    public TitlesAdapter(ViewFactory factory) {
        this.factory = factory;
    }

    public void onTitlesLoaded(List<CatalogItem> result) {
        titles = result;
        notifyDataSetChanged();
    }

    /** A failed search leaves no titles shown; the next text starts a new one. */
    public void onTitlesError(Throwable error) {
        Logger.error("TitlesAdapter", error);
        text = null;
        titles = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(factory.createFilterView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(titles.get(position).getTitle());
    }
}
