package app.callbacks4;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics2.AnalyticsTracker;
import app.common.Resource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Provides a single card and its state.
 */
public interface CardProvider {

    interface CardContext {
    }

    /**
     * Delivers the card state to the block once it is available, if the card is applicable.
     */
    default void observeState(@NonNull Function1<? super AdData, Unit> block) {
        CardProviderHelper.observeStateOrDefault(this, block);
    }

    /**
     * Checks if a card is applicable.
     */
    boolean isApplicable();

    /**
     * Subscribe to card state.
     */
    void observeResult(@Nullable Function1<? super Resource<? extends AdData>, Unit> block);

    @NonNull
    Resource<? extends AdData> getResult();

    @NonNull
    View createView(@NonNull ViewGroup parent, @Nullable CardContext context, @NonNull AnalyticsTracker.HomeTab trackingPageName);

    final class CardProviderHelper {
        /**
         * The result is read after applicability is checked. A card that is not applicable never
         * calls the block. A Success result is delivered at once; otherwise the block waits for
         * later results.
         */
        public static void observeStateOrDefault(CardProvider provider, Function1<? super AdData, Unit> block) {
            if (provider.isApplicable()) {
                Resource<? extends AdData> result = provider.getResult();
                if (result instanceof Resource.Success) {
                    block.invoke(((Resource.Success<? extends AdData>) result).data);
                } else {
                    provider.observeResult(new Function1<Resource<? extends AdData>, Unit>() {
                        @Override
                        public Unit invoke(Resource<? extends AdData> resource) {
                            // Results whose data is null are skipped, so the block only ever
                            // receives non-null data.
                            AdData data = resource.getData();
                            if (data != null)
                                block.invoke(data);

                            return Unit.INSTANCE;
                        }
                    });
                }
            }
        }
    }

}
