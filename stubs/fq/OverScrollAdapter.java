// Stand-in for the over-scroll bounce library's view adapter (IOverScrollDecoratorAdapter by its shape): tells the decor whether its view sits at an edge.
package fq;

import android.view.View;

public interface OverScrollAdapter {
    View getView();

    /** The view cannot scroll further towards its start (top). */
    boolean isInAbsoluteStart();

    /** The view cannot scroll further towards its end (bottom). */
    boolean isInAbsoluteEnd();
}
