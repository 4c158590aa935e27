/*
 * Shows a horizontal strip of text entries, one per service. Each entry carries the page's filter
 * narrowed to that service. buildEntries turns the services into entries at construction and on
 * reload, and each bound row passes a tap on its entry to onItemClickListener.
 */
package common.app.shared.core.localstore;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.newsstand.android.app.store.LocalStoreHost;
import com.newsstand.android.app.store.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import app.di3.AppComponent2;

/**
 * The strip of the page's services: one entry per service, a pick opens the page's filter narrowed
 * to that service.
 */
public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ViewHolder> {

    /**
     * Receives the entry of a tapped row; taps are ignored while no listener is set.
     */
    public interface OnItemClickListener {
        void onItemClick(FilterListAdapter.Entry item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        /**
         * Set on every bind, so a recycled holder reports the row it shows now.
         */
        public FilterListAdapter.Entry entry;

        public ViewHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }

    public final LocalStoreHost host;
    public final NewspaperFilter filter;
    public final ViewFactory factory;
    public List<Service> services;
    /**
     * Replaced as a whole by buildEntries, never changed in place.
     */
    public List<FilterListAdapter.Entry> entries = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public ServiceListAdapter(Context context, LocalStoreHost host, List<Service> services, NewspaperFilter filter,
                              ListLayoutConfig config) {
        this.host = host;
        this.services = services;
        this.filter = filter;
        this.factory = new ViewFactory(context);
        buildEntries();
    }

    /**
     * Final because the constructor calls it.
     */
    public final void buildEntries() {
        List<FilterListAdapter.Entry> list = new ArrayList<>();
        // Null services give an empty strip.
        if (services != null) {
            for (Service service : services) {
                // Each entry gets its own clone of the page's filter, set to LinkedService mode
                // for one service and titled with its display name. For example, two services give
                // two entries labelled by their names.
                NewspaperFilter narrowed = filter.clone();
                narrowed.setMode(NewspaperFilter.Mode.LinkedService);
                narrowed.setService(service);
                narrowed.setTitle(service.getDisplayName());
                list.add(new FilterListAdapter.Entry(narrowed, service.getDisplayName(), 0));
            }
        }
        // A new list is assigned, so an attached adapter must be notified after this call, as
        // reload does.
        entries = list;
    }

    /** Takes the registry's current services again (the host's page too) and rebuilds the strip. */
    public void reload() {
        // The host is optional; when present, its services are refreshed before the registry is
        // read.
        if (host != null) {
            host.refreshServices();
        }
        // Copies the registry's current services into a new list that the strip holds.
        services = new ArrayList<>(AppComponent2.current().getServiceManager().getServices());
        buildEntries();
        // The whole list was replaced, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = factory.createFilterView(parent);
        // Both dimensions wrap, so each entry is as wide as its label.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /** Shows the entry at position in the holder; returns the index of the entry bound. */
    public int bindItem(ViewHolder holder, int position) {
        FilterListAdapter.Entry entry = entries.get(position);
        holder.entry = entry;
        holder.title.setText(entry.label);
        // The listener reads holder.entry at tap time, not the entry bound here.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null && holder.entry != null) {
                onItemClickListener.onItemClick(holder.entry);
            }
        });
        return position;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
