/*
 * Waits for a view's next pre-draw, when its width is known, then asks the ImageLoaderHolder's
 * loader for a newspaper thumbnail sized to that width. The view's tag is the shared marker: the
 * request goes out only if the tag still equals the one given at construction, the tag is then
 * replaced by the info's hashCode, and TagCheckedBitmapCallback delivers the bitmap only while
 * that hash is still on the view.
 */
package app.onboarding6;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import app.image.ImageLoaderManager;
import app.image.IssueImageRequest;
import app.image.SizeSnapper;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;

import java.util.Objects;

public final class PreDrawImageLoader implements ViewTreeObserver.OnPreDrawListener {
    public final View view;
    public final int tag;
    public final ImageLoaderHolder loaderHolder;
    public final NewspaperInfo info;
    public final Function1<Bitmap, Unit> completion;

    public PreDrawImageLoader(final View view, final int tag, final ImageLoaderHolder loaderHolder, final NewspaperInfo info, final Function1<? super Bitmap, Unit> completion) {
        this.view = view;
        this.tag = tag;
        this.loaderHolder = loaderHolder;
        this.info = info;
        this.completion = (Function1<Bitmap, Unit>) completion;
    }

    /**
     * Requests the image once the view is laid out, if the view still
     * carries the expected tag.
     * */
    @Override
    public boolean onPreDraw() {
        // Removing itself first makes the listener run once per registration.
        this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (nn.h_2.a(this.view.getTag(), this.tag)) {
            ImageLoaderHolder holder = this.loaderHolder;
            View target = this.view;
            NewspaperInfo newspaperInfo = this.info;
            Function1<Bitmap, Unit> callback = this.completion;
            Objects.requireNonNull(holder);
            nn.h_2.e(target, "view");
            nn.h_2.e(newspaperInfo, "newspaperInfo");
            nn.h_2.e(callback, "completion");
            IssueImageRequest request = new IssueImageRequest(newspaperInfo);
            request.width = SizeSnapper.snapToThumbnailSize(target.getWidth());
            ImageLoaderManager.Effect effect = ImageLoaderManager.Effect.None;
            request.resizeEnabled = false;
            int hashCode = newspaperInfo.hashCode();
            // From here on the view is matched by the info's hashCode, not by the constructor tag.
            target.setTag(Integer.valueOf(hashCode));
            ImageLoaderHolder.ImageRequester requester = holder.loader;
            // With no loader set, no request is made and completion is never called.
            if (requester != null) {
                requester.load(request, new TagCheckedBitmapCallback(target, hashCode, callback));
            }
        }
        // true lets the current frame draw.
        return true;
    }
}
