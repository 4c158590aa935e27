/*
 * Wraps another Handler: each message is first passed straight to the wrapped handler's
 * handleMessage on this handler's thread, without being posted. A message whose what is 100006
 * then also removes the CreateOpinionView from the container.
 */
package opinion;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.evsanor.dravino.android.opinion.CreateOpinionView;

public class RemoveViewHandler extends Handler {

    public final ViewGroup container;
    public final CreateOpinionView view;
    public final Handler handler;

    public RemoveViewHandler(CreateOpinionView view, Handler handler, ViewGroup container) {
        this.view = view;
        this.handler = handler;
        this.container = container;
    }

    @Override
    public void handleMessage(Message msg) {
        handler.handleMessage(msg);
        if (msg.what == 100006) {
            container.removeView(view);
        }
        super.handleMessage(msg);
    }
}
