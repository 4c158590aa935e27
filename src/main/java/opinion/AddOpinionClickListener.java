/*
 * Empties the AddOpinionView's text on each click; the CreateOpinionView passed to the constructor
 * is not kept.
 */
package opinion;

import android.view.View;

import com.evsanor.dravino.android.opinion.CreateOpinionView;
import com.evsanor.dravino.android.reading.seltanix.comments.AddOpinionView;

public class AddOpinionClickListener implements View.OnClickListener {

    public final AddOpinionView addOpinionView;

    public AddOpinionClickListener(CreateOpinionView createView, AddOpinionView addOpinionView) {
        this.addOpinionView = addOpinionView;
    }

    @Override
    public void onClick(View v) {
        addOpinionView.setText("");
    }

}
