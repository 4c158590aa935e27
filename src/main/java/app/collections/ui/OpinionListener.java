/*
 * Opinion dialog callback that posts a saved Opinion to the Handler as message 200007, with the
 * opinion as the message object. Cancelling sends nothing.
 */
package app.collections.ui;

import android.os.Handler;

import com.evsanor.dravino.android.opinion.OpinionDialog;

import opinion.Opinion;

public class OpinionListener implements OpinionDialog.Callback {

    public final Handler handler;

    public OpinionListener(CommentAdapter.CommentHolder holder, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onOpinionSaved(Opinion opinion) {
        handler.sendMessage(handler.obtainMessage(200007, opinion));
    }

    @Override
    public void onOpinionCancelled() {

    }
}
