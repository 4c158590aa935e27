/*
 * Shows a table of contents as RecyclerView rows, each bound from one BookLink. The adapter keeps
 * the items, a list of position locators, the reader's current locator and a page count in final
 * fields. onCreateViewHolder makes a full-width BookLinkView. onBindViewHolder fills it with an
 * indented title, a colour and weight for selection and nesting, and a page number. The page comes
 * from matching the link's fixed href against the positions. A click on a row passes its BookLink
 * to onClick.
 */
package app.bookreader2;

import kotlin.Unit;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.text.StringsKt;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.books.view.BookLinkView;

import io.jalbetix.androidsdk.publication.Link;
import io.jalbetix.androidsdk.publication.Location;
import io.jalbetix.androidsdk.publication.Locator;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import nn.Intrinsics;

import androidx.core.content.ContextCompat;

import app.book.BookLink;
import app.book.BookUtils;
import app.swipe.BookReaderLocationCalculator;

public final class BookLinkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<BookLink> items;
    /**
     * Searched in order on each bind; the first locator whose href equals the row's fixed href
     * supplies the page.
     */
    public final List<Locator> positions;
    /**
     * May be null, in which case no row is drawn as selected.
     */
    public final Locator currentLocator;
    public final BookReaderLocationCalculator bookReaderLocationCalculator;
    /**
     * Passed with each matched position to calculateSpread when a row's page is worked out.
     */
    public final int pageCount;
    public final Function1<BookLink, Unit> onClick;

    public BookLinkListAdapter(List<BookLink> items, List<Locator> positions, Locator currentLocator, BookReaderLocationCalculator bookReaderLocationCalculator, int pageCount, Function1<? super BookLink, Unit> onClick) {
        this.items = items;
        this.positions = positions;
        this.currentLocator = currentLocator;
        this.bookReaderLocationCalculator = bookReaderLocationCalculator;
        this.pageCount = pageCount;
        // Narrowed from the wildcard type; the adapter only ever passes BookLink values to it.
        this.onClick = (Function1<BookLink, Unit>) onClick;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Holders come only from onCreateViewHolder, so itemView is always a BookLinkView.
        BookLinkView bookLinkView = (BookLinkView) holder.itemView;
        BookLink bookLink = this.items.get(position);
        Locator highlightedLocator = this.currentLocator;
        List<Locator> positions = this.positions;
        BookReaderLocationCalculator bookReaderLocationCalculator = this.bookReaderLocationCalculator;
        int pageCount = this.pageCount;
        Function1<BookLink, Unit> onClick = this.onClick;
        Objects.requireNonNull(bookLinkView);
        Intrinsics.checkNotNullParameter(bookLink, "bookLink");
        Intrinsics.checkNotNullParameter(positions, "positions");
        Intrinsics.checkNotNullParameter(bookReaderLocationCalculator, "bookReaderLocationCalculator");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        // Two spaces per nesting level: level 0 adds nothing and level 2 adds four spaces.
        // Kotlin's repeat rejects a negative count.
        String indent = StringsKt.repeat("  ", bookLink.nestingLevel);
        Link link = bookLink.link;
        String title = link.getTitle();
        // Falls back to the href when the title is null.
        if (title == null) {
            title = link.getHref();
        }

        TextView textView = bookLinkView.getLinkTitleTextView();
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        // Layout direction 1 is right-to-left. There the indent goes after the title so it still
        // sits at the leading edge; for example, level 1 gives the title followed by two spaces.
        if (TextUtils.getLayoutDirectionFromLocale(locale) == 1) {
            title = title + indent;
        } else {
            title = indent + title;
        }
        textView.setText(title);
        // Style 1 is bold and 0 is normal, so only top-level entries are bold.
        textView.setTypeface(null, bookLink.nestingLevel == 0 ? 1 : 0);
        Context context = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // A null locator or an empty highlightedLocator href never marks a row selected. In the
        // colour below, selected wins over nested.
        boolean selected = highlightedLocator != null && highlightedLocator.getHref().length() > 0 && Intrinsics.areEqual(highlightedLocator.getHref(), BookUtils.getFixedHref(bookLink.link));
        boolean nested = bookLink.nestingLevel != 0;

        textView.setTextColor(ContextCompat.getColor(context, selected ? R.color.book_reader_view_book_content_selected : nested ? R.color.book_reader_view_book_content_nested : R.color.book_reader_view_book_content_normal));

        TextView pageTextView = bookLinkView.getLinkPageTextView();

        // Linear scan per bind, so binding every row costs rows times positions href comparisons.
        Locator matchingPosition = null;
        for (Locator candidate : positions) {
            if (Intrinsics.areEqual(candidate.getHref(), BookUtils.getFixedHref(bookLink.link))) {
                matchingPosition = candidate;
                break;
            }
        }

        // With no matching locator the page stays 0 and calculateSpread is not called, so the row
        // shows 0.
        int page = 0;
        if (matchingPosition != null) {
            Location location = matchingPosition.getLocations();
            if (location != null) {
                Integer locationPosition = location.getPosition();
                if (locationPosition != null) {
                    page = locationPosition;
                }
            }
            // A match without a stored position still goes through calculateSpread with 0. Only
            // the first value of the returned pair is shown.
            page = ((Number) bookReaderLocationCalculator.calculateSpread(page, pageCount).getFirst()).intValue();
        }
        pageTextView.setText(String.valueOf(page));
        // Replaced on every bind, so a recycled view always reports the BookLink it currently
        // shows.
        bookLinkView.setOnClickListener(view -> onClick.invoke(bookLink));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Context context = viewGroup.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        BookLinkView bookLinkView = new BookLinkView(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        bookLinkView.setLayoutParams(new ConstraintLayout.LayoutParams(-1, -2));
        return new BookLinkViewHolder(bookLinkView);
    }
}
