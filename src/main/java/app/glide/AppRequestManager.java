package app.glide;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.evsanor.dravino.android.graphics.glide.AppRequestBuilder;
import com.evsanor.dravino.android.graphics.glide.AppRequestOptions;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that hands out the app's own request builders and options.
 */
public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode rmtl, Context context) {
        super(glide, lifecycle, rmtl, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Wrap foreign options so the base manager always keeps the app's options type
        if (options instanceof AppRequestOptions) {
            // An AppRequestOptions instance is handed on as the same object, without wrapping.
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(options));
        }
    }

    @Override
    public RequestBuilder asDrawable() {
        // The cast fails with ClassCastException if the inherited asDrawable() yields another builder type.
        // The load overloads below rely on it.
        return (AppRequestBuilder) super.asDrawable();
    }

    @Override
    public RequestBuilder asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    public RequestBuilder load(Uri uri) {
        return (AppRequestBuilder) asDrawable().load(uri);
    }

    @Override
    public RequestBuilder load(Drawable drawable) {
        return (AppRequestBuilder) asDrawable().load(drawable);
    }

    @Override
    public RequestBuilder load(Object model) {
        return (AppRequestBuilder) asDrawable().load(model);
    }

    @Override
    public RequestBuilder load(String string) {
        return (AppRequestBuilder) asDrawable().load(string);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // Builds the app builder directly instead of calling super, passing this manager and the
        // inherited glide and context.
        return new AppRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }
}
