/*
 * Opens the issue menu for a bound issue, passing the holder's context menu view along with the
 * menu model.
 */
package app.feed.viewholder;

import android.view.View;

public class PageSetClickListener implements View.OnClickListener {
    public final IssueViewHolder holder;
    public final app.seltanix.ui.FlowListener listener;
    public final j9.IssueInfo item;

    public PageSetClickListener(IssueViewHolder issueViewHolder, app.seltanix.ui.FlowListener listener, j9.IssueInfo issueInfo) {
        this.holder = issueViewHolder;
        this.listener = listener;
        this.item = issueInfo;
    }

    @Override
    public void onClick(View view) {
        // Reads the holder's service at click time, so the menu uses the service from the most
        // recent bind.
        this.listener.onIssueMenuClick(new qi.IssueMenuModel(this.item, this.holder.service), this.holder.contextMenu);
    }
}
