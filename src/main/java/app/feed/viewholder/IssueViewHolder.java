/*
 * Feed row for a publication issue that shows its owner, pages and avatar, and opens an issue menu
 * from a context button. Page order depends on whether the newspaper reads right to left. A
 * catalog hit binds at once; otherwise the issue is requested, its info is fetched, and
 * RightToLeftConsumer or ErrorConsumer binds on the main thread. The subscriptions go into one
 * CompositeDisposable, which recycle clears along with the pending image loads.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.views.PageSetView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.view.AvatarView;

import java.util.List;

public class IssueViewHolder extends FeedItemViewHolder {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Kept from the last bind so the context menu click can build its model with it.
     */
    public Service service;
    /**
     * Cleared rather than disposed on recycle, so the same container accepts the next bind's
     * subscriptions.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public TextView owner;
    public PageSetView pagesView;
    public AvatarView avatarView;
    public View contextMenu;

    public IssueViewHolder(View view) {
        super(view);
        this.owner = (TextView) view.findViewById(R.id.owner);
        this.pagesView = (PageSetView) view.findViewById(R.id.pages_frame);
        this.avatarView = (AvatarView) view.findViewById(R.id.avatar);
        this.contextMenu = view.findViewById(R.id.image_contextMenu);
    }

    @Override
    public void recycle() {
        app.glide2.GlideRegistrar.clearView(this.pagesView.getContext(), this.pagesView.imageView);
        app.glide2.GlideRegistrar.clearView(this.itemView.getContext(), this.avatarView);
        this.disposables.clear();
    }

    @Override
    public void bind(Service service, items.FeedItem item, app.seltanix.ui.FlowListener listener, ep.odyssey.Odyssey options, layout.ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode mode) {
        ji.IssueItem issueItem = (ji.IssueItem) item;
        this.service = service;
        j9.IssueInfo issueInfo = issueItem.issue;
        // Looked up by the issue's cid; RightToLeftConsumer adds the entry after a fetch, so later
        // rows of that newspaper skip the request.
        com.evsanor.dravino.android.core.catalog.NewspaperInfo newspaper = app.di3.ServiceLocator.getInstance().getNewspaperCatalog().findByCid(issueInfo.cid);
        if (newspaper != null) {
            bindIssue(issueInfo, newspaper.rightToLeft, listener, layoutManager);
        } else {
            // Two requests in sequence: the issue, then the info for the issue id read from its
            // response. Results are observed on the main thread because they bind views.
            this.disposables.add(com.evsanor.dravino.android.core.net.ServiceRequestFactory.requestIssue(service, issueInfo.issueId).flatMap(new IssueFetchFunction(this, service)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new RightToLeftConsumer(this, issueInfo, listener, layoutManager), new ErrorConsumer(this, issueInfo, listener, layoutManager)));
        }
        // Adds a subscription to issue update events on each bind, released with the others in
        // recycle.
        this.disposables.add(app.rx.EventBus.instance.ofType(oi.IssueUpdateEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ki.EventConsumer.INSTANCE));
    }

    /**
     * Called directly when the direction is known and by both consumers after a lookup, always on
     * the main thread.
     */
    public final void bindIssue(j9.IssueInfo issueInfo, boolean rightToLeft, app.seltanix.ui.FlowListener listener, layout.ArticleLayoutManager layoutManager) {
        this.owner.setText(issueInfo.ownerName);
        this.pagesView.showPages((List) issueInfo.pages, issueInfo.pageCount, rightToLeft, true, listener, layoutManager);
        this.avatarView.setAvatar(issueInfo.ownerName, issueInfo.avatarUrl);
        this.contextMenu.setOnClickListener(new PageSetClickListener(this, listener, issueInfo));
    }
}
