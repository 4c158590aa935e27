package app.glide2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.navigation.Navigator2;
import render.glide.PdfModel;
import glide.rxurl.RxUrlLoadModel;
import streammodel.StreamModel;

import b4.d_2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import yn.f_2;

public final class GlideRegistrar extends d_2 {

    /**
     * False for a null context or target. True when no activity resolves from the context, or the
     * activity is not yet destroyed, because Glide.with rejects a destroyed activity.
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
            // Clearing is best-effort: any Throwable from Glide is swallowed.
            try {
                Glide.with(context).clear(view);
            } catch (Throwable ignored) {}
        }
    }

    @Deprecated
    public static void clearTarget(Context context, e4.k_2<?> target) {
        if (isContextValid(context, target)) {
            try {
                Glide.with(context).clear(target);
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public void b(Context context, Glide glide, Registry registry) {
        // Each model type gets its own factory that produces an InputStream for it.
        registry.a(PdfModel.class, InputStream.class, new fa.b_2(7));
        registry.a(StreamModel.class, InputStream.class, new f_2(26));
        registry.a(RxUrlLoadModel.class, InputStream.class, new f_2(27));
    }
}
