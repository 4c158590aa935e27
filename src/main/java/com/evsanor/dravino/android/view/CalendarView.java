/*
 * Lets the reader pick an issue date: a label shows selectedDate, two arrows step through the
 * sorted issue days, and a popup table shows days, months or years. Issue dates are kept as
 * yyyyMMdd keys, so a Date matches a day cell whatever its time of day. state holds the month,
 * year and ViewType the popup shows; ensurePopupContent builds the popup once, and updateTable
 * rebuilds its table from state on each update. setData only stores data: refresh must follow to
 * redraw the label and an open popup.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.reading.view.CalendarClickListener;
import app.ui.ClickHandler;
import app.viewholder.ClickAction;
import app.articledetails.ViewActionListener;
import publications.ui.ViewClickDispatcher;

/**
 * The issue date picker: a label with the selected issue date and arrows; tapping the label opens
 * a popup with a month of days (issue days can be picked), the months of a year or a range of
 * years. The listener hears the date picked.
 */
public class CalendarView extends LinearLayout {

    public interface Listener {
        void onDateSelected(Date date);

        /** True when the issue shown is the newest one; the next arrow is then off. */
        default boolean isLatestIssue() {
            return false;
        }
    }

    /** A listener that may also refuse dates. */
    public interface DateListener extends Listener {
        /**
         * It takes no date, so fillDays asks it once per day and a false answer greys every issue
         * day of the month alike.
         */
        boolean canSelect();
    }

    /** What the popup shows; the previous type is the finer one that a pick goes back to. */
    public enum ViewType {
        DAYS, MONTHS, YEARS;

        /**
         * YEARS goes back to MONTHS; MONTHS and DAYS both give DAYS, the finest type.
         */
        public ViewType getPreviousViewType() {
            return this == YEARS ? MONTHS : DAYS;
        }
    }

    /** The month (startPosition, 0-11) and year (endPosition) shown in the popup. */
    public static class State {
        /**
         * startPosition uses Calendar.MONTH numbering, so January is 0.
         */
        public int startPosition;
        public int endPosition;
        public ViewType viewType = ViewType.DAYS;
    }

    /**
     * Year pages start at multiples of 12 and show three years per row, four rows.
     */
    public static final int YEARS_SHOWN = 12;

