package hd;

import android.view.View;

/** Posted when a button of the reader's navigation panel is tapped: which action, and the button (anchor) it came from. */
public final class PageViewEvent {

    /** The panel's actions. */
    public enum Action {
        Bookmarks,
        Favorites,
        Font,
        FontDecrease,
        FontIncrease,
        More,
        PageMode,
        PageSlider,
        PageView,
        Radio,
        SetCurrentPage,
        Share,
        TextView,
        Title
    }

    public final Action action;
    public final View anchor;

    public PageViewEvent(Action action, View anchor) {
        this.action = action;
        this.anchor = anchor;
    }
}
