/*
 * A cancellable task that hands a service and a list of items to IssueRequestFactory.execute when
 * it runs.
 */
package app.library.download;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.net.IssueRequestFactory;

import app.common.TaskExecutor;

import java.util.List;

public class ServiceCollectionTask extends TaskExecutor.CancellableTask {
    public final Service service;
    public final List items;

    /**
     * The LibraryManager argument is not stored; only the name, service and items are kept.
     */
    public ServiceCollectionTask(LibraryManager accountsManager, String name, Service service, List items) {
        super(name);
        this.service = service;
        this.items = items;
    }

    @Override
    public void run() {
        try {
            IssueRequestFactory.execute(this.service, this.items);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
