package app.analytics2;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * Callbacks for taps on sponsor entries. sender and sponsorId may both be null, so an
 * implementation must accept a tap that has neither an entry activity nor an id.
 */
public interface SponsorTrackingListener {

    /**
     * Track a sponsor welcome message tap
     * @param sender Activity that is an analytics entry point
     * @param index sponsor position in the list
     * @param sponsorId sponsor id
     */
    void trackSponsorWelcomeTap(@Nullable Activity sender, int index, @Nullable String sponsorId);

    /**
     * Track a sponsor tap in the carousel
     * @param sender Activity that is an analytics entry point
     * @param index sponsor position in the list
     * @param sponsorId sponsor id
     */
    void trackSponsorCarouselTap(@Nullable Activity sender, int index, @Nullable String sponsorId);
}
