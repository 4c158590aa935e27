package app.player.engine;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Keeps the length of a recording found by looking its url up, and hands it on.
 */
public final class DurationListener implements Function1<Long, Unit> {
    public final MediaPlayerEngine engine;
    public final Function1<Long, Unit> onDuration;

    public DurationListener(MediaPlayerEngine engine, Function1<Long, Unit> onDuration) {
        this.engine = engine;
        this.onDuration = onDuration;
    }

    @Override
    public Unit invoke(Long duration) {
        engine.knownDuration = duration;
        engine.disposable = null;
        return onDuration.invoke(duration);
    }
}
