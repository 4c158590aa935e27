/*
 * Mutable slot for an image requester; while loader is null, PreDrawImageLoader sends no request.
 */
package app.onboarding6;

import kotlin.Unit;

import android.graphics.Bitmap;

import app.image.IssueImageRequest;

import kotlin.jvm.functions.Function1;

public final class ImageLoaderHolder {
    public ImageRequester loader;

    public interface ImageRequester {
        void load(IssueImageRequest request, Function1<? super Bitmap, Unit> completion);
    }
}
