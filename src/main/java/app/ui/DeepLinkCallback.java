package app.ui;

import com.evsanor.dravino.android.MainActivity;

import app.common.IssueOrderHelper;
import logging.Logger2;

/**
 * One callback serves both as an error consumer and as a permission listener. The variant argument
 * is ignored.
 */
public final class DeepLinkCallback implements dm.e_2, IssueOrderHelper.ProcessingListener {
    public final mn.a_2 callback;

    public DeepLinkCallback(mn.a_2 callback, int variant) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        mn.a_2 callback = this.callback;
        Throwable throwable = (Throwable) obj;
        int placeholder = MainActivity.placeholderIndex;
        nn.h_2.e(callback, "$callback");
        // The error is logged and the callback still runs, so the flow continues after a failure.
        Logger2.error("readDeepLinkCommand", throwable);
        callback.invoke();
    }

    @Override
    public final void onProcessingDone(boolean granted) {
        mn.a_2 onPermissionGranted = this.callback;
        nn.h_2.e(onPermissionGranted, "$onPermissionGranted");
        // A refusal invokes nothing.
        if (granted) {
            onPermissionGranted.invoke();
        }
    }
}
