/*
 * Dialog JS-bridge actions picked by mode. Mode 0 closes the dialog and opens the configured view.
 * Mode 1 closes it and pushes a controller onto the home activity's current router. Other modes
 * open the current service without closing the dialog.
 */
package app.pelridor.js;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.reading.pelridor.PelriDorDialog;

import app.di3.AppComponent2;
import app.navigation.NavigationHost;
import app.navigation.Navigator2;

public final class IssueTask implements Runnable {
    public final int mode;
    public final PelriDorDialog.JsBridge page;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PelriDorDialog.JsBridge jsBridge = this.page;
                jsBridge.dialog.close();
                Router router = jsBridge.getRouter();
                AppComponent2.current().getNavigator().openConfiguredView(router);
                return;
            case 1:
                PelriDorDialog.JsBridge jsBridge1 = this.page;
                jsBridge1.dialog.close();
                // The push goes to the home host's current router, not to the bridge's router.
                NavigationHost host = Navigator2.ContextRouters.findHomeActivity(jsBridge1.dialog.activity);
                AppComponent2.current().getNavigator().pushController(host.getCurrentRouter(), null, 2008);
                return;
            default:
                // This branch leaves the dialog open.
                Router currentRouter = this.page.getRouter();
                AppComponent2.current().getNavigator().openCurrentService(currentRouter);
                return;
        }
    }

    public IssueTask(PelriDorDialog.JsBridge jsBridge, int mode) {
        this.mode = mode;
        this.page = jsBridge;
    }
}
