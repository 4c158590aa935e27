package events;

import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse;

/**
 * Posted on the EventBus once the trial offer found no trial to start: the eligibility the server
 * answered.
 */
public final class LatestIssuesLoadCallback {
    public final TrialEligibilityResponse eligibility;

    public LatestIssuesLoadCallback(TrialEligibilityResponse eligibility) {
        this.eligibility = eligibility;
    }
}
