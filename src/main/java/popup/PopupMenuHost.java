package popup;

import androidx.appcompat.widget.Toolbar;

/**
 * A view with a menu toolbar that hands the toolbar to a listener, which puts it on its own view
 * (as ArticleView.setToolbar).
 */
public interface PopupMenuHost {

    interface Listener {
        /** Returns false when the listener has no view to take the toolbar. */
        boolean onPopupMenu(Toolbar toolbar);
    }
}
