/*
 * Runnable that sets the root's title text and shows a dropdown arrow beside it only under certain
 * layout conditions. It then notifies the root's listener, if one is set.
 */
package com.evsanor.dravino.android.reading.pelridor;

import com.evsanor.dravino.android.china.R;

import app.ui.UiUtils;

public class TitleUpdateRunnable implements Runnable {
    public final ArticleHtmlWebViewRoot root;
    public final String title;
    public final boolean showDropdownArrow;

    public TitleUpdateRunnable(ArticleHtmlWebViewRoot root, String title, boolean showDropdownArrow) {
        this.root = root;
        this.title = title;
        this.showDropdownArrow = showDropdownArrow;
    }

    @Override
    public void run() {
        root.titleView.setText(title);
        // The arrow appears only when it is requested, the device is in portrait, and the root is
        // narrower than 800dp in pixels; otherwise the end drawable is cleared.
        if (showDropdownArrow && UiUtils.isPortrait(root.getContext()) && root.getWidth() < UiUtils.dpToPx(800)) {
            root.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    root.getResources().getDrawable(R.drawable.ic_dropdown_arrow_semi),
                    null);
        } else {
            root.titleView.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    null,
                    null);
        }
        if (root.listener != null) {
            // The listener receives the requested flag, not whether the arrow was actually drawn.
            root.listener.onTitleChanged(title, showDropdownArrow);
        }
    }
}
