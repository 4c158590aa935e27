package app.ui;

import com.evsanor.dravino.android.MainActivity;

import java.util.List;

import app.common.ServiceReachabilityManager;
import app.feed2.HotspotManager;
import autotranslate2.AutoTranslateController;

/**
 * The delivered list is never read; each case reacts only to a delivery arriving. taskType 2, and
 * any value other than 0 or 1, falls to the default AutoTranslateController branch.
 */
public final class ListConsumer implements ServiceReachabilityManager.ServiceReachabilityListener {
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
    public final void accept(Object obj) {
        switch (this.taskType) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                List list = (List) obj;
                int placeholder = MainActivity.placeholderIndex;
                nn.h_2.e(mainActivity, "this$0");
                // The navigation bar is rebuilt on every delivery, whatever the list holds.
                mainActivity.setupNavigationBar();
                return;
            case 1:
                HotspotManager hotspotManager = (HotspotManager) this.target;
                List hotspots = (List) obj;
                hotspotManager.scheduleRefresh();
                return;
            default:
                AutoTranslateController translateController = (AutoTranslateController) this.target;
                List list2 = (List) obj;
                nn.h_2.e(translateController, "this$0");
                translateController.loadServiceInfo();
                return;
        }
    }
}
