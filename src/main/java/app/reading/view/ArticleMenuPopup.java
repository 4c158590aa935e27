/*
 * A PickerDialog for the article text menu that hands each item click straight to the supplied
 * listener.
 */
package app.reading.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evsanor.dravino.android.view.ArticleText;

/**
 * Text selection popup menu with custom OnItemClickListener support.
 */

public class ArticleMenuPopup extends PickerDialog {

    public ArticleMenuPopup(ArticleText article, Context context, String[] items) {
        super(context, items);
    }

    @Override
    public void notifyItemClick(AdapterView<?> parent, View view, int position, long id, AdapterView.OnItemClickListener listener) {
        // Nothing is intercepted here, so the listener sees the same position and id the list
        // reported.
        listener.onItemClick(parent, view, position, id);
    }
}