    public final State state = new State();
    public final TextView anchor;
    public final View arrowsView;
    public final ImageView previousArrow;
    public final ImageView nextArrow;
    public final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    /** Month and year only, for publications that do not come out on set weekdays. */
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
    public boolean fullDate = true;
    /**
     * Keys use Locale.US so the digits are ASCII; the fixed-width yyyyMMdd strings sort in date
     * order, and two dates on one day share one key.
     */
    public final Set<String> issueDays = new HashSet<>();
    public final SimpleDateFormat dayKey = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public Listener listener;
    public Date selectedDate;
    /**
     * The day cell of selectedDate; fillDays resets it, and it stays null when the shown month
     * lacks that date.
     */
    public TextView selectedDay;
    public TextView selectedDateLabel;
    public boolean showSelectedDate = true;
    public View popupContent;
    public TextView popupTitle;
    public TableLayout table;
    public PopupWindow popupWindow;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout arrows = new LinearLayout(context);
        previousArrow = new ImageView(context);
        previousArrow.setImageResource(android.R.drawable.ic_media_previous);
        nextArrow = new ImageView(context);
        nextArrow.setImageResource(android.R.drawable.ic_media_next);
        anchor = new TextView(context);
        anchor.setGravity(Gravity.CENTER);
        anchor.setOnClickListener(new ClickHandler(true, this));
        selectedDateLabel = anchor;
        // Weight 1 gives the label the width the arrows leave.
        addView(anchor, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f));
        arrows.addView(previousArrow);
        arrows.addView(nextArrow);
        addView(arrows);
        arrowsView = arrows;
        previousArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepIssue(-1);
            }
        });
        nextArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepIssue(1);
            }
        });
        // The popup opens on the current month until setData gives a selected date.
        Calendar now = Calendar.getInstance();
        state.startPosition = now.get(Calendar.MONTH);
        state.endPosition = now.get(Calendar.YEAR);
    }

    public PopupWindow getPopup() {
        return popupWindow;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The selected issue date, the dates that have an issue, a title for the popup and whether
     * the label shows the selected date.
     */
    public void setData(Date selected, List<IssueDateInfo> dates, String title, boolean hideSelectedDate) {
        selectedDate = selected;
        issueDays.clear();
        // A null list leaves no issue days: every day cell is then faded and the arrows do
        // nothing.
        if (dates != null) {
            for (IssueDateInfo info : dates) {
                if (info != null && info.date != null) {
                    issueDays.add(dayKey.format(info.date));
                }
            }
        }
        showSelectedDate = !hideSelectedDate;
        // The title reaches the popup only if its content was already built.
        if (popupTitle != null) {
            popupTitle.setText(title);
        }
        // A null selected date keeps the month and year already in state.
        if (selected != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(selected);
            state.startPosition = calendar.get(Calendar.MONTH);
            state.endPosition = calendar.get(Calendar.YEAR);
        }
    }

    /**
     * True shows the day on the label (issues on set weekdays); false shows the month and year.
     */
    public void setFullDate(boolean fullDate) {
        this.fullDate = fullDate;
        refresh();
    }

    /** Shows the selected date on the label and redraws an open popup. */
    public void refresh() {
        // The label is empty when no date is set or it is hidden; otherwise fullDate picks the
        // medium date or the month and year.
        anchor.setText(selectedDate != null && showSelectedDate ? (fullDate ? dateFormat : monthFormat).format(selectedDate) : "");
        // The previous arrow is never disabled here; the next arrow is on when there is no
        // listener.
        nextArrow.setEnabled(listener == null || !listener.isLatestIssue());
        if (popupWindow != null && popupWindow.isShowing()) {
            // update keeps state.viewType, so the popup redraws at the zoom level it showed.
            update();
        }
    }

    /** Redraws the popup's table for the current view type. */
    public void update() {
        ensurePopupContent();
        updateTable(table, state.viewType);
    }

    public void ensurePopupContent() {
        // Built once; later calls reuse the same table and title.
        if (popupContent != null) {
            return;
        }
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(getContext());
        back.setImageResource(android.R.drawable.ic_media_previous);
        popupTitle = new TextView(getContext());
        popupTitle.setGravity(Gravity.CENTER);
        ImageView forward = new ImageView(getContext());
        forward.setImageResource(android.R.drawable.ic_media_next);
        header.addView(back);
        // Weight 1 lets the title fill the space between the two header arrows.
        header.addView(popupTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(forward);
        content.addView(header);
        table = new TableLayout(getContext());
        table.setStretchAllColumns(true);
        content.addView(table);
        back.setOnClickListener(new ClickAction(this, ViewType.DAYS));
        forward.setOnClickListener(new ViewActionListener(this, ViewType.DAYS));
        // A tap on a years page stays on YEARS.
        popupTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title zooms out: days to months to years.
                updateTable(table, state.viewType == ViewType.DAYS ? ViewType.MONTHS : ViewType.YEARS);
            }
        });
        popupContent = content;
    }

    /** Moves the popup by delta months (days view), years (months view) or pages of years. */
    public void showView(ViewType viewType, int delta) {
        // The step follows state.viewType, the type on screen, not the viewType argument.
        switch (state.viewType) {
            case DAYS:
                state.startPosition += delta;
                // Crossing a year end wraps to December or January: January 2024 with delta -1
                // gives startPosition -1, so 11 and 2023.
                if (state.startPosition < 0) {
                    state.startPosition = 11;
                    state.endPosition--;
                } else if (state.startPosition > 11) {
                    state.startPosition = 0;
                    state.endPosition++;
                }
                break;
            case MONTHS:
                state.endPosition += delta;
                break;
            default:
                // One page of years: from 2024, endPosition 2036 shows 2028 - 2039.
                state.endPosition += delta * YEARS_SHOWN;
                break;
        }
        update();
    }

    public void selectView(ViewType viewType, int delta) {
        showView(viewType, delta);
    }

    /** Fills table with the days of the shown month, the months of its year or years. */
    public void updateTable(TableLayout table, ViewType viewType) {
        if (table == null) {
            return;
        }
        // Stored before filling, so later steps and updates use the type now shown.
        state.viewType = viewType;
        // Rows are rebuilt on every call rather than reused.
        table.removeAllViews();
        switch (viewType) {
            case DAYS:
                fillDays(table);
                break;
            case MONTHS: {
                // Short month names in the default locale, three per row.
                String[] months = new DateFormatSymbols().getShortMonths();
                popupTitle.setText(String.valueOf(state.endPosition));
                TableRow row = null;
                for (int month = 0; month < 12; month++) {
                    if (month % 3 == 0) {
                        row = new TableRow(getContext());
                        table.addView(row);
                    }
                    TextView cell = cell(months[month]);
                    cell.setOnClickListener(new CalendarClickListener(this, month, table, viewType, 0));
                    row.addView(cell);
                }
                break;
            }
            default: {
                // The page starts at the multiple of 12 at or below the year: 2024 gives 2016 -
                // 2027.
                int first = state.endPosition - state.endPosition % YEARS_SHOWN;
                popupTitle.setText(first + " - " + (first + YEARS_SHOWN - 1));
                TableRow row = null;
                for (int i = 0; i < YEARS_SHOWN; i++) {
                    if (i % 3 == 0) {
                        row = new TableRow(getContext());
                        table.addView(row);
                    }
                    TextView cell = cell(String.valueOf(first + i));
                    cell.setOnClickListener(new CalendarClickListener(this, first + i, table, viewType, 1));
                    row.addView(cell);
                }
                break;
            }
        }
    }

    public void fillDays(TableLayout table) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so each day's Date is local midnight.
        calendar.clear();
        calendar.set(state.endPosition, state.startPosition, 1);
        popupTitle.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(calendar.getTime()));
        int firstDay = calendar.getFirstDayOfWeek();
        // Blank cells before the 1st: with Monday (2) first and the 1st on a Wednesday (4), (4 - 2
        // + 7) % 7 gives 2; a Sunday (1) 1st gives 6, the +7 keeping it non-negative.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // With no selection the key is null and no cell matches.
        String selectedKey = selectedDate != null ? dayKey.format(selectedDate) : null;
        selectedDay = null;
        TableRow row = new TableRow(getContext());
        table.addView(row);
        for (int i = 0; i < offset; i++) {
            row.addView(cell(""));
        }
        for (int day = 1; day <= days; day++) {
            // A new row starts at each seventh cell; day > 1 keeps an extra empty row from opening
            // when the 1st sits at offset 0. With offset 2, day 6 is cell 7 and opens row two.
            if ((offset + day - 1) % 7 == 0 && day > 1) {
                row = new TableRow(getContext());
                table.addView(row);
            }
            calendar.set(Calendar.DAY_OF_MONTH, day);
            Date date = calendar.getTime();
            String key = dayKey.format(date);
            TextView cell = cell(String.valueOf(day));
            // Each day cell carries its Date as tag.
            cell.setTag(date);
            TextViewCompat.setTextAppearance(cell, DateUtils.isToday(date.getTime())
                    ? R.style.CalendarTD_Current : R.style.CalendarTD_Enabled);
            boolean hasIssue = issueDays.contains(key);
            // Same answer for every day; computed inside the loop.
            boolean allowed = !(listener instanceof DateListener) || ((DateListener) listener).canSelect();
            if (hasIssue && allowed) {
                cell.setOnClickListener(new ViewClickDispatcher(this));
            } else {
                // Days without an issue, or refused ones, are faded to 0.35 and get no click
                // listener.
                cell.setAlpha(0.35f);
            }
            if (key.equals(selectedKey)) {
                cell.setSelected(true);
                // Applied after the today style, so the selected style wins when today is
                // selected.
                TextViewCompat.setTextAppearance(cell, R.style.CalendarTD_Selected);
                selectedDay = cell;
            }
            row.addView(cell);
        }
    }

    public TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        // 8dp of padding on every side of each cell.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        return cell;
    }

    /** The arrows beside the label pick the previous or next issue date. */
    public void stepIssue(int direction) {
        // The arrows do nothing until a date, issue days and a listener are set.
        if (selectedDate == null || issueDays.isEmpty() || listener == null) {
            return;
        }
        List<String> keys = new ArrayList<>(issueDays);
        // String order is date order for yyyyMMdd keys.
        java.util.Collections.sort(keys);
        // Index is -1 when the selected date is not an issue day; the arrows then do nothing.
        int index = keys.indexOf(dayKey.format(selectedDate));
        int target = index + direction;
        // With keys 20240101, 20240108, 20240115 and 20240108 selected, +1 gives 20240115; from
        // 20240115, +1 gives 3, past the end, and nothing changes.
        if (index < 0 || target < 0 || target >= keys.size()) {
            return;
        }
        try {
            // The keys come from dayKey.format, so they parse back, to local midnight.
            Date date = dayKey.parse(keys.get(target));
            selectedDate = date;
            // The label is redrawn before the listener hears the new date.
            refresh();
            listener.onDateSelected(date);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }
}
