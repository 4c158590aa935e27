/*
 * Implements SessionApi by handing each call to one MenuSections object. Posts, counts, lists and
 * maps are answered directly, and updates, fetches and named bundles are queued on its executor
 * without waiting. The value getters queue a task that holds a ResultHolder, then block the caller
 * for a bounded time waiting for its answer.
 */
package media.session;

import android.os.Bundle;

import api.SessionApi;

import app.analytics.FetchTask;
import app.analytics.LookupTask;
import app.analytics.MenuSections;
import app.analytics.NamedBundleTask;
import app.analytics.ResultHolder;
import app.analytics.UpdateTask;

import java.util.List;
import java.util.Map;
import java.util.Random;

public final class MediaSessionImpl implements SessionApi {
    public final MenuSections menuSections;

    public MediaSessionImpl(MenuSections menuSections) {
        this.menuSections = menuSections;
    }

    @Override
    public final void post(String str, String str2, Bundle bundle) {
        this.menuSections.post(str, str2, bundle, true, true, null);
    }

    @Override
    public final int getCount(String str) {
        return this.menuSections.getCount(str);
    }

    @Override
    public final void fetchFor(String str) {
        MenuSections menuSections = this.menuSections;
        // Queued and not awaited, so the fetch may still be running when this returns.
        menuSections.executor.execute(new FetchTask(menuSections, str));
    }

    @Override
    public final long nextId() {
        MenuSections menuSections = this.menuSections;
        ResultHolder holder = new ResultHolder();
        // FetchTask with mode 1 produces the id; modes 0 and 2 serve fetchValue and fetchExtra.
        menuSections.executor.execute(new FetchTask(menuSections, holder, 1));
        // A null from the wait, as when no answer arrives within the bound of 500, leads to the
        // fallback below.
        Long l = (Long) ResultHolder.cast(holder.awaitResult(500), Long.class);
        if (l != null) {
            return l.longValue();
        }
        // No answer in time: fall back to a random id made unique by the counter.
        return new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong() + ++menuSections.idCounter;
    }

    @Override
    public final void updateFor(String str) {
        MenuSections menuSections = this.menuSections;
        menuSections.executor.execute(new UpdateTask(menuSections, str));
    }

    @Override
    public final String lookupValue() {
        MenuSections menuSections = this.menuSections;
        ResultHolder holder = new ResultHolder();
        menuSections.executor.execute(new LookupTask(menuSections, holder, 1));
        // LookupTask mode 1 with the longer bound of 500; lookupQuick uses mode 0.
        return holder.awaitString(500);
    }

    @Override
    public final String fetchValue() {
        MenuSections menuSections = this.menuSections;
        ResultHolder holder = new ResultHolder();
        menuSections.executor.execute(new FetchTask(menuSections, holder, 0));
        return holder.awaitString(500);
    }

    @Override
    public final String lookupQuick() {
        MenuSections menuSections = this.menuSections;
        ResultHolder holder = new ResultHolder();
        menuSections.executor.execute(new LookupTask(menuSections, holder, 0));
        // Waits only 50, a tenth of the bound the other getters use, so this call returns sooner
        // when the answer is late.
        return holder.awaitString(50);
    }

    @Override
    public final List getList(String str, String str2) {
        return this.menuSections.getList(str, str2);
    }

    @Override
    public final Map getMap(String str, String str2, boolean z) {
        return this.menuSections.getMap(str, str2, z);
    }

    @Override
    public final void sendNamed(String str, String str2, Bundle bundle) {
        MenuSections menuSections = this.menuSections;
        // Sent through the executor, unlike post, which calls MenuSections directly on the
        // caller's thread.
        menuSections.executor.execute(new NamedBundleTask(menuSections, str, str2, bundle));
    }

    @Override
    public final void update(Bundle bundle) {
        MenuSections menuSections = this.menuSections;
        menuSections.executor.execute(new UpdateTask(menuSections, bundle));
    }

    @Override
    public final String fetchExtra() {
        MenuSections menuSections = this.menuSections;
        ResultHolder holder = new ResultHolder();
        menuSections.executor.execute(new FetchTask(menuSections, holder, 2));
        return holder.awaitString(500);
    }
}
