/*
 * A controller whose view is just the inflated empty layout, with no binding or state.
 */
package app.articles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.dravino.android.china.R;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyViewController extends BaseController {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        // Passing false for attachToRoot returns the inflated layout itself instead of the
        // container and leaves it to the caller to add it.
        View inflate = inflater.inflate(R.layout.viewcontroller_empty, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layout.viewcontroller_empty, container, false)");
        return inflate;
    }
}
