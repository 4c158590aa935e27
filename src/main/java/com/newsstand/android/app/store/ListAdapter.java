package com.newsstand.android.app.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.localstore.ListArgs;

import java.util.ArrayList;
import java.util.List;

import app.catalog3.Category;
import app.di.AppComponent;
import handlers.ErrorLogger;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The filter panel of a local store page: the categories that hold titles of the page's filter
 * (narrowed to its services and search text), each with its title count. Picking one reports a
 * copy of the filter narrowed to that category.
 */
public abstract class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFilterChangeListener {
        void onFilterChanged(FilterChange change);
    }

    /** A pick in the panel: the filter narrowed to it, and what was picked. */
    public static class FilterChange {
        public final NewspaperFilter filter;
        public final Object selection;

        public FilterChange(NewspaperFilter filter, Object selection) {
            this.filter = filter;
            this.selection = selection;
        }
    }

    public final Context context;
    public final NewspaperFilter filter;
    public final ViewFactory factory;
    public final ListArgs args;
    public final CompositeDisposable disposables;
    public OnFilterChangeListener filterChangeListener;
    public List<Category> categories = new ArrayList<>();

    public ListAdapter(Context context, NewspaperFilter filter, ViewFactory factory, ListArgs args, CompositeDisposable disposables) {
        this.context = context;
        this.filter = filter.clone();
        this.factory = factory;
        this.args = args;
        this.disposables = disposables;
        reload();
    }

    /** Called after each load, so the panel can update its title. */
    public abstract void refreshTitle();

    /** The services the panel's categories come from. */
    public abstract List<Service> getServices();

    /** Loads the categories again for the filter as it is now. */
    public void reload() {
        final NewspaperFilter query = filter.clone();
        query.services = getServices() == null ? null : new ArrayList<>(getServices());
        disposables.add(Single.fromCallable(() -> AppComponent.current().getNewspaperProvider().getCategories(query, false, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    categories = list;
                    notifyDataSetChanged();
                    refreshTitle();
                }, ErrorLogger.INSTANCE));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(factory.createFilterView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Category category = categories.get(position);
        ((TextView) holder.itemView).setText(category.title + " (" + category.itemCount + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterChangeListener == null) {
                    return;
                }
                NewspaperFilter narrowed = filter.clone();
                narrowed.category = category;
                narrowed.title = category.title;
                filterChangeListener.onFilterChanged(new FilterChange(narrowed, category));
            }
        });
    }
}
