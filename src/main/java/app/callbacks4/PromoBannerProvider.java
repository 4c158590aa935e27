/*
 * A home-screen card that promotes onboarding. It applies while the onboarding experiment is on
 * and onboarding has not been passed. Its result is always a Success wrapping a StaticCardState
 * with the current applicability, computed fresh on each call, so observers get one synchronous
 * value and no later updates. createView inflates the banner, picks the text variant from
 * configuration, sizes the card to its parent, attaches a click listener and records a Presented
 * promotion event.
 */
package app.callbacks4;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics2.Analytics;
import app.analytics2.AnalyticsTracker;
import app.common.Resource;
import app.di.AppPreferences;
import app.di3.AppComponent2;
import app.navigation.Navigator2;
import app.ui.UiUtils;

import com.evsanor.dravino.android.china.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PromoBannerProvider implements CardProvider {

    public final Analytics analytics;
    public final Navigator2 navigator;

    public PromoBannerProvider(AppPreferences appPreferences, Analytics analytics, Navigator2 navigator) {
        this.analytics = analytics;
        this.navigator = navigator;
    }

    @Override
    public void observeState(@NonNull Function1<? super AdData, Unit> block) {
        // Same behaviour as the interface default: nothing is delivered unless isApplicable is
        // true when this is called.
        CardProviderHelper.observeStateOrDefault(this, block);
    }

    @Override
    public void observeResult(@Nullable Function1<? super Resource<? extends AdData>, Unit> block) {
        if (block != null) {
            // Delivers the current result once and at once. Later changes in onboarding state are
            // not pushed to the block.
            block.invoke(getResult());
        }
    }

    @NonNull
    @Override
    public Resource<? extends AdData> getResult() {
        // Applicability is re-read on every call, so two calls can return different states.
        return new Resource.Success<>(new StaticCardState(isApplicable()), false, 2);
    }

    @Override
    public boolean isApplicable() {
        // Both flags are fetched from the current app component on each call rather than cached.
        boolean isOnboardingExperimentEnabled = AppComponent2.current().getBooksProvider().isOnboardingExperimentEnabled();
        boolean isOnboardingPassed = AppComponent2.current().getBooksProvider().isOnboardingPassed();
        return isOnboardingExperimentEnabled && !isOnboardingPassed;
    }

    @NonNull
    @Override
    public View createView(@NonNull ViewGroup parent, @Nullable CardProvider.CardContext context, @NonNull AnalyticsTracker.HomeTab trackingPageName) {
        // Only variant 1 selects the humanised title and text; every other value uses the default
        // strings.
        boolean isPersonalizationEnabled = AppComponent2.current().getAppConfiguration().onboarding.bannerTextVariant == 1;

        Context appContext = parent.getContext();

        LayoutInflater inflater = UiUtils.getLayoutInflater(appContext);
        View view = inflater.inflate(R.layout.promo_banner_card, parent, false);

        TextView title = (TextView) view.findViewById(R.id.titleTextView);
        TextView description = (TextView) view.findViewById(R.id.descriptionTextView);
        ImageView background = (ImageView) view.findViewById(R.id.backgroundImage);
        RelativeLayout cardRoot = (RelativeLayout) view.findViewById(R.id.cardRootRelativeLayout);

        int descriptionTextRes = isPersonalizationEnabled ? R.string.onboarding_open_banner_text_humanised : R.string.onboarding_open_banner_text;

        title.setText(isPersonalizationEnabled ? R.string.onboarding_open_banner_title_humanised : R.string.onboarding_open_banner_title);
        description.setText(descriptionTextRes);
        background.setImageResource(R.drawable.improve_illustration);

        // set card size
        FrameLayout.LayoutParams rootLayoutParams;
        // Inside a ListView the card fills the width and wraps its content; elsewhere it gets a
        // fixed computed size.
        if (parent instanceof ListView) {
            rootLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            Point screenSizes = UiUtils.getRealDisplaySize(appContext);
            // Taking the shorter side gives the same width in portrait and landscape.
            int screenWidth = Math.min(screenSizes.x, screenSizes.y);
            int itemWidth = appContext.getResources().getDimensionPixelOffset(R.dimen.publication_banner_cell_width);
            int itemPadding = appContext.getResources().getDimensionPixelOffset(R.dimen.publication_banner_cell_spacing);
            int twoSizeCardsWidth = itemWidth * 2;
            // For example, with item width 300, spacing 10 and screen width 540, a normal screen
            // gives min(600, 540 - 40) + 10 = 510, while a large screen gives 600 + 10 = 610.
            int adjustedCardWidth = UiUtils.isLargeScreen() ? twoSizeCardsWidth + itemPadding : Math.min(twoSizeCardsWidth, screenWidth - itemPadding * 4) + itemPadding;
            int cardHeight = appContext.getResources().getDimensionPixelOffset(R.dimen.publication_promo_banner_height);

            rootLayoutParams = new FrameLayout.LayoutParams(adjustedCardWidth, cardHeight);
        }

        cardRoot.setLayoutParams(rootLayoutParams);

        view.setOnClickListener(new com.appboy.ui.contentcards.view.a_2(this, appContext, trackingPageName));

        // This event is recorded each time a view is created, not each time the card scrolls into
        // sight.
        analytics.onPromoAction(AnalyticsTracker.PromotionType.Personalization, AnalyticsTracker.DialogAction.Presented, trackingPageName);

        return view;
    }
}
