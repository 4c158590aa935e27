// Stand-in for the SpotX inline ad player (renamed): plays into the given layout, within its activity.
package spotx;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.FrameLayout;

public class InlineAdPlayer extends AdPlayer {
    public final FrameLayout layout;

    public InlineAdPlayer(FrameLayout layout) {
        this.layout = layout;
        Context context = layout.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        this.activity = context instanceof Activity ? (Activity) context : null;
    }
}
