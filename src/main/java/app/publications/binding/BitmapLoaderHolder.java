/*
 * Holds a callback for loading bitmaps by URL and reporting category picks, together with a
 * composite disposable created in the constructor that can gather subscriptions tied to that
 * loading.
 */
package app.publications.binding;

import android.graphics.Bitmap;

import app.interests.model.Category;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BitmapLoaderHolder {
    public Callback listener;
    public io.reactivex.disposables.CompositeDisposable loader;

    public BitmapLoaderHolder() {
        this.loader = new io.reactivex.disposables.CompositeDisposable();
    }

    public interface Callback {
        void loadBitmap(String url, int i, Function1<? super Bitmap, Unit> onLoaded);

        void onItemSelected(Category category);
    }
}
