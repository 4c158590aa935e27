/*
 * Acts as a service-reachability listener that, on each list of services it receives, asks one
 * target to refresh. Type 0 refreshes the main activity's navigation bar, type 1 schedules a
 * hotspot refresh, and any other type refreshes the auto-translate controller. The delivered list
 * itself is never read.
 */
package app.ui;

import com.evsanor.dravino.android.MainActivity;

import com.evsanor.dravino.android.core.Service;

import java.util.List;

import app.common.ServiceReachabilityManager;
import app.feed2.HotspotManager;
import autotranslate2.AutoTranslateController;

public final class ListConsumer implements ServiceReachabilityManager.ServiceReachabilityListener {
    /**
     * Only 0 and 1 are matched explicitly; every other value, including the 2 set for
     * AutoTranslateController, falls to the default branch.
     */
    public final int taskType;
    public final Object target;

    public ListConsumer(MainActivity mainActivity) {
        this.taskType = 0;
        this.target = mainActivity;
    }

    public ListConsumer(HotspotManager hotspotManager) {
        this.taskType = 1;
        this.target = hotspotManager;
    }

    public ListConsumer(AutoTranslateController autoTranslateController) {
        this.taskType = 2;
        this.target = autoTranslateController;
    }

    @Override
    public final void accept(List<Service> obj) {
        switch (this.taskType) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.refreshNavigationBar();
                return;
            case 1:
                HotspotManager hotspotManager = (HotspotManager) this.target;
                hotspotManager.scheduleRefresh();
                return;
            default:
                // The cast here assumes the third constructor, since any unmatched taskType
                // reaches this branch.
                AutoTranslateController translateController = (AutoTranslateController) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(translateController, "this$0");
                translateController.refresh();
                return;
        }
    }
}
