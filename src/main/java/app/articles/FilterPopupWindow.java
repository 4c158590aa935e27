/*
 * A focusable popup window that holds a downloaded-items filter panel in popup mode, 300 dp wide
 * and as tall as its content. Its dropdown position is worked out by hand from the anchor's
 * position on screen.
 */
package app.articles;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.mylibrary.DownloadedFilterPanelView;

import app.ui.UiUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FilterPopupWindow extends PopupWindow {
	public final DownloadedFilterPanelView panel;

	public FilterPopupWindow(Context context) {
		super(context);
		panel = new DownloadedFilterPanelView(context, null);
		panel.setIsPopup(true);
		setContentView(panel);
		setWidth(UiUtils.dpToPx(300));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup takes key and touch events, so pressing back or touching outside
		// dismisses it.
		setFocusable(true);
		setBackgroundDrawable(context.getDrawable(R.drawable.calendar_bg_dark));
		setElevation(UiUtils.dpToPx(10));
	}

	// Shows the popup below the anchor, with its right edge aligned to the anchor's right edge.
	@Override
	public void showAsDropDown(View anchor) {
		Intrinsics.checkNotNullParameter(anchor, "anchor");
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Example: if dpToPx(300) gives 900 and the anchor is at x=900 with a width of 120, then
		// offsetX = 900 - (900 - 120) = 120, so the popup spans 120 to 1020 and ends at the
		// anchor's right edge of 900 + 120.
		int offsetX = location[0] - (UiUtils.dpToPx(300) - anchor.getMeasuredWidth());
		int offsetY = location[1] + anchor.getMeasuredHeight();
		// With TOP | START gravity the offsets are taken from the window's top-start corner, so
		// they act as the screen coordinates computed above.
		showAtLocation(anchor, Gravity.TOP | Gravity.START, offsetX, offsetY);
	}

}
