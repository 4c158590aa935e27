/*
 * Adapts one Kotlin no-argument callback to two interfaces. As an RxJava error consumer, it logs
 * the throwable under "readDeepLinkCommand" and then still invokes the callback. As a processing
 * listener, it invokes the callback only when processing reports granted. The constructor's
 * variant argument is not stored.
 */
package app.ui;

import com.evsanor.dravino.android.MainActivity;

import app.common.IssueOrderHelper;
import logging.Logger2;

public final class DeepLinkCallback implements io.reactivex.functions.Consumer, IssueOrderHelper.ProcessingListener {
    public final kotlin.jvm.functions.Function0 callback;

    public DeepLinkCallback(kotlin.jvm.functions.Function0 callback, int variant) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        kotlin.jvm.functions.Function0 callback = this.callback;
        Throwable throwable = (Throwable) obj;
        int placeholder = MainActivity.placeholderIndex;
        nn.h_2.e(callback, "$callback");
        Logger2.error("readDeepLinkCommand", throwable);
        // Invoked even after the error, so the caller's continuation runs whether or not reading
        // the deep link succeeded.
        callback.invoke();
    }

    @Override
    public final void onProcessingDone(boolean granted) {
        kotlin.jvm.functions.Function0 onPermissionGranted = this.callback;
        nn.h_2.e(onPermissionGranted, "$onPermissionGranted");
        if (granted) {
            onPermissionGranted.invoke();
        }
    }
}
