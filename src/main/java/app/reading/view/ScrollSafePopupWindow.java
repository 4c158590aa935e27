/*
 * PopupWindow that uses reflection on its private mAnchor and mOnScrollChangedListener fields to
 * wrap the scroll listener, so scroll changes are forwarded only while the anchor weak reference
 * still holds a view. The fields are looked up once for the class; if either lookup fails,
 * installScrollWorkaround leaves the popup untouched. dismiss catches and prints any throwable
 * from the platform.
 */
package app.reading.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import app.di3.AppComponent2;

import com.facebook.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ScrollSafePopupWindow extends PopupWindow {

    public static Field anchorField;
    public static Field scrollListenerField;

    static {
        try {
            // The field values are read per popup later; setAccessible lets them be read and
            // written despite being private.
            anchorField = PopupWindow.class.getDeclaredField("mAnchor");
            if (anchorField != null)
                anchorField.setAccessible(true);

            scrollListenerField = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
            if (scrollListenerField != null)
                scrollListenerField.setAccessible(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public ScrollSafePopupWindow(Context context) {
        super(context, null, R.attr.listPopupWindowStyle);

        installScrollWorkaround(this);
    }

    public static void installScrollWorkaround(final PopupWindow popup) {
        try {
            if (anchorField != null &&
                    scrollListenerField != null) {

                // The original listener is captured at install time, so this must run after the
                // superclass constructor has set it.
                final ViewTreeObserver.OnScrollChangedListener originalListener =
                        (ViewTreeObserver.OnScrollChangedListener) scrollListenerField.get(popup);

                // Only forward scroll changes while the anchor view is still referenced.
                scrollListenerField.set(popup, new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {

                        try {
                            WeakReference<?> weakAnchor = (WeakReference<?>) anchorField.get(popup);
                            if (weakAnchor != null && weakAnchor.get() != null) {
                                originalListener.onScrollChanged();
                            }

                        } catch (Throwable e) {
                            // Failures inside the wrapper are printed only when the app is
                            // debuggable, and are otherwise dropped.
                            if ((AppComponent2.current().appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                                e.printStackTrace();
                        }

                    }
                });

            }
        } catch (Throwable e) {
            Log.d("PopupWindowEx", "Exception while installing workaround OnScrollChangedListener", e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }
}
