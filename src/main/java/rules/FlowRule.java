package rules;

import java.util.List;

/**
 * A rule of the home feed's block layout: which composite (view type) a run of feed blocks may
 * take, and how many blocks it needs.
 */
public interface FlowRule {

    int getLimit();

    int getRequiredBlocks();

    boolean matchesFlowBlocks(List list);
}
