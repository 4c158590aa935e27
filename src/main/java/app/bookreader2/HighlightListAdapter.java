/*
 * Lists a book's saved highlights as RecyclerView rows, each a full-width HighlightView made in
 * onCreateViewHolder. onBindViewHolder shows the highlight text on a background of its own colour.
 * It adds a subtitle reading today, yesterday or a formatted date. The page number comes from
 * passing the start locator's position and the page count to calculateSpread. Tapping a row hands
 * its BookSingleHighlight to onClick, and the item list is a mutable field read on every count and
 * bind.
 */
package app.bookreader2;

import kotlin.Unit;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.BackgroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;
import com.evsanor.dravino.android.publications.books.view.HighlightView;

import io.jalbetix.androidsdk.publication.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import nn.Intrinsics;

import app.swipe.BookReaderLocationCalculator;

public final class HighlightListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Not final: reassigning it changes getItemCount, but RecyclerView only redraws after it is
     * notified of the change.
     */
    public List<BookSingleHighlight> items;
    public final int pageCount;
    public final BookReaderLocationCalculator bookReaderLocationCalculator;
    public final Function1<BookSingleHighlight, Unit> onClick;

    public HighlightListAdapter(List<BookSingleHighlight> items, int pageCount, BookReaderLocationCalculator bookReaderLocationCalculator, Function1<? super BookSingleHighlight, Unit> onClick) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.pageCount = pageCount;
        this.bookReaderLocationCalculator = bookReaderLocationCalculator;
        this.onClick = (Function1<BookSingleHighlight, Unit>) onClick;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Holders come only from onCreateViewHolder, so the cast to HighlightView holds.
        HighlightView highlightView = (HighlightView) holder.itemView;
        BookSingleHighlight singleHighlight = this.items.get(position);
        int pageCount = this.pageCount;
        BookReaderLocationCalculator bookReaderLocationCalculator = this.bookReaderLocationCalculator;
        Function1<BookSingleHighlight, Unit> onClick = this.onClick;
        Objects.requireNonNull(highlightView);
        Intrinsics.checkNotNullParameter(singleHighlight, "singleHighlight");
        Intrinsics.checkNotNullParameter(bookReaderLocationCalculator, "bookReaderLocationCalculator");
        Intrinsics.checkNotNullParameter(onClick, "onClick");

        TextView textView = highlightView.getHighlightTitleTextView();
        SpannableString spannableString = new SpannableString(singleHighlight.text);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read,
        // which fails the bind.
        Object backgroundColorSpan = new BackgroundColorSpan(Color.parseColor(singleHighlight.color.hex));

        // The span covers the whole text, and flag 17 is SPAN_INCLUSIVE_EXCLUSIVE. Empty text
        // gives a zero-length span.
        spannableString.setSpan(backgroundColorSpan, 0, singleHighlight.text.length(), 17);
        textView.setText(spannableString);

        TextView dateTextView = highlightView.getHighlightSubtitleTextView();
        String subtitle = null;
        // date is in epoch milliseconds, as DateUtils.isToday expects.
        if (DateUtils.isToday(singleHighlight.date)) {
            subtitle = highlightView.getContext().getString(R.string.today);
            Intrinsics.checkNotNullExpressionValue(subtitle, "context.getString(R.string.today)");
        } else if (DateUtils.isToday(singleHighlight.date + 86400000)) {
            subtitle = highlightView.getContext().getString(R.string.yesterday);
            Intrinsics.checkNotNullExpressionValue(subtitle, "context.getString(R.string.yesterday)");
        } else {
            // Built on each bind with the default locale: abbreviated month, unpadded day and
            // four-digit year. Any other day, past or future, is formatted here.
            SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");
            Date date = new Date(singleHighlight.date);
            subtitle = format.format(date);
            Intrinsics.checkNotNullExpressionValue(subtitle, "{\n                val format = SimpleDateFormat(SUBTITLE_DATE_FORMAT)\n                val date = Date(singleHighlight.date)\n                format.format(date)\n            }");
        }
        dateTextView.setText(subtitle);

        TextView pageTextView = highlightView.getHighlightPageTextView();
        Location location = singleHighlight.start.getLocations();
        // Stays 0 when the start locator has no locations or no position; calculateSpread is still
        // called with it.
        int physicalPosition = 0;
        if (location != null) {
            Integer locationPosition = location.getPosition();
            if (locationPosition != null) {
                physicalPosition = locationPosition.intValue();
            }
        }
        // Only the first value of the pair from calculateSpread is shown as the page.
        pageTextView.setText(String.valueOf(((Number) bookReaderLocationCalculator.calculateSpread(physicalPosition, pageCount).getFirst()).intValue()));
        // Re-set on each bind so a recycled row reports the highlight it now shows.
        highlightView.setOnClickListener(view -> onClick.invoke(singleHighlight));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        HighlightView highlightView = new HighlightView(context);
        // MATCH_PARENT width and WRAP_CONTENT height.
        highlightView.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
        return new HighlightViewHolder(highlightView);
    }
}
