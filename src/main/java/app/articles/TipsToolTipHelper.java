/*
 * Fills a popup of tooltips over an order screen. collectItems passes the tip keys to the books
 * provider, and fillContent then shows each tip only if its key is in items. The favorites tip
 * sits under the action bar on the right, and the ixnotor tip is anchored to the subscribe
 * checkbox. Both methods read the controller's presenter for favorites.
 */
package app.articles;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.R;
import com.evsanor.dravino.android.tooltips.ToolTipView;

import di.AppComponent;
import app.reading.view.LayoutUtils;
import app.popup.PopupDialog;
import app.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class TipsToolTipHelper extends PopupDialog {
    public final OrderFragment viewController;
    public TipsToolTipHelper(OrderFragment viewController, Activity activity, View root){
        super(activity, root);
        this.viewController = viewController;
    }

    @Override
    public void fillContent(View view, List<String> items) {
        View orderView = viewController.getView();
        // With no order view there is no anchor, so no tip is set up.
        if (orderView == null) return;
        // Action bar height less 5 dp: if the dimension is 112 px at density 2, top is 112 - 10 =
        // 102 px.
        int top = (int) (viewController.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) - UiUtils.density * 5);

        ToolTipView tipsFavorites = view.findViewById(com.evsanor.dravino.android.china.R.id.tipsFavorites);
        tipsFavorites.getTextView().setText(com.evsanor.dravino.android.china.R.string.tips_order_favorites_appear_first);
        // Needs both its key in items and existing favorites. collectItems adds the
        // favorites key only when there are favorites.
        tipsFavorites.setVisibility(items.contains("order_favorites_invisibility") && viewController.presenter.hasFavorites() ? View.VISIBLE : View.GONE);
        tipsFavorites.setArrowVisibility(false, true, false, false);
        ((LinearLayout.LayoutParams) tipsFavorites.container.getLayoutParams()).gravity = Gravity.RIGHT;
        ((RelativeLayout.LayoutParams) tipsFavorites.getLayoutParams()).topMargin = top;

        ToolTipView tipsIxnotor = view.findViewById(com.evsanor.dravino.android.china.R.id.tipsIxnotor);
        tipsIxnotor.getTextView().setText(com.evsanor.dravino.android.china.R.string.tips_order_ixnotor_download_when_available);
        tipsIxnotor.setVisibility(items.contains("order_ixnotor_invisibility") ? View.VISIBLE : View.GONE);

        // order view
        View subscribe = orderView.findViewById(com.evsanor.dravino.android.china.R.id.order_cb_subscribe);

        Rect frame_anchor = new Rect();
        Rect frame_v = new Rect();
        // Fills both rects from the subscribe view; they set the ixnotor tip's width and where it
        // is shown.
        LayoutUtils.computeVisibleFrame(subscribe, frame_anchor, frame_v);
        // On screens that are not large, the text is limited to 90% of the anchor width and three
        // lines; a 400 px anchor gives 360 px.
        if (!UiUtils.isLargeScreen()) {
            tipsIxnotor.getTextView().setWidth((int) (frame_anchor.width() * 0.9f));
            tipsIxnotor.getTextView().setMaxLines(3);
        }

        // Right is tried first and BottomEnd second.
        tipsIxnotor.show(new ArrayList<>(), frame_anchor, frame_v, new ToolTipView.Position[]{ToolTipView.Position.Right, ToolTipView.Position.BottomEnd});
    }


    @Override
    public void collectItems(List<String> items) {
        // Adds the ixnotor tip key to items through the books provider, and the favorites key
        // first when there are favorites, so a hidden favorites tip is not stored as shown.
        boolean favorites = viewController.presenter != null && viewController.presenter.hasFavorites();
        // A null presenter counts as no favorites, so only the ixnotor key is passed.
        AppComponent.current().getBooksProvider().addPendingTips(items, favorites
                ? new String[]{"order_favorites_invisibility", "order_ixnotor_invisibility"}
                : new String[]{"order_ixnotor_invisibility"});
    }
}
