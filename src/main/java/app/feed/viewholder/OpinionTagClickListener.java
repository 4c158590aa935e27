/*
 * Turns a tap on an opinion tag label into a search by passing the tag's JSON string value to the
 * flow listener as the new query.
 */
package app.feed.viewholder;

import android.view.View;

import com.google.gson.JsonElement;

import app.seltanix.ui.FlowListener;

public class OpinionTagClickListener implements View.OnClickListener {
    public final FlowListener listener;
    public final JsonElement label;

    public OpinionTagClickListener(OpinionViewHolder opinionViewHolder, FlowListener listener, JsonElement t) {
        this.listener = listener;
        label = t;
    }

    @Override
    public void onClick(View v) {
        listener.onQueryChanged(label.getAsString());
    }
}
