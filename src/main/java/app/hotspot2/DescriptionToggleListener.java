/*
 * Click handler that shows or hides a row's expanded description text on each tap.
 */
package app.hotspot2;

import android.view.View;

public class DescriptionToggleListener implements View.OnClickListener {
    public final HotSpotAdapter.HotSpotViewHolder holder;

    public DescriptionToggleListener(HotSpotAdapter.HotSpotViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Flips between VISIBLE and GONE only. A container that is INVISIBLE counts as not
        // visible, so the first tap shows it.
        holder.descriptionTextContainer.setVisibility(holder.descriptionTextContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
