/*
 * Every banner is inflated from the same promo card layout, and binding picks its title,
 * description, image and click by the item's class. A location banner's click unwraps the view's
 * context to its activity, stores an "asked" flag in the app's shared preferences and then asks
 * for the fine location permission. A downloaded-books banner shows its count and calls listener
 * when tapped. Any other item keeps whatever text and image the reused card last had and gets no
 * click.
 */
package app.hub.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.model.HubItem;

import java.util.List;

import app.di.AppConfig;
import og.PermissionUtils;
import viewutils.MainThreadHandler;

/**
 * The hub's banner strip: the location banner asks for the location permission the hotspots
 * need; the downloaded-books banner goes to the listener. Each banner is a promo card.
 */
public final class HubBannersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<HubItem> items;
    /**
     * May stay null; a tap on the downloaded-books banner then does nothing, and since it is read
     * at tap time it can be set after binding.
     */
    public OnBannerClickListener listener;

    public interface OnBannerClickListener {
        void onBannerClick();
    }

    public HubBannersAdapter(List<HubItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored: every row, whatever its banner, gets the same card layout.
        View view = MainThreadHandler.getLayoutInflater(parent).inflate(R.layout.promo_banner_card, parent, false);
        return new PublicationGridBaseAdapter.HubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HubItem item = items.get(position);
        View view = holder.itemView;
        TextView title = view.findViewById(R.id.titleTextView);
        TextView description = view.findViewById(R.id.descriptionTextView);
        ImageView background = view.findViewById(R.id.backgroundImage);
        if (item instanceof HubItem.LocationBanner) {
            title.setText(R.string.settings_hotspot_location);
            description.setText(R.string.hotspot_enable_location);
            background.setImageResource(R.drawable.improve_illustration);
            view.setOnClickListener(v -> requestLocation(v.getContext()));
        } else if (item instanceof HubItem.DownloadedBooksBanner) {
            int count = ((HubItem.DownloadedBooksBanner) item).getCount();
            title.setText(R.string.downloaded);
            // The count is passed twice, once to choose the plural form and once as the format
            // argument, so a count of 3 picks the plural form and fills in 3.
            description.setText(view.getResources().getQuantityString(R.plurals.hub_downloaded_books, count, count));
            background.setImageResource(R.drawable.books_placeholder);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClick();
                }
            });
        } else {
            // Cards are reused, so the click is cleared here; otherwise an unknown item would keep
            // the click of the banner bound to this card before.
            view.setOnClickListener(null);
        }
    }

    /**
     * Asks for the location permission once more; the hub reads the stored flag to tell a
     * permission never asked for from one the user refused for good.
     */
    public static void requestLocation(Context context) {
        // The view's context can be a chain of wrappers around the activity; each step goes one
        // wrapper down until an activity, or a context that is not a wrapper, is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Without an activity there is nothing to ask from, so no flag is saved and no permission
        // is asked.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // The flag is written before the request; apply writes asynchronously, and the key is
        // "Permission.Asked." followed by the permission's full name.
        activity.getApplicationContext().getSharedPreferences(AppConfig.productName, Context.MODE_PRIVATE).edit()
                .putBoolean("Permission.Asked." + Manifest.permission.ACCESS_FINE_LOCATION, true).apply();
        PermissionUtils.requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
