// Stand-in for a measurement client task (renamed): answers 0 the current screen's class, 1 its name.
package app.analytics;

public final class LookupTask extends com.google.android.gms.internal.measurement.t_2 {
    public final ResultHolder holder;
    public final int kind;

    public LookupTask(MenuSections client, ResultHolder holder, int kind) {
        super(client, true);
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void a() {
        synchronized (client) {
            holder.set(ResultHolder.of(kind == 0 ? client.screenClass : client.screenName));
        }
    }
}
