/*
 * Shows a row of round color swatches for one piece of book text and turns a tap into a highlight
 * event. The constructor builds one swatch per entry in HighlightColors.colors. The swatch equal
 * to the content's current color gets the selected icon and a stroked background. A swatch tap
 * stores an added, removed or changed event in pendingEvent and dismisses, and dismiss then hands
 * that event to the listener. A tap on the search text view skips this path and calls
 * onHighlightSelected directly.
 */
package app.reader.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight
import com.evsanor.dravino.android.publications.books.model.HighlightColor
import app.book.HighlightColors
import io.jalbetix.androidsdk.publication.Locator

/**
 * The listener is a nullable var because dismiss clears it after the first close.
 */
class HighlightColorPopup(
    context: Context,
    private val content: HighlightContent,
    private var listener: HighlightColorListener?
) : PopupWindow(context) {

    companion object {
        const val NO_ID = 0
    }

    private val colorContainer: LinearLayoutCompat

    /**
     * Maps each swatch color to its generated view id; the constructor fills it together with
     * selectedId.
     */
    private val colorIds = mutableMapOf<HighlightColor, Int>()
    /**
     * Id of the swatch that matches content.color, or -1 when the content has no color or no
     * palette entry equals it.
     */
    private var selectedId = -1

    /**
     * Event chosen by a swatch tap, held until dismiss delivers it; it stays null when the popup
     * closes any other way, so no highlight action is reported then.
     */
    private var pendingEvent: HighlightEvent? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.book_highlights_popup, null)

        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT

        // Focusable so the window takes input focus; the transparent background leaves only the
        // inflated layout visible.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        colorContainer = contentView.findViewById(R.id.color_container)

        contentView.apply {
            // Records the event before dismissing, because the overridden dismiss reads
            // pendingEvent right after closing the window.
            fun dismissPopup(highlightEvent: HighlightEvent) {
                pendingEvent = highlightEvent
                dismiss()
            }

            findViewById<View>(R.id.search_text_view).also { searchText ->
                searchText.setOnClickListener {
                    // This goes to the listener directly and pendingEvent stays null, so the
                    // dismiss that follows sends no highlight action.
                    listener?.onHighlightSelected(content.highlightId)
                    dismiss()
                }
            }

            with(colorContainer) {
                // Starts from an empty container and reset lookup state, so the row holds exactly
                // one swatch per palette entry.
                removeAllViews()
                colorIds.clear()
                selectedId = -1
                val resources = contentView.context.resources
                for (color in HighlightColors.colors) {
                    val colorView = ImageView(contentView.context).apply {
                        // Generated ids keep swatch ids unique in the view hierarchy, which
                        // colorIds and selectedId rely on.
                        id = View.generateViewId()
                        layoutParams = LinearLayoutCompat.LayoutParams(
                            resources.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_color_item_width),
                            resources.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_color_item_height)
                        ).apply {
                            // Equal start and end margins put twice this padding between
                            // neighboring swatches.
                            marginStart = resources.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_color_item_padding)
                            marginEnd = resources.getDimensionPixelOffset(R.dimen.book_reader_highlight_popup_color_item_padding)
                        }
                        // CENTER draws the selected icon at its own size in the middle of the oval
                        // background, without scaling it.
                        scaleType = ImageView.ScaleType.CENTER
                    }
                    // Example: with content.color yellow, the yellow swatch gets the icon and the
                    // stroked two-layer background and sets selectedId, while every other swatch
                    // gets a plain one-layer oval.
                    if (content.color != null) {
                        val isSelected = content.color == color
                        val icHighlightDrawable =
                            when {
                                isSelected -> ContextCompat.getDrawable(contentView.context, R.drawable.ic_highlight_selected)
                                else -> null
                            }
                        colorView.background = buildColorDrawable(content.color, color)
                        colorView.setImageDrawable(icHighlightDrawable)
                        if (isSelected) {
                            selectedId = colorView.id
                        }
                    } else {
                        // Passing null means no swatch can equal the selected color, so every
                        // swatch gets the plain oval.
                        colorView.background = buildColorDrawable(null, color)
                        colorView.setImageDrawable(null)
                    }
                    // Each tap builds a BookSingleHighlight from the content's id, text and range
                    // plus the tapped color; only the event type differs.
                    colorView.setOnClickListener {
                        // With no existing color, any tap creates a highlight.
                        if (content.color == null) {
                            dismissPopup(
                                HighlightEvent.HighlightAdded(
                                    BookSingleHighlight(
                                        id = content.highlightId,
                                        text = content.text,
                                        start = content.start,
                                        end = content.end,
                                        color = color
                                    )
                                )
                            )
                        } else {
                            // Tapping the current color removes the highlight; any other color
                            // recolors it.
                            when (color) {
                                content.color -> dismissPopup(
                                    HighlightEvent.HighlightRemoved(
                                        BookSingleHighlight(
                                            id = content.highlightId,
                                            text = content.text,
                                            start = content.start,
                                            end = content.end,
                                            color = color
                                        )
                                    )
                                )
                                else -> dismissPopup(
                                    HighlightEvent.HighlightChanged(
                                        BookSingleHighlight(
                                            id = content.highlightId,
                                            text = content.text,
                                            start = content.start,
                                            end = content.end,
                                            color = color
                                        )
                                    )
                                )
                            }
                        }
                    }
                    colorIds[color] = colorView.id
                    addView(colorView)
                }
            }
        }
    }

    /**
     * Returns a fill-and-stroke pair when color equals selectedColor and a single filled oval
     * otherwise; a null selectedColor always takes the single-layer path.
     */
    private fun buildColorDrawable(
        selectedColor: HighlightColor?,
        color: HighlightColor
    ): LayerDrawable {
        return if (color == selectedColor) {
            val context = contentView.context
            // LayerDrawable draws its layers in array order, so the stroke lands on top of the
            // fill.
            LayerDrawable(
                arrayOf(
                    // First drawable will be filled with selected color
                    GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        cornerRadii = floatArrayOf(
                            0f, 0f, 0f, 0f,
                            0f, 0f, 0f, 0f
                        )
                        // Color.parseColor throws IllegalArgumentException if color.hex is not a
                        // parseable color string.
                        setColor(Color.parseColor(color.hex))
                    },
                    // Second drawable is stroke
                    GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        cornerRadii = floatArrayOf(
                            0f, 0f, 0f, 0f,
                            0f, 0f, 0f, 0f
                        )
                        // Stroke width and color come from resources, so the ring looks the same
                        // around every palette color.
                        setStroke(
                            context.resources.getDimensionPixelOffset(
                                R.dimen.book_reader_highlight_popup_selected_color_stroke_width
                            ),
                            ContextCompat.getColor(context, R.color.book_reader_highlight_popup_selected)
                        )
                    }
                )
            )
        } else {
            LayerDrawable(arrayOf(
                // Single drawable filled with the color, without stroke
                GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    cornerRadii = floatArrayOf(
                        0f, 0f, 0f, 0f,
                        0f, 0f, 0f, 0f
                    )
                    setColor(Color.parseColor(color.hex))
                }
            ))
        }
    }

    /**
     * A chosen event goes to the listener once, cleared first as the listener may dismiss again.
     * The listener is then dropped, so this popup makes no callbacks after it closes and holds no
     * reference to the listener.
     */
    override fun dismiss() {
        // The window closes first, so the listener is called with this popup already gone.
        super.dismiss()
        val event = pendingEvent
        pendingEvent = null
        event?.let { listener?.onHighlightAction(it) }
        listener = null
    }

    /**
     * Describes the text the popup acts on; a null color means the text has no highlight yet,
     * which turns every swatch tap into an add.
     */
    class HighlightContent(
        val highlightId: String,
        val text: String,
        val start: Locator,
        val end: Locator,
        val color: HighlightColor?
    )

    /**
     * onHighlightSelected comes straight from the search text tap, while onHighlightAction arrives
     * at most once, from dismiss.
     */
    interface HighlightColorListener {
        fun onHighlightSelected(highlightId: String)
        fun onHighlightAction(event: HighlightEvent)
    }

    /**
     * Each subtype carries the highlight with the tapped color; for HighlightRemoved that color
     * equals the existing one.
     */
    sealed class HighlightEvent(val highlight: BookSingleHighlight) {
        class HighlightAdded(highlight: BookSingleHighlight) : HighlightEvent(highlight)
        class HighlightRemoved(highlight: BookSingleHighlight) : HighlightEvent(highlight)
        class HighlightChanged(highlight: BookSingleHighlight) : HighlightEvent(highlight)
    }
}
