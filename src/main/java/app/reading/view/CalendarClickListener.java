/*
 * Handles a click on one calendar cell by writing its position into the calendar's shared state
 * and redrawing the table at the previous view type. The kind value chooses which end of the range
 * is written: 0 sets the start, and any other value sets the end.
 */
package app.reading.view;

import android.view.View;
import android.widget.TableLayout;

import com.evsanor.dravino.android.view.CalendarView;

/**
 * Stores the clicked position in the {@link CalendarView} state and returns to the previous view type.
 */
public final class CalendarClickListener implements View.OnClickListener {
    /**
     * 0 selects the start position; every other value selects the end position.
     */
    public final int kind;
    public final CalendarView calendar;
    public final int position;
    public final TableLayout table;
    public final CalendarView.ViewType viewType;

    public CalendarClickListener(CalendarView calendar, int position, TableLayout table, CalendarView.ViewType viewType, int kind) {
        this.kind = kind;
        this.calendar = calendar;
        this.position = position;
        this.table = table;
        this.viewType = viewType;
    }

    @Override
    public void onClick(View view) {
        // Both branches are identical except for the state field they write.
        switch (this.kind) {
            case 0: {
                CalendarView calendar = this.calendar;
                int i = position;
                TableLayout tableLayout = table;
                CalendarView.ViewType viewType = this.viewType;
                calendar.state.startPosition = i;
                // The state is written before the redraw, so the redraw already shows the new
                // position.
                calendar.updateTable(tableLayout, viewType.getPreviousViewType());
                return;
            }
            default: {
                CalendarView calendar2 = this.calendar;
                int i2 = position;
                TableLayout tableLayout2 = table;
                CalendarView.ViewType viewType2 = this.viewType;
                // Any kind other than 0 lands here, for example 1 or -1.
                calendar2.state.endPosition = i2;
                calendar2.updateTable(tableLayout2, viewType2.getPreviousViewType());
                return;
            }
        }
    }
}
