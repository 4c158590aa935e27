/*
 * Supplies the help popup for the hot spot map. collectItems adds the two tip keys this screen
 * uses, and fillContent writes their texts into the popup's tool tip views. The keys are added
 * only while a network connection is reported, so offline the list stays as it was given.
 */
package cyvevan;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.tooltips.ToolTipView;

import app.common.NetworkUtils;

import app.popup.PopupDialog;

import app.di3.AppComponent2;

import java.util.List;

import nn.Intrinsics;

public final class HotSpotTipsPresenter extends PopupDialog {
    public HotSpotTipsPresenter(Activity activity, View view) {
        super(activity, view);
    }

    @Override // app.popup.PopupDialog
    public void fillContent(View view, List<String> list) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(list, "tips");
        ToolTipView generalTip = (ToolTipView) view.findViewById(R.id.tipsGeneral);
        ToolTipView listHeaderTip = (ToolTipView) view.findViewById(R.id.tipsListHeader);
        TextView listHeaderText = null;
        // Each tool tip view and its text view may be missing, and a missing one is skipped. The
        // general tip's format string gets the app name inserted.
        TextView generalText = generalTip == null ? null : generalTip.getTextView();
        if (generalText != null) {
            generalText.setText(AppComponent2.current().appContext.getString(R.string.hotspots_general, AppComponent2.current().appContext.getString(R.string.app_name)));
        }
        if (listHeaderTip != null) {
            listHeaderText = listHeaderTip.getTextView();
        }
        if (listHeaderText != null) {
            listHeaderText.setText(R.string.hotspots_listheader);
        }
    }

    @Override // app.popup.PopupDialog
    public void collectItems(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "tips");
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        AppComponent2.current().getBooksProvider().addPendingTips(list, new String[]{"hotspot_map_general", "hotspot_map_list_header"});
    }
}
