package app.stats;

import app.article.model.IssueInfo;
import io.reactivex.functions.Consumer;
import logging.Logger2;

/**
 * Logs that the service took an issue stat. kind says which stat was sent (1: the issue was opened
 * from its order screen).
 */
public final class IssueStatConsumer implements Consumer<Object> {
    public final IssueInfo issueInfo;
    public final int kind;

    public IssueStatConsumer(IssueInfo issueInfo, int kind) {
        this.issueInfo = issueInfo;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        Logger2.log("IssueStat", "stat " + kind + " sent for " + issueInfo.issueId);
    }
}
