/*
 * Lists opinions in two sections, the user's own and then related ones, with a header row before
 * each non-empty section. setData flattens both into items, where null marks a header;
 * getItemCount and getItemViewType derive the same layout from the section sizes, and
 * onBindViewHolder reads opinions from items by position. A click on a profile is posted to the
 * handler as message 100006, carrying the opinion.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.opinion.OpinionActions;

import app.di3.AppComponent2;
import app.opinions.OpinionsState;
import app.reading.view.RecyclableAdapter;
import opinion.Opinion;
import opinion.OpinionViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SuggestedOpinionsAdapter extends RecyclableAdapter {
    
    public OpinionsState suggestions;
    /**
     * Raw list where null marks a header row and every other entry is an Opinion.
     */
    public List items;
    public Handler handler;
    
    public SuggestedOpinionsAdapter(OpinionsState data, Handler handler) {
        setData(data);
        this.handler = handler;
    }
    
    public void setData(OpinionsState data) {
        this.suggestions = data;
        this.items = new ArrayList<>();
        if (this.suggestions.hasMyOpinions()) {
            this.items.add(null);
        }

        this.items.addAll(this.suggestions.myOpinions);

        if (this.suggestions.relatedOpinions.size() > 0) {
            this.items.add(null);
        }
        this.items.addAll(this.suggestions.relatedOpinions);
        
    }
    
    @Override
    public int getItemCount() {
        int variableHeadrs = 0;
        if (this.suggestions.hasMyOpinions()) {
            variableHeadrs++;
        }
        if (suggestions.relatedOpinions.size() > 0) {
            variableHeadrs++;
        }
        // Matches the size of items from setData for the same state, for example 2 own and 3
        // related opinions give 2 + 2 + 3 = 7 rows.
        return variableHeadrs + suggestions.myOpinions.size() + suggestions.relatedOpinions.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a header, related or own; with 2 own opinions the second header
        // sits at position 3.
        if (position == 0 || (suggestions.hasMyOpinions() && position == 1 + suggestions.myOpinions.size())) {
            return 1;
        }
        return 0;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 1) {
            int text = R.string.my_opinions;
            // Only the header at position 0 reads as my opinions, and only when mine are present.
            // Any other header is the related one.
            if (position != 0 || !suggestions.hasMyOpinions()) {
                text = R.string.related_opinions;
            }
            ((HeaderViewHolder) holder).title.setText(AppComponent2.current().appContext.getString(text).toUpperCase());
        } else {
            final Opinion o = (Opinion) this.items.get(position);
            final OpinionViewHolder oh = (OpinionViewHolder) holder;
            oh.bind(o);
            // The divider shows only below another opinion, so the first opinion under each header
            // has none.
            oh.itemView.findViewById(R.id.divider).setVisibility(position != 0 && this.items.get(position - 1) != null ? View.VISIBLE : View.GONE);
            oh.itemView.findViewById(R.id.opinion_root_container).setVisibility(View.VISIBLE);
            OpinionActions.attach(oh, new OpinionActions.Listener() {
                @Override
                public void onUpdated() {
                    // Rebinds the same opinion so the row shows its updated state.
                    oh.bind(o);
                }
                
                @Override
                public void onProfileClicked(Opinion opinion) {
                    handler.sendMessage(handler.obtainMessage(100006, opinion));
                }
            });
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType != 1) {
            return new OpinionViewHolder(inflater.inflate(R.layout.add_opinion_item, parent, false));
        } else {
            return new HeaderViewHolder(inflater.inflate(R.layout.add_opinion_header, parent, false));
        }
    }
    
    @Override
    public String toString() {
        return " Adapter " + SuggestedOpinionsAdapter.class.getName() + " SuggestedOpinionsAdapter" +
                " Count " + getItemCount();
    }
    
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        
        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The title id comes from a different R class than the one the layouts are inflated
            // from.
            this.title = (TextView) itemView.findViewById(com.appboy.R.id.title);
        }
    }
}
