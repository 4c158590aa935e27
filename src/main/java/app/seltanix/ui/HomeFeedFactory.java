/*
 * Builds a new HomeFeedView on each call from the flow, listener, Odyssey and article layout
 * manager it is given.
 */
package app.seltanix.ui;

import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.flows.HomeFeedView;

import ep.odyssey.Odyssey;
import layout.ArticleLayoutManager;

public class HomeFeedFactory {

    public HomeFeedView createHomeFeedView(NativePelriDor flow, FlowListener listener, Odyssey odyssey, ArticleLayoutManager articleLayoutManager) {
        return new HomeFeedView(flow, listener, odyssey, articleLayoutManager);
    }
}
