/*
 * An AdProvider that shows nothing: both view builders hand each argument to
 * Intrinsics.checkNotNullParameter with its name, then return a new empty View on the given
 * context. No callback is ever invoked, isReady and isEnabled are always false, and setUnitId
 * ignores its argument.
 */
package ads2;

import ads.AdUnit;

import android.content.Context;
import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import nn.Intrinsics;

public final class StubAdProvider implements AdProvider {

    @Override
    public View createItemView(Context context, AdUnit.InterstitialAdUnit item, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(onAdSize, "onAdSize");
        Intrinsics.checkNotNullParameter(onPreLoadAction, "onPreLoadAction");
        Intrinsics.checkNotNullParameter(onReadyAction, "onReadyAction");
        Intrinsics.checkNotNullParameter(onFailAction, "onFailAction");
        // Callers waiting on onReadyAction or onFailAction get no signal, since none of the
        // callbacks is called.
        return new View(context);
    }

    @Override
    public View createView(Context context, AdUnit item, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(onAdSize, "onAdSize");
        Intrinsics.checkNotNullParameter(onPreLoadAction, "onPreLoadAction");
        Intrinsics.checkNotNullParameter(onReadyAction, "onReadyAction");
        Intrinsics.checkNotNullParameter(onFailAction, "onFailAction");
        return new View(context);
    }

    @Override
    public boolean isReady() {
        // Always false, so checks gated on readiness never pass for this provider.
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Nothing is stored; the id has no effect on later views.
     */
    @Override
    public void setUnitId(String unitId) {
    }
}
