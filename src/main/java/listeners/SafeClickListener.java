package listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click at a time: taps within a second of the last one
 * handled are dropped, so a double tap doesn't open a screen twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    public static final long INTERVAL_MILLIS = 1000;

    public long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL_MILLIS) {
            return;
        }
        lastClick = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
