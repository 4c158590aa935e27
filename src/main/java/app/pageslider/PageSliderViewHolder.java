package app.pageslider;

import android.view.View;

/**
 * The holder of the sliders' page items.
 */
public class PageSliderViewHolder extends PageViewHolder {

    public PageSliderViewHolder(View itemView) {
        super(itemView);
    }
}
