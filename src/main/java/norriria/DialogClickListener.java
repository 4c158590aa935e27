/*
 * Handles a button of the campaign screen's dialogs, with actionId naming the button and the
 * pressed index ignored: 0, 2 and 4 cancel the dialog and finish the fragment, 1 opens the system
 * wireless settings without either, 3 first opens contact us and 5 or any other id first opens the
 * hotspots screen, and both of those then cancel and finish as well.
 */
package norriria;

import android.content.DialogInterface;
import android.content.Intent;

import app.articles.BaseController;

import app.di3.AppComponent2;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int actionId;
    public final GiftedIssueCampaignFragment fragment;

    public DialogClickListener(GiftedIssueCampaignFragment giftedIssueCampaignFragment, int i) {
        this.actionId = i;
        this.fragment = giftedIssueCampaignFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (actionId) {
            // ResultConsumer uses 0 and 1 for the no-connection dialog, 2 and 3 for the
            // unexpected-error dialog, and 4 and 5 for the all-claimed dialog.
            case 0: {
                BaseController controller = fragment;
                dialogInterface.cancel();
                controller.finish();
                return;
            }
            case 1:
                fragment.getActivity().startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                return;
            case 2: {
                BaseController controller = fragment;
                dialogInterface.cancel();
                controller.finish();
                return;
            }
            case 3: {
                BaseController controller = fragment;
                // The contact screen is requested through the fragment's router before cancel and
                // finish run.
                AppComponent2.getInstance().getNavigationController().showContactUs(controller.getRouter(), 1);
                dialogInterface.cancel();
                controller.finish();
                return;
            }
            case 4: {
                BaseController controller = fragment;
                dialogInterface.cancel();
                controller.finish();
                return;
            }
            default: {
                BaseController controller = fragment;
                AppComponent2.getInstance().getNavigationController().openHotSpot(controller.getRouter(), null);
                dialogInterface.cancel();
                controller.finish();
                return;
            }
        }
    }
}
