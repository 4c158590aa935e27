/*
 * Defines how an ad source builds ad views and reports its state, plus a helper that fills
 * unwanted callbacks with shared no-op singletons. Callers build a view with createView or, for an
 * interstitial unit, createItemView. Each call passes a size callback taking two Integer values
 * and three no-argument actions for pre-load, ready and failure.
 * AdViewDefaults.createViewWithDefaults forwards to createView after replacing each callback whose
 * mask bit is set.
 */
package ads2;

import ads.AdUnit;

import android.content.Context;
import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public interface AdProvider {

    View createItemView(Context context, AdUnit.InterstitialAdUnit item, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction);

    View createView(Context context, AdUnit item, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction);

    boolean isReady();

    boolean isEnabled();

    void setUnitId(String unitId);

    final class AdViewDefaults {
        // Bits 4, 8, 16 and 32 of the mask replace the matching callback with a no-op.
        public static View createViewWithDefaults(AdProvider provider, Context context, AdUnit item, Function2 onAdSize, Function0 onPreLoadAction, Function0 onReadyAction, Function0 onFailAction, int mask, Object unused) {
            // Bits 1 and 2 have no effect: context and item are always passed through, and the
            // last argument is never read. For example, mask 40 (8 + 32) swaps in no-ops for
            // onPreLoadAction and onFailAction and keeps the caller's onAdSize and onReadyAction.
            return provider.createView(context, item, (mask & 4) != 0 ? NoOpAdSizeCallback.INSTANCE : onAdSize, (mask & 8) != 0 ? NoOpPreLoadAction.INSTANCE : onPreLoadAction, (mask & 16) != 0 ? NoOpReadyAction.INSTANCE : onReadyAction, (mask & 32) != 0 ? NoOpFailAction.INSTANCE : onFailAction);
        }

        /**
         * Shared size callback that createViewWithDefaults substitutes through INSTANCE.
         */
        public static final class NoOpAdSizeCallback extends Lambda implements Function2 {
            public static final NoOpAdSizeCallback INSTANCE = new NoOpAdSizeCallback();

            @Override
            public Object invoke(Object width, Object height) {
                ((Number) width).intValue();
                ((Number) height).intValue();
                // Both arguments are unboxed and discarded, so a non-Number argument still fails
                // with ClassCastException and a null one with NullPointerException.
                return Unit.INSTANCE;
            }

            public NoOpAdSizeCallback() {
                // The 2 given to Lambda is the function's arity, matching Function2.
                super(2);
            }
        }

        /**
         * The pre-load, ready and fail no-ops differ only in type; each returns Unit.INSTANCE with
         * no side effect.
         */
        public static final class NoOpPreLoadAction extends Lambda implements Function0 {
            public static final NoOpPreLoadAction INSTANCE = new NoOpPreLoadAction();

            @Override
            public Object invoke() {
                return Unit.INSTANCE;
            }

            public NoOpPreLoadAction() {
                super(0);
            }
        }

        public static final class NoOpReadyAction extends Lambda implements Function0 {
            public static final NoOpReadyAction INSTANCE = new NoOpReadyAction();

            @Override
            public Object invoke() {
                return Unit.INSTANCE;
            }

            public NoOpReadyAction() {
                super(0);
            }
        }

        public static final class NoOpFailAction extends Lambda implements Function0 {
            public static final NoOpFailAction INSTANCE = new NoOpFailAction();

            @Override
            public Object invoke() {
                return Unit.INSTANCE;
            }

            public NoOpFailAction() {
                super(0);
            }
        }
    }
}
