package app.tasks2;

import com.evsanor.dravino.android.reading.seltanix.views.animatedimage.AnimatedImageSwitcher;

/**
 * Posted after a picture was put straight into the switcher: lays it out again and redraws it, so
 * the picture shows at the size its holder was just given.
 */
public final class SwitcherRefresh implements Runnable {
    public final AnimatedImageSwitcher switcher;

    public SwitcherRefresh(AnimatedImageSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void run() {
        switcher.requestLayout();
        switcher.invalidate();
    }
}
