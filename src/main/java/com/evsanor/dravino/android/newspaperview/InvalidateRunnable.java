/*
 * Action that asks the render task's view to redraw through postInvalidate, which queues the
 * invalidation and may run off the UI thread.
 */
package com.evsanor.dravino.android.newspaperview;

public class InvalidateRunnable implements io.reactivex.functions.Action {
    public final BaseRenderView.RenderTask owner;

    public InvalidateRunnable(BaseRenderView.RenderTask renderTask) {
        this.owner = renderTask;
    }

    @Override
    public void run() throws Exception {
        this.owner.renderView.postInvalidate();
    }
}
