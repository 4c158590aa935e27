/*
 * A single Consumer type serves every subscription the controller opens; eventType, fixed at
 * construction, picks how the incoming object is cast and which controller method runs. Codes 0 to
 * 2 come from the event bus and all call refresh, code 3 receives the subscription state loaded by
 * refresh, and any other code, 4 from the constructor, handles the hotspot manager's Pair. An
 * object of the wrong type for its code fails the cast with ClassCastException.
 */
package autotranslate2;

import android.util.Pair;

import app.common.SubscriptionState;
import app.events.ServiceAddedEvent;
import app.events.SubscriptionEvent;
import nn.Intrinsics;
import app.feed2.HotspotManager;

public final class EventDispatcher implements io.reactivex.functions.Consumer {
    /**
     * The controller uses codes 0 to 4; any value other than 0 to 3 takes the default branch.
     */
    public final int eventType;
    public final AutoTranslateController owner;

    public EventDispatcher(AutoTranslateController autoTranslateController, int i) {
        this.eventType = i;
        this.owner = autoTranslateController;
    }

    @Override
    public final void accept(Object obj) {
        switch (eventType) {
            case 0: {
                AutoTranslateController autoTranslateController = this.owner;
                SubscriptionEvent subscriptionEvent = (SubscriptionEvent) obj;
                Intrinsics.e(autoTranslateController, "this$0");
                autoTranslateController.refresh();
                return;
            }

            case 1: {
                AutoTranslateController autoTranslateController = this.owner;
                ServiceAddedEvent serviceAddedEvent = (ServiceAddedEvent) obj;
                Intrinsics.e(autoTranslateController, "this$0");
                autoTranslateController.refresh();
                return;
            }

            case 2: {
                AutoTranslateController autoTranslateController = this.owner;
                AutoTranslationSettingsChangedEvent settingsChangedEvent = (AutoTranslationSettingsChangedEvent) obj;
                Intrinsics.e(autoTranslateController, "this$0");
                autoTranslateController.refresh();
                return;
            }

            case 3: {
                AutoTranslateController autoTranslateController = this.owner;
                SubscriptionState subscriptionState = (SubscriptionState) obj;
                Intrinsics.e(autoTranslateController, "this$0");
                // A null state leaves availability unchanged instead of being treated as no
                // subscription.
                if (subscriptionState != null) {
                    autoTranslateController.updateAvailability();
                    return;
                }
                return;
            }

            default: {
                AutoTranslateController autoTranslateController = this.owner;
                // Only the cast is performed; the pair's contents are not read.
                Pair pair = (Pair) obj;
                Intrinsics.e(autoTranslateController, "this$0");
                // With an active mirovik, availability does not depend on the subscription, so it
                // is recomputed directly; otherwise refresh may load the subscription first.
                if (autoTranslateController.mirovikController.currentInfo.isPrimarySponsor()) {
                    autoTranslateController.updateAvailability();
                    return;
                } else {
                    autoTranslateController.refresh();
                    return;
                }
            }
        }
    }
}
