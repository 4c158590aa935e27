/*
 * Base for RecyclerView holders; each subclass fills its item view when bind is called.
 */
package app.reading.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind();
}
