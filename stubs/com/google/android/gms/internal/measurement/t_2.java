// Stand-in for the measurement SDK's client task (renamed): work run on the client's executor; b is when it was made.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

import app.analytics.MenuSections;

public abstract class t_2 implements Runnable {
    public final MenuSections client;
    public final long b;
    public final boolean reportErrors;

    public t_2(MenuSections client, boolean reportErrors) {
        this.client = client;
        this.reportErrors = reportErrors;
        this.b = System.currentTimeMillis();
    }

    public abstract void a() throws RemoteException;

    @Override
    public void run() {
        try {
            a();
        } catch (Exception e) {
            if (reportErrors) {
                client.errors.add(e);
            }
        }
    }
}
