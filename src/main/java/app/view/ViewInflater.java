/*
 * Inflates a layout with the parent's context into the given root, attaching it only when asked,
 * and passes the view through a not-null check labelled by expression.
 */
package app.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nn.Intrinsics;

public final class ViewInflater {

    public static View inflateView(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot, String expression) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
        Intrinsics.checkNotNullExpressionValue(inflate, expression);
        return inflate;
    }

}
