/*
 * Makes several card providers look like one by acting for the first provider that reports itself
 * applicable. isApplicable has to run first, because it sets activeProvider, which observeResult,
 * getResult and createView all use. Before a provider is chosen, results fall back to a Success
 * that holds a StaticCardState which is not shown, and createView throws.
 */
package app.callbacks4;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics2.AnalyticsTracker;
import app.common.Resource;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CardProviderList implements CardProvider {

    public final List<CardProvider> providers;
    public CardProvider activeProvider;

    public CardProviderList(@NonNull List<? extends CardProvider> providers) {
        // The list is kept as given, not copied, so later changes to it affect the lookup.
        this.providers = (List<CardProvider>) providers;
    }

    @Override
    public void observeResult(@Nullable Function1<? super Resource<? extends AdData>, Unit> block) {
        // Holds a non-null value only when the call was passed on to activeProvider. It serves as
        // a flag for the fallback below.
        Unit kotlinUnit = null;
        if (activeProvider != null) {
            activeProvider.observeResult(block);
            kotlinUnit = Unit.INSTANCE;
        }

        if (kotlinUnit == null && block != null) {
            // With no active provider, a null block gets nothing and a non-null block gets one
            // not-shown Success right away.
            block.invoke(new Resource.Success<>(new StaticCardState(false), false, 2));
        }

    }

    @NonNull
    @Override
    public Resource<? extends AdData> getResult() {
        Resource<? extends AdData> resource = null;
        if (activeProvider != null) {
            resource = activeProvider.getResult();
        }

        return resource == null ? new Resource.Success<>(new StaticCardState(false), false, 2) : resource;
    }

    // Remembers the first applicable provider as the active one.
    @Override
    public boolean isApplicable() {
        // The providers are checked in list order, and the first one that applies wins. A false
        // result leaves any earlier choice unchanged.
        for (CardProvider provider : providers) {
            if (provider.isApplicable()) {
                activeProvider = provider;
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent, @Nullable CardContext context, @NonNull AnalyticsTracker.HomeTab trackingPageName) {
        return Objects.requireNonNull(activeProvider).createView(parent, context, trackingPageName);
    }

    /**
     * Searches every provider, applicable or not, and returns the first instance of the class, or
     * null when none matches.
     */
    public final <T> T findProvider(Class<T> providerClass) {
        for (CardProvider provider : providers)
            if (providerClass.isInstance(provider))
                return (T) provider;
        return null;
    }

}
