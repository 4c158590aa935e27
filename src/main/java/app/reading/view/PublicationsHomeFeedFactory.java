/*
 * Supplies PublicationsHomeFeedView as the home feed view built by the HomeFeedFactory hook,
 * passing the feed, flow listener, Odyssey instance and article layout manager through unchanged.
 */
package app.reading.view;

import app.seltanix.ui.FlowListener;
import app.seltanix.ui.HomeFeedFactory;
import ep.odyssey.Odyssey;
import layout.ArticleLayoutManager;

import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.flows.HomeFeedView;
import com.evsanor.dravino.android.view.PublicationsHomeFeedView;

public final class PublicationsHomeFeedFactory extends HomeFeedFactory {
    @Override
    public HomeFeedView createHomeFeedView(NativePelriDor feed, FlowListener listener, Odyssey odyssey, ArticleLayoutManager articleLayoutManager) {
        return new PublicationsHomeFeedView(feed, listener, odyssey, articleLayoutManager);
    }
}
