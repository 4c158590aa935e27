package app.datepicker

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.PopupWindow
import com.bluelinelabs.conductor.Router
import com.evsanor.dravino.android.view.CalendarView
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

/**
 * A dropdown calendar of a publication's issue dates. The dates come in later (TaggedCallback
 * kind 15 fills calendar); a date picked goes to onDateSelected and closes the popup. What the
 * popup subscribed to is disposed when it closes.
 */
class DatePickerPopup(context: Context, val router: Router?, private val onDateSelected: (Date) -> Unit) :
    PopupWindow(context) {

    @JvmField val calendar = CalendarView(context, null)
    @JvmField val disposables = CompositeDisposable()

    init {
        contentView = calendar
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
        setOnDismissListener { disposables.clear() }
    }

    fun selectDate(date: Date) {
        onDateSelected(date)
        dismiss()
    }
}
