/*
 * On click, takes the CreateOpinionView out of its container, then sends the handler an empty
 * message with what 100007. The message is delivered through the handler's queue, so it arrives
 * after the removal has already happened.
 */
package opinion;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.dravino.android.opinion.CreateOpinionView;

public class RemoveViewClickListener implements View.OnClickListener {
    public final CreateOpinionView view;
    public final ViewGroup container;
    public final Handler handler;

    public RemoveViewClickListener(CreateOpinionView view, ViewGroup linearLayout, Handler handler) {
        this.view = view;
        this.container = linearLayout;
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        container.removeView(view);
        handler.sendEmptyMessage(100007);
    }

}
