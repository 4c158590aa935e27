/*
 * A value holder for a premium product id and a trial-eligibility flag, with equality, hashing and
 * text all built from these two fields.
 */
package app.pricing;


import strings.StringBuilders;

import nn.Intrinsics;

public final class PremiumProductInfo {

    public final String premiumProductId;
    public final boolean isTrialEligible;

    public PremiumProductInfo() {
        this(null, false, 2);
    }

    public PremiumProductInfo(String premiumProductId, boolean isTrialEligible) {
        this.premiumProductId = premiumProductId;
        this.isTrialEligible = isTrialEligible;
    }

    /**
     * Bit 2 of n forces isTrialEligible to false; the no-argument constructor passes 2, so it
     * yields a null id and false.
     */
    public PremiumProductInfo(String premiumProductId, boolean isTrialEligible, int n) {
        if ((n & 2) != 0) {
            isTrialEligible = false;
        }
        this.premiumProductId = null;
        this.isTrialEligible = isTrialEligible;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal and a non-PremiumProductInfo is not; otherwise the id must
        // match first, then the flag.
        if (this != other) {
            if (other instanceof PremiumProductInfo) {
                PremiumProductInfo otherInfo = (PremiumProductInfo) other;
                if (!Intrinsics.a(this.premiumProductId, otherInfo.premiumProductId)) {
                    return false;
                }

                if (this.isTrialEligible != otherInfo.isTrialEligible) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A null id hashes as 0. An id of "ab" with the flag set gives 3105 * 31 + 1 = 96256.
        int result = this.premiumProductId == null ? 0 : this.premiumProductId.hashCode();
        result *= 31;
        boolean trialEligible = this.isTrialEligible;
        return result + (trialEligible ? 1 : 0);
    }

    @Override
    public String toString() {
        return StringBuilders.appendAndBuild(new StringBuilder("PremiumProductInfo(premiumProductId=").append((Object) this.premiumProductId)
                .append(", isTrialEligible="), this.isTrialEligible, ')');
    }
}
