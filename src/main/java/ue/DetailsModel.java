package ue;

import java.util.List;

/**
 * The publication details a trial eligibility check was made for: the cids of its issues.
 */
public final class DetailsModel {

    public final List<String> cids;

    public DetailsModel(List<String> cids) {
        this.cids = cids;
    }
}
