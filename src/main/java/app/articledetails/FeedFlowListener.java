/*
 * A TextViewFeedView listener that keeps the NativePelriDor it is built with in flow and declares
 * no methods itself.
 */
package app.articledetails;

import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.flows.TextViewFeedView;

public class FeedFlowListener implements TextViewFeedView.Listener {

    public final NativePelriDor flow;

    public FeedFlowListener(NativePelriDor flow) {
        this.flow = flow;
    }
}
