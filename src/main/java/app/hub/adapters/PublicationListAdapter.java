package app.hub.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.view.PublicationListItemView;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;

/**
 * The list mode of a publications list: the grid adapter's items and settings, each cell a full
 * width row with title, date and download state.
 */
public final class PublicationListAdapter extends PublicationGridBaseAdapter {

    public PublicationListAdapter(@NonNull PublicationGridBaseAdapter adapter) {
        super(adapter.baseUrl, adapter.pageSize, false, adapter.subscription, adapter.filterMode, adapter.dataSource, adapter.clickHandler);
        showDate = adapter.showDate;
        showDownload = adapter.showDownload;
        submitList(adapter.getCurrentList());
    }

    @NonNull
    @Override
    public ThumbnailView createThumbnailView(@NonNull ViewGroup parent) {
        PublicationListItemView view = new PublicationListItemView(parent.getContext(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
