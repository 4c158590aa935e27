package dd;

/**
 * The object AppComponentImpl2 binds as its timer (timerProvider) and hands on unchanged as
 * analyticsProvider. Nothing in the tree reads either binding yet, so it holds no members.
 */
public final class TimerHelper {
}
