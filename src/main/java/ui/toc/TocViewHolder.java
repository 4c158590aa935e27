/*
 * Finds a row's title and pages views once when the holder is created; either may be null if the
 * layout lacks it.
 */
package ui.toc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appboy.R;

public final class TocViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;

    public final TextView titleView = itemView.findViewById(R.id.title);
    public final TextView pagesView = itemView.findViewById(com.evsanor.dravino.android.china.R.id.pages);

    public TocViewHolder(View view) {
        super(view);
    }
}
