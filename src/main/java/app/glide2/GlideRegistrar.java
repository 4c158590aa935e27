/*
 * Registers the app's own Glide model loaders and offers static helpers that clear a Glide request
 * from a view or target. The helpers first check that the context and the object to clear are
 * present and that the context's activity, if one is found, is not destroyed. Only then do they
 * call Glide, and they swallow any error from it.
 */
package app.glide2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.navigation.Navigator2;
import render.glide.PdfModel;
import glide.rxurl.RxUrlLoadModel;
import glide.rxurl.RxUrlModelLoader;
import render.glide.PdfModelLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.target.Target;

import java.io.InputStream;

/**
 * The app's Glide module: registers the loaders of the app's own models.
 */
@GlideModule
public final class GlideRegistrar extends AppGlideModule {

    /**
     * Returns false when either argument is null. When no activity is found for the context, the
     * context still counts as valid, so a non-activity context passes the check.
     */
    public static boolean isContextValid(Context context, Object toClear) {
        if (context == null || toClear == null) {
            return false;
        }
        Activity activity = Navigator2.getActivity(context);
        return activity == null || !activity.isDestroyed();
    }

    @Deprecated
    public static void clearView(Context context, View view) {
        if (isContextValid(context, view)) {
            try {
                // Any Throwable from Glide is caught and dropped, so a failed clear never reaches
                // the caller.
                Glide.with(context).clear(view);
            } catch (Throwable ignored) {}
        }
    }

    @Deprecated
    public static void clearTarget(Context context, Target<?> target) {
        if (isContextValid(context, target)) {
            try {
                Glide.with(context).clear(target);
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Append places these loaders after any already registered for the same model and data
        // types, and each one turns its model into an InputStream.
        registry.append(PdfModel.class, InputStream.class, new PdfModelLoader.Factory());
        registry.append(RxUrlLoadModel.class, InputStream.class, new RxUrlModelLoader.Factory());
    }
}
