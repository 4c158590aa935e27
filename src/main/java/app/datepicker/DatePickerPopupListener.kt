package app.datepicker

import app.stories.ArticlePresenter
import com.evsanor.dravino.android.view.CalendarView
import java.util.Date

/** The picker's calendar listener: the date picked becomes the chosen date and is handed on. */
class DatePickerPopupListener(private val popup: DatePickerPopup, private val presenter: ArticlePresenter) :
    CalendarView.Listener {

    override fun onDateSelected(date: Date) {
        presenter.date = date
        popup.selectDate(date)
    }
}
