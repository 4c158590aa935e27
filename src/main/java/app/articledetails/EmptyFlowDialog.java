/*
 * A ReadingListenerAdapter whose constructor takes an ArticleActions but keeps no reference to it.
 */
package app.articledetails;

import articleview.ReadingListenerAdapter;
import com.evsanor.dravino.android.reading.seltanix.ArticleActions;

public class EmptyFlowDialog extends ReadingListenerAdapter {
    public EmptyFlowDialog(ArticleActions delegate) {
        super();
    }
}
