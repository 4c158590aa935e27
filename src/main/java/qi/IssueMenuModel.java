package qi;

import com.evsanor.dravino.android.core.Service;

/**
 * What an issue's context menu acts on: the issue and the service it was shown for.
 */
public final class IssueMenuModel {

    public final j9.IssueInfo issueInfo;
    public final Service service;

    public IssueMenuModel(j9.IssueInfo issueInfo, Service service) {
        this.issueInfo = issueInfo;
        this.service = service;
    }
}
