/*
 * Lists countries with a name, a count and a flag image, and reports a tap with the tapped country
 * and the filter given at construction. Flags are loaded through Glide with an RxUrlLoadModel.
 * That model pairs the flag URL from CountryFlagUrlProvider with the country's ISO code.
 */
package app.hub.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import app.catalog3.Country;
import app.view.ViewInflater;
import flags.CountryFlagUrlProvider;
import glide.rxurl.RxUrlLoadModel;

import java.util.List;

public final class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
    public final List<Country> countries;
    public OnCountryClickListener listener;
    public final NewspaperFilter filter;

    public interface OnCountryClickListener {
        void onCountryClick(Country country, NewspaperFilter filter);
    }

    public CountryAdapter(List<? extends Country> list, NewspaperFilter newspaperFilter) {
        // The unchecked cast widens List<? extends Country> to List<Country>. This adapter only
        // reads from the list, so no element of the wrong type can be inserted through it.
        this.countries = (List<Country>) list;
        this.filter = newspaperFilter;
    }

    @Override
    public int getItemCount() {
        return this.countries.size();
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CountryViewHolder(ViewInflater.inflateView(viewGroup, R.layout.local_store_country_item, viewGroup, false, "from(parent.context).inflate(R.layout.local_store_country_item, parent, false)"));
    }

    @Override
    public void onBindViewHolder(CountryViewHolder countryViewHolder, int i) {
        Country country = this.countries.get(i);
        countryViewHolder.titleView.setText(country.name);
        countryViewHolder.countView.setText(String.valueOf(country.count));
        RequestManager requestManager = Glide.with(countryViewHolder.flagView);
        // A new provider with argument 25 is built on every bind. Its URL and the ISO code
        // together form the load model passed to Glide.
        CountryFlagUrlProvider flagUrlProvider = new CountryFlagUrlProvider(25);
        String str = country.isoCode;
        requestManager.load(new RxUrlLoadModel(flagUrlProvider.getFlagUrl(country), str)).into(countryViewHolder.flagView);
        // The handler captures the country of this bind, so a recycled holder reports the country
        // it now shows. With no listener the tap is ignored.
        countryViewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCountryClick(country, filter);
            }
        });
    }

    public final class CountryViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public final TextView titleView;
        public final TextView countView;
        public final ImageView flagView;

        /**
         * The three child views are found once per holder and reused on every bind.
         */
        public CountryViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.countView = (TextView) view.findViewById(R.id.count);
            this.flagView = (ImageView) view.findViewById(R.id.flag);
        }
    }
}
