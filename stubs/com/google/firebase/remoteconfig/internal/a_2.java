// Stand-in for Firebase Remote Config's cache of one set of values (renamed), kept in memory beside the file it names.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

import app.tasks.FileStore;

public class a_2 {
    public final Executor a;
    public final FileStore b;
    public Task<b_2> c;

    public a_2(Executor executor, FileStore store) {
        this.a = executor;
        this.b = store;
    }

    // Stores the values.
    public synchronized Task<b_2> c(b_2 container) {
        c = Tasks.forResult(container);
        return c;
    }

    public synchronized b_2 get() {
        return c != null && c.isSuccessful() ? c.getResult() : null;
    }
}
