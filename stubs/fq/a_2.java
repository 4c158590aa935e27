// Stand-in for the over-scroll bounce library's decor type (IOverScrollDecor by its shape; a modified copy, renamed): what the listeners are told about.
package fq;

import android.view.View;

public interface a_2 {
    /** The decorated view. */
    View getView();
}
