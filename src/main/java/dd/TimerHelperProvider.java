package dd;

import javax.inject.Provider;

/**
 * Each get() returns a new TimerHelper; AppComponentImpl2 keeps one (DoubleCheck).
 */
public final class TimerHelperProvider implements Provider<TimerHelper> {

    /**
     * The holder class makes the shared factory instance only on first access.
     */
    public static final class SingletonHolder {
        public static final TimerHelperProvider INSTANCE = new TimerHelperProvider();
    }

    @Override
    public TimerHelper get() {
        return new TimerHelper();
    }
}
