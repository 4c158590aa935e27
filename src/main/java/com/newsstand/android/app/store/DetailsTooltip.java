package com.newsstand.android.app.store;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.localstore.LocalStoreDetailedListBase;
import com.evsanor.dravino.android.tooltips.ToolTipView;

import java.util.ArrayList;
import java.util.List;

import app.di.AppComponent;
import app.popup.PopupDialog;
import app.reading.view.LayoutUtils;

/**
 * The local store page's tip: it points at the filter panel, once, until it is dismissed.
 */
public class DetailsTooltip extends PopupDialog {
    public static final String KEY_FILTER = "localstore_details_filter_invisibility";

    public final LocalStoreDetailedListBase list;
    public ToolTipView tipsFilter;

    public DetailsTooltip(LocalStoreDetailedListBase list, Activity activity, View root) {
        super(activity, root);
        this.list = list;
    }

    /** Tips only while the page is on screen and its filter panel shows. */
    @Override
    public boolean canShow() {
        View panel = list.filterPanel.panelView;
        return list.isShown() && panel != null && panel.isShown() && super.canShow();
    }

    @Override
    public void fillContent(View view, List<String> items) {
        View panel = list.filterPanel.panelView;
        if (panel == null) {
            return;
        }
        if (tipsFilter == null) {
            tipsFilter = new ToolTipView(view.getContext(), null);
            ((ViewGroup) view).addView(tipsFilter, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        tipsFilter.getTextView().setText(R.string.tips_localstore_filter);
        tipsFilter.setVisibility(items.contains(KEY_FILTER) ? View.VISIBLE : View.GONE);

        Rect anchor = new Rect();
        Rect viewport = new Rect();
        LayoutUtils.computeVisibleFrame(panel, anchor, viewport);
        tipsFilter.show(new ArrayList<>(), anchor, viewport, new ToolTipView.Position[]{ToolTipView.Position.BottomEnd, ToolTipView.Position.Right});
    }

    @Override
    public void collectItems(List<String> items) {
        AppComponent.current().getBooksProvider().addPendingTips(items, new String[]{KEY_FILTER});
    }

    /** Shows the tip after the delay, in milliseconds, when it is still due. */
    public void showAfter(long delay) {
        refresh(delay);
    }

    /** Stops a pending show and closes the tip. */
    public void dismiss() {
        cancelRefresh();
        dialog.setOnDismissListener(null);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
