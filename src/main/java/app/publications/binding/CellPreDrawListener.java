package app.publications.binding;

import android.view.ViewTreeObserver;

import com.evsanor.dravino.android.publications.view.SearchResultsInterestCell;

import app.interests.model.Category;
import kotlin.jvm.internal.Intrinsics;
import app.onboarding3.SuggestionCellConsumer;

import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

public final class CellPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final SearchResultsInterestCell cell;

    public final int position;

    public final BitmapLoaderHolder loader;

    public final Category item;

    public CellPreDrawListener(SearchResultsInterestCell searchResultsInterestCell, int position, BitmapLoaderHolder bitmapLoaderHolder, Category interest) {
        this.cell = searchResultsInterestCell;
        this.position = position;
        this.loader = bitmapLoaderHolder;
        this.item = interest;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run once per registration. Returning true lets the
        // frame draw either way.
        this.cell.getViewTreeObserver().removeOnPreDrawListener(this);
        // Load the image only once the cell has been measured and still shows the same item
        if (Intrinsics.areEqual(this.cell.getTag(), Integer.valueOf(this.position))) {
            final BitmapLoaderHolder holder = this.loader;
            final SearchResultsInterestCell interestCell = this.cell;
            final Category item = this.item;
            Objects.requireNonNull(holder);
            final int categoryId = item.id;
            // Retags the cell with the item id, so the position check above no longer matches
            // unless the id equals the position.
            interestCell.setTag(Integer.valueOf(categoryId));
            // Items without an image load nothing. Otherwise the measured width sizes the request
            // and the subscription is added to the holder's loader disposables.
            if (item.imageId != null) {
                final int width = interestCell.getWidth();
                holder.loader.add(item.loadImageUrl(width).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuggestionCellConsumer(interestCell, categoryId, holder, width), Functions.ON_ERROR_MISSING));
            }
        }
        return true;
    }
}
