package b9;

import com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationPanel;

/**
 * The navigation panel a tablet reader puts in its side drawer, and whether the issue reads right
 * to left (the drawer then opens from the right).
 */
public final class PanelHolder {
    public final NewspaperViewNavigationPanel view;
    public final boolean rightToLeft;

    public PanelHolder(NewspaperViewNavigationPanel view, boolean rightToLeft) {
        this.view = view;
        this.rightToLeft = rightToLeft;
    }
}
