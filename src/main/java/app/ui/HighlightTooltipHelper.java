/*
 * Decides whether the highlight tip may appear over a newspaper page and where to place it.
 * canShow rejects the tip when tips are disabled, when the article view is visible or when the
 * page slider is expanded, and otherwise defers to PopupDialog. collectItems marks the tip pending
 * and finds the largest highlight rectangle on the current render view. It stores that rectangle
 * in the newspaper view's displayRect, and it removes the tip key from allowedTips when there is
 * no rectangle, no available document or no visible placement. fillContent shows the tooltip view
 * only when its key is in the list it receives.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;
import com.evsanor.dravino.android.newspaperview.PageOverlayLayer;
import com.evsanor.dravino.android.tooltips.ToolTipView;

import app.article.model.DocumentEvent;
import articleview.ArticleView;
import app.di3.AppComponent2;
import app.popup.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup that shows the highlight tip over the largest highlight rectangle of the newspaper page.
 */
public class HighlightTooltipHelper extends PopupDialog
{
    public final NewspaperView newspaperView;

    public HighlightTooltipHelper(NewspaperView newspaperView, Activity activity, View anchor)
    {
        super(activity, anchor);
        this.newspaperView = newspaperView;
    }

    @Override
    public boolean canShow()
    {
        if (!AppComponent2.current().getAppConfiguration().features.tipsEnabled)
        {
            // Process tips iff they are enabled in app configuration
            return false;
        }

        ArticleView articleView = newspaperView.pelriDorView;
        if (articleView != null && articleView.getVisibility() == View.VISIBLE)
        {
            // no tips while the smart flow view is shown
            return false;
        }

        // Tips are also suppressed while the page slider shows its thumbnails (expanded).
        if (newspaperView.pageSlider.state.expanded)
        {
            return false;
        }

        return super.canShow();
    }

    @Override
    public void fillContent(View anchor, List<String> strings)
    {
        ToolTipView view = (ToolTipView) contentView.findViewById(R.id.tipsHighlight);
        view.setVisibility(strings.contains("newspaper_view_highlight_invisibility") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void collectItems(List<String> allowedTips)
    {
        // Reset on each call so a rectangle from an earlier page cannot survive; the search below
        // only replaces it with larger candidates.
        newspaperView.displayRect = null;

        newspaperView.settings.addPendingTips(allowedTips, new String[]{"newspaper_view_highlight_invisibility"});

        if (allowedTips.contains("newspaper_view_highlight_invisibility"))
        {
            DocumentEvent index = newspaperView.issue.document;
            if (index != null && index.isAvailable())
            {

                BaseRenderView renderView = newspaperView.getCurrentRenderView();
                if (null != renderView)
                {
                    renderView.invalidate();
                    // Pick the largest highlight rectangle over all layers
                    for (PageOverlayLayer layer : renderView.getDisplayBox().getItems())
                    {
                        if (null != layer)
                        {
                            for (RectF overlay : layer.highlightRects)
                            {
                                // Compares areas: a 100x20 rectangle (2000) replaces a 40x40 one
                                // (1600). On equal areas the rectangle found first is kept.
                                if (null == newspaperView.displayRect ||
                                        newspaperView.displayRect.width() * newspaperView.displayRect.height() < overlay.width() * overlay.height())
                                {
                                    newspaperView.displayRect = overlay;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Covers the cases where the search was skipped. Removing a key that is not in the list
        // has no effect.
        if (newspaperView.displayRect == null || newspaperView.issue == null || newspaperView.issue.document == null
                || !newspaperView.issue.document.isAvailable())
        {
            allowedTips.remove("newspaper_view_highlight_invisibility");
        }

        if (allowedTips.contains("newspaper_view_highlight_invisibility"))
        {
            ToolTipView view = (ToolTipView) contentView.findViewById(R.id.tipsHighlight);
            view.getTextView().setMaxWidth(UiUtils.dpToPx(300));
            view.getTextView().setText(newspaperView.getString(R.string.tips_newspaperview_highlight)
                    + "\n" + newspaperView.getString(R.string.tips_newspaperview_long_tap));

            int top = newspaperView.getResources().getDimensionPixelOffset(com.facebook.R.dimen.abc_action_bar_default_height_material);
            // The viewport starts 5dp above the action-bar height and spans the window container.
            // Example: with a 112px action bar at density 2, the top is 102, and in full-screen
            // mode the bottom rises by 50px.
            Rect viewport = new Rect(0, (int) (top - 5 * UiUtils.density),
                    newspaperView.windowContainer.getWidth(), newspaperView.windowContainer.getHeight());

            if (newspaperView.isFullScreenEnabled())
            {
                viewport.bottom -= 25 * UiUtils.density;
            }

            List<Rect> excessRects = new ArrayList<Rect>();
            if (newspaperView.displayRect != null)
            {
                // The float rectangle is truncated to ints, so a left edge of 10.7 becomes 10.
                Rect target = new Rect((int) newspaperView.displayRect.left, (int) newspaperView.displayRect.top,
                        (int) newspaperView.displayRect.right, (int) newspaperView.displayRect.bottom);
                view.positionAround(excessRects, target, viewport, ToolTipView.Placement.values());
            }

            if (view.getVisibility() != View.VISIBLE)
            {
                // If the tip is not visible then remove it from the allowed strings
                allowedTips.remove("newspaper_view_highlight_invisibility");
            }
        }
    }
}
