package consumers;

import com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationPanel;

import app.common.Resource;
import io.reactivex.functions.Consumer;

/**
 * Puts the publication's latest issues, as they load, into the navigation panel's calendar.
 */
public final class CalendarIssuesConsumer implements Consumer<Object> {
    public final NewspaperViewNavigationPanel panel;

    public CalendarIssuesConsumer(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void accept(Object resource) {
        NewspaperViewNavigationPanel.updateCalendarData(panel, (Resource) resource);
    }
}
