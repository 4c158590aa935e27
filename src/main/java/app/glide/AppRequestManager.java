package app.glide;

import manager.Lifecycle;
import manager.TreeNode;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.evsanor.dravino.android.graphics.glide.AppRequestBuilder;
import com.evsanor.dravino.android.graphics.glide.AppRequestOptions;

import request.RequestOptions;

/**
 * Request manager that hands out the app's own request builders and options.
 */
public class AppRequestManager extends RequestManager {
    public AppRequestManager(Glide glide, Lifecycle lifecycle, TreeNode rmtl, Context context) {
        super(glide, lifecycle, rmtl, context);
    }

    @Override
    public void v(RequestOptions options) {
        // Wrap foreign options so the base manager always keeps the app's options type
        if (options instanceof AppRequestOptions) {
            // An AppRequestOptions instance is handed on as the same object, without wrapping.
            super.setDefaultRequestOptions(options);
        } else {
            super.setDefaultRequestOptions(new AppRequestOptions().apply(options));
        }
    }

    @Override
    public RequestBuilder h() {
        // The cast fails with ClassCastException if the inherited h() yields another builder type.
        // The load overloads below rely on it.
        return (AppRequestBuilder) super.asDrawable();
    }

    @Override
    public RequestBuilder c() {
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    public RequestBuilder load(Uri uri) {
        return (AppRequestBuilder) h().load(uri);
    }

    @Override
    public RequestBuilder load(Drawable drawable) {
        return (AppRequestBuilder) h().placeholder(drawable);
    }

    @Override
    public RequestBuilder load(Object model) {
        return (AppRequestBuilder) h().load(model);
    }

    @Override
    public RequestBuilder load(String string) {
        return (AppRequestBuilder) h().load(string);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        // Builds the app builder directly instead of calling super, passing this manager and the
        // inherited fields a and b.
        return new AppRequestBuilder<>(this.a, this, resourceClass, this.b);
    }
}
