/*
 * Places the popup for PopupController instead of using framework drop-down placement. On large
 * screens it sits beside the anchor and is pushed up to stay on screen; otherwise it shows at the
 * root's top-left corner. It always shows host.popupWindow, which PopupController.onAttach sets to
 * this instance.
 */
package app.articles;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

import app.reading.view.LayoutUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class AnchoredPopupWindow extends PopupWindow {
    public final PopupController host;

    public AnchoredPopupWindow(PopupController host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public void showAsDropDown(View anchor) {
        PopupController controller = this.host;
        Objects.requireNonNull(controller);
        // A null anchor falls back to the host controller's view; if that is null too, nothing is
        // shown.
        if (anchor == null) {
            anchor = controller.getView();
        }

        if (anchor != null) {
            if (controller.isPopupMode()) {
                PopupWindow popupWindow = this.host.popupWindow;
                if (popupWindow != null) {
                    View root = anchor.getRootView();
                    Intrinsics.checkNotNullExpressionValue(root, "anchor.getRootView()");
                    Rect windowVisibleDisplayFrame = new Rect();
                    anchor.getGlobalVisibleRect(windowVisibleDisplayFrame);
                    Object screenHeight = LayoutUtils.getScreenSize().second;
                    Intrinsics.checkNotNullExpressionValue(screenHeight, "getScreenSize().second");
                    int availableScreenHeight = ((Number) screenHeight).intValue();
                    int displayFrameTop = windowVisibleDisplayFrame.top;
                    int displayFrameBottom = popupWindow.getHeight() + displayFrameTop;
                    int dy = 0;
                    // Shift up by the overflow: top 1500, popup height 800 and screen 2000 give
                    // bottom 2300 and dy -300, so y becomes 1200.
                    if (displayFrameBottom > availableScreenHeight) {
                        dy = -(displayFrameBottom - availableScreenHeight);
                    }

                    int popupOffset = -popupWindow.getWidth();
                    // Right-aligns the popup with the anchor unless that would start left of the
                    // screen, where x becomes the anchor's left edge: left 100, anchor 200 and
                    // popup 600 give 100 - 400 < 0, so x = 100.
                    int horizontalOffset = popupOffset + anchor.getWidth();
                    int displayFrameLeft = windowVisibleDisplayFrame.left;
                    popupWindow.showAtLocation(root, 0, (displayFrameLeft + horizontalOffset < 0 ? 0 : horizontalOffset) + windowVisibleDisplayFrame.left, windowVisibleDisplayFrame.top + dy);
                }
            } else {
                PopupWindow window = this.host.popupWindow;
                if (window != null) {
                    window.showAtLocation(anchor.getRootView(), 0, 0, 0);
                }
            }
        }

    }
}
