/*
 * Callback for BitmapLoaderHolder backed by the interests view. It loads bitmaps with Glide into a
 * target sized to the requested width and reports each one through a Kotlin callback. It handles
 * an interest selection by opening that interest's home feed section through the search view model
 * and then clearing the search-expanded preference.
 */
package app.publications.binding;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.dravino.android.publications.view.SearchResultsInterestsView;

import app.di3.ServiceLocator;
import app.interests.model.Category;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.search.SearchViewModel;
import com.bumptech.glide.request.target.CustomTarget;

public final class InterestsListenerImpl implements BitmapLoaderHolder.Callback {
    public final SearchResultsInterestsView view;

    public InterestsListenerImpl(SearchResultsInterestsView searchResultsInterestsView) {
        this.view = searchResultsInterestsView;
    }

    @Override
    public void loadBitmap(final String url, final int width, final Function1<? super Bitmap, Unit> callback) {
        // The request is tied to the interests view's context and asks Glide for a Bitmap rather
        // than a Drawable, which the target below relies on when it casts.
        final RequestBuilder<Bitmap> builder = Glide.with(view.getContext()).asBitmap().load(url);
        // Integer.MIN_VALUE keeps the original height
        builder.into(new CustomTarget(width, Integer.MIN_VALUE) {
            @Override
            public void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition transition) {
                Bitmap bitmap = (Bitmap) o;
                Intrinsics.checkNotNullParameter(bitmap, "resource");
                // The callback runs only on success; a failed load never calls it, so the caller
                // gets no result in that case.
                callback.invoke(bitmap);
            }

            @Override
            public void onLoadCleared(final Drawable placeholder) {
            }
        });
    }

    @Override
    public void onItemSelected(final Category item) {
        // The view model reference can yield null; then no section opens, but the search-expanded
        // preference is still set to false below.
        final SearchViewModel searchViewModel = view.viewModel.get();
        if (searchViewModel != null) {
            searchViewModel.openHomeFeedSection(item);
        }
        ServiceLocator.getInstance().preferences().setSearchExpanded(false);
    }
}
