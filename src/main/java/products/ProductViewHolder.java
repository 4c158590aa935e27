/*
 * Binds one of two row layouts to a common set of fields, chosen by the mode passed in.
 */
package products;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

public class ProductViewHolder {
    public View rootView;
    public TextView titleView;
    public TextView descriptionView;
    /**
     * Object because mode 1 stores a plain View here where other modes store a TextView; the same
     * holds for secondaryView, which gets an ImageView in mode 1.
     */
    public Object priceView;
    public ImageView logoView;
    public Object secondaryView;

    public ProductViewHolder(View root, int i) {
        // any mode but 1 binds the product layout
        if (i != 1) {
            this.rootView = root;
            this.titleView = (TextView) root.findViewById(R.id.product_title);
            this.descriptionView = (TextView) root.findViewById(R.id.product_description);
            this.secondaryView = (TextView) root.findViewById(R.id.product_description2);
            this.priceView = (TextView) root.findViewById(R.id.product_price);
            this.logoView = (ImageView) root.findViewById(R.id.product_logo);
            return;
        }
        // Mode 1 fills the fields from a different layout: the count view goes into description
        // and the right image's parent into price, and both are hidden when present.
        this.rootView = root;
        this.logoView = (ImageView) root.findViewById(com.facebook.R.id.image);
        this.titleView = (TextView) root.findViewById(com.appboy.R.id.title);
        TextView textView = (TextView) root.findViewById(R.id.count);
        this.descriptionView = textView;
        if (textView != null) {
            textView.setVisibility(8);
        }
        this.secondaryView = (ImageView) root.findViewById(R.id.imageRight);
        View findViewById = root.findViewById(R.id.imageRightParent);
        this.priceView = findViewById;
        if (findViewById != null) {
            findViewById.setVisibility(8);
        }
    }
}
