/*
 * Popup that places PelriDor tips over the article web view. collectItems gathers pending tip keys
 * and drops each key whose condition fails. fillContent shows a tip view only when its key is in
 * the list it receives, and places it inside a region that starts just below the action bar. Both
 * methods read root.controller and root.tooltipRects, which the root holds as shared state.
 */
package com.evsanor.dravino.android.reading.pelridor;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.facebook.R;
import com.evsanor.dravino.android.tooltips.ToolTipView;

import app.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

import app.di3.AppComponent2;

import app.popup.PopupDialog;

/**
 * Popup for PelriDor tips. It shows only while the root has a controller and is visible.
 */
public class PelriDorTooltips extends PopupDialog {
    public final ArticleHtmlWebViewRoot root;

    public PelriDorTooltips(ArticleHtmlWebViewRoot root, Activity activity, View anchorView) {
        super(activity, anchorView);
        this.root = root;
    }

    @Override
    public boolean canShow() {
        if (root.controller == null) {
            return false;
        }
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        return super.canShow();
    }

    @Override
    public void fillContent(View contentView, List<String> toRemove) {
        List<Rect> exclude = new ArrayList<>();
        // Top edge of the tip region is the action bar height less 5dp; for example, a 112px bar
        // at density 2 gives 112 - 10 = 102.
        final int actionBarBottom = (int) (root.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) - (5.f * UiUtils.density));
        final ToolTipView expandGesture = (ToolTipView) contentView.findViewById(com.evsanor.dravino.android.china.R.id.tipsExpandGesture);
        final ToolTipView actionMenu = (ToolTipView)contentView.findViewById(com.evsanor.dravino.android.china.R.id.tipsActionMenu);

        actionMenu.getTextView().setText(com.evsanor.dravino.android.china.R.string.tips_sf_action_menu);
        // Each tip is VISIBLE only when its key is present in toRemove, and GONE otherwise.
        actionMenu.setVisibility(toRemove.contains("pelridor_action_menu_invisibility") ? View.VISIBLE : View.GONE);

        expandGesture.getTextView().setText(com.evsanor.dravino.android.china.R.string.tips_sf_expand_gestures);
        expandGesture.setVisibility(toRemove.contains("pelridor_expand_gestures_invisibility") ? View.VISIBLE : View.GONE);

        final int width = UiUtils.getRealDisplaySize(root.getContext()).x;
        final int bottomBar = root.getHeight();
        // Bottom edge is the action bar height plus the root's full height.
        final int bottomBarBottom = root.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) + bottomBar;

        // Region passed to showAt as bounds: the whole display width, from actionBarBottom down to
        // bottomBarBottom.
        Rect topBar = new Rect(0, actionBarBottom, width, bottomBarBottom);
        // The anchor sits 5dp in from the right display edge; at width 1080 and density 2 its left
        // is 1070.
        int actionMenuAnchorLeft = (int) (width - (5f * UiUtils.density));
        Rect actionMenuAnchorRect = new Rect(actionMenuAnchorLeft, actionBarBottom, 0, 0);

        // Right and bottom are set equal to left and top, so the anchor is a zero-size point.
        actionMenuAnchorRect.right = actionMenuAnchorRect.left;
        actionMenuAnchorRect.bottom = actionMenuAnchorRect.top;

        // A 120dp square in the lower left corner of the region is excluded; at density 2 it spans
        // 240px up from topBar.bottom and 240px right from x 0.
        exclude.add(new Rect(0, (int) (topBar.bottom - (120f * UiUtils.density)), (int) (120f * UiUtils.density), topBar.bottom));
        actionMenu.showAt(exclude, actionMenuAnchorRect, topBar, ToolTipView.Placement.values());

        // Both offsets are zero, so the shifts below leave the rects as they were.
        final int overscrollLeft = 0;
        final int overscrollRight = 0;

        // The rects are changed in place, so root.tooltipRects keeps any shifted values.
        for (Rect articleRect: root.tooltipRects.expandRects) {
            articleRect.left += overscrollLeft;
            articleRect.right += overscrollRight;
            // A rect that overhangs the right display edge moves left by the overhang and keeps
            // its width; right 1100 with width 1080 shifts both edges left by 20.
            if (articleRect.right > width) {
                int offset = articleRect.right - width;
                articleRect.left -= offset;
                articleRect.right -= offset;
            }
            // Only end-aligned placements above or below the rect are offered.
            expandGesture.showAt(exclude, articleRect, topBar, new ToolTipView.Placement[] {
                    ToolTipView.Placement.TopEnd, ToolTipView.Placement.BottomEnd
            });
            // The loop stops at the first rect after which the tip view is visible.
            if (expandGesture.getVisibility() == View.VISIBLE) {
                break;
            }
        }
    }

    @Override
    public void collectItems(List<String> items) {
        // Without a controller nothing is added, so items stay as they were passed in.
        if (root.controller == null) {
            return;
        }
        // Pending tip keys are added using the controller's hidden feature keys; the checks below
        // then prune that list.
        AppComponent2.current().getBooksProvider().addPendingTips(items, ArticleHtmlController.hiddenFeatureKeys);
        // Each tip key below is removed when its condition fails: page not loaded, not in
        // PelriDor view, no bookmark rects, or no expand rects.
        if (!root.controller.pageLoaded) {
            items.remove("pelridor_action_menu_invisibility");
        }
        if (root.controller.currentView != ArticleHtmlController.ViewMode.PelriDor) {
            items.remove("pelridor_switch_pageview_invisibility");
        }
        if (root.tooltipRects.bookmarkRects.isEmpty()) {
            items.remove("pelridor_bookmark_invisibility");
        }
        if (root.tooltipRects.expandRects.isEmpty()) {
            items.remove("pelridor_expand_gestures_invisibility");
        }
    }
}
