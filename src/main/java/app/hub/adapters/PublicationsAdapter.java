/*
 * Shows one row per id in the view model's cids, each row a header plus a section of newspapers
 * from that position's latest-issues LiveData. Binding attaches a header listener, a scroll
 * listener and a LiveData observer tied to the lifecycle owner. Recycling saves the row's scroll
 * state and detaches the scroll listener and the observer. Saved states are kept by position and
 * handed back to the section the next time that position is bound.
 */
package app.hub.adapters;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.view.PublicationsHeaderView;
import com.evsanor.dravino.android.publications.view.PublicationsSectionView;

import app.articles.BaseController;
import app.articles.ControllerLifecycleBridge;
import app.common.Resource;
import app.search.HubViewModel;
import app.search.SearchResultState;
import app.ui2.ResultObserver;

import java.util.ArrayList;
import java.util.List;

import viewutils.MainThreadHandler;

public final class PublicationsAdapter extends RecyclerView.Adapter<PublicationsIssuesViewHolder> {
    public final ControllerLifecycleBridge<BaseController> lifecycleOwner;
    public final OnSectionClickListener listener;
    /**
     * One slot per cid, sized from getCids() at construction. Its indices line up with adapter
     * positions only while the number of cids stays the same.
     */
    public final List<Parcelable> scrollStates;
    public final HubViewModel viewModel;

    public interface OnSectionClickListener {
        void onSectionClick(String str, String str2);
    }

    public PublicationsAdapter(HubViewModel hubViewModel, ControllerLifecycleBridge<BaseController> controllerLifecycleBridge, OnSectionClickListener onSectionClickListener) {
        this.viewModel = hubViewModel;
        this.lifecycleOwner = controllerLifecycleBridge;
        this.listener = onSectionClickListener;
        // Filling the list with nulls lets set() work at any position later. It also means a first
        // bind passes null as the saved state.
        int size = hubViewModel.getCids().size();
        ArrayList arrayList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            arrayList.add(null);
        }
        this.scrollStates = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.viewModel.getCids().size();
    }

    @Override
    public PublicationsIssuesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = MainThreadHandler.getLayoutInflater(viewGroup).inflate(R.layout.publications_issues_item, viewGroup, false);
        return new PublicationsIssuesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PublicationsIssuesViewHolder publicationsIssuesViewHolder, int i) {
        List list;
        PublicationsHeaderView headerView = publicationsIssuesViewHolder.headerView;
        PublicationsSectionView sectionView = publicationsIssuesViewHolder.sectionView;
        String str = this.viewModel.getCids().get(i);
        HubViewModel hubViewModel = this.viewModel;
        List<String> list2 = hubViewModel.titles;
        // titles must be set before any bind. A null list throws IllegalStateException instead of
        // binding a blank row.
        if (list2 != null) {
            String str2 = list2.get(i);
            LiveData<Resource<SearchResultState>> data = hubViewModel.getLatestIssuesLiveDataList().get(i);
            Resource<SearchResultState> d = data == null ? null : data.getValue();
            // A missing LiveData, value or data all end in a null list. In that case the method
            // returns without setting the header, filling the section or attaching an observer.
            if (d == null || d.getData() == null) {
                list = null;
            } else {
                list = d.getData().newspapers;
            }
            if (list != null) {
                int integer = headerView.getContext().getResources().getInteger(R.integer.publications_column_count);
                // The see-all link shows only when the list exceeds the column count plus one.
                // For example, with 3 columns it needs 5 or more newspapers.
                headerView.setHeader(str2, list.size() > integer + 1, false, false);
                headerView.setListener(new HeaderClickListener(this, str, str2));
                // Passes this position's saved scroll state, null if the row has not been recycled
                // yet, together with the filter mode of the repository.
                sectionView.showPublications(list, this.viewModel.thumbnailUrl, this.scrollStates.get(i), this.viewModel.repository.filter.mode);
                sectionView.setScrollListener(new SectionScrollListener(this, str));
                // The observer is tied to the lifecycle owner and pushes later results into this
                // section view. onViewRecycled removes it again.
                this.viewModel.getLatestIssuesLiveDataList().get(i).observe(this.lifecycleOwner, new ResultObserver(sectionView));
                return;
            }
            return;
        }
        throw new IllegalStateException("titles");
    }

    @Override
    public void onViewRecycled(PublicationsIssuesViewHolder publicationsIssuesViewHolder) {
        int adapterPosition = publicationsIssuesViewHolder.getAdapterPosition();
        PublicationsSectionView sectionView = publicationsIssuesViewHolder.sectionView;
        // The state is saved before the subscription and listener are cleared, so the next bind of
        // this position can pass it back.
        this.scrollStates.set(adapterPosition, sectionView.getRecyclerState());
        sectionView.subscription.clear();
        sectionView.setScrollListener(null);
        // Removes every observer this lifecycle owner has on that position's LiveData. This pairs
        // with the observe call made in onBindViewHolder.
        this.viewModel.getLatestIssuesLiveDataList().get(adapterPosition).removeObservers(this.lifecycleOwner);
    }
}
