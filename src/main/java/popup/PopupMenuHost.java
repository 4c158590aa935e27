package popup;

import androidx.appcompat.widget.PopupMenu;

/**
 * A view that shows a popup menu and lets a listener fill it before it opens.
 */
public interface PopupMenuHost {

    interface Listener {
        /** Returns false when the menu should not open. */
        boolean onPopupMenu(PopupMenu popupMenu);
    }
}
