package forms;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.w3c.dom.Element;

/**
 * One field of the registration or billing form, as configured in the registration config XML:
 * the key of the matching element in the account XML, and the value entered for it.
 */
public class ProductInfo {
    public final String key;
    public String text;

    /** The name of the view id the field is entered in (layout_id). */
    public final String layoutId;

    public ProductInfo(Element element) {
        this.key = element.getAttribute("key");
        this.layoutId = element.getAttribute("layout_id");
    }

    /**
     * Takes the value of a field entered by choice: the item selected in the field's spinner under
     * root (or the text of a text field).
     */
    public void bind(View root) {
        Context context = root.getContext();
        View view = root.findViewById(context.getResources().getIdentifier(layoutId, "id", context.getPackageName()));
        if (view instanceof Spinner) {
            Object selected = ((Spinner) view).getSelectedItem();
            text = selected != null ? selected.toString() : null;
        } else if (view instanceof TextView) {
            text = ((TextView) view).getText().toString();
        }
    }
}
