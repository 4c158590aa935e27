package app.hub.adapters;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;

import java.util.ArrayList;
import java.util.List;

import publications.remote.PublicationRepository.SortingOrder;

/**
 * A row of the publication search results: a thumbnail, the sorting header or the loading cell.
 * sortingItems are the orders the sorting header offers, in the order the spinner shows them.
 */
public class SearchHolder extends RecyclerView.ViewHolder {

    /** One entry of the sorting spinner: its label and the order it picks. */
    public static final class SortingItem {
        public final String label;
        public final SortingOrder sortOrder;

        public SortingItem(String label, SortingOrder sortOrder) {
            this.label = label;
            this.sortOrder = sortOrder;
        }

        @Override
        public String toString() {
            // The spinner's ArrayAdapter shows this text.
            return label;
        }
    }

    public final List<SortingItem> sortingItems = new ArrayList<>();

    public SearchHolder(@NonNull View itemView) {
        super(itemView);
        Context context = itemView.getContext();
        sortingItems.add(new SortingItem(context.getString(R.string.most_relevant), SortingOrder.Relevance));
        sortingItems.add(new SortingItem(context.getString(R.string.sort_alphabet), SortingOrder.Alphabet));
        sortingItems.add(new SortingItem(context.getString(R.string.most_recently_published), SortingOrder.PublishingDate));
    }
}
