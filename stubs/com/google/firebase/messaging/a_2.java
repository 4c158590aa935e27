// Stand-in for Firebase Messaging's broadcast processor internals (renamed): b guards the service connection; a(context, intent) hands a message to the app's messaging service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class a_2 {
    public static final Object b = new Object();

    private static final Executor executor = Executors.newSingleThreadExecutor();

    private a_2() {
    }

    /** Delivers the intent to the app's own messaging service; the task completes once it is handed over. */
    public static Task<Void> a(Context context, Intent intent) {
        return Tasks.call(executor, () -> {
            synchronized (b) {
                Intent delivery = new Intent(intent).setPackage(context.getPackageName());
                context.startService(delivery);
            }
            return null;
        });
    }
}
