/*
 * Runs one of a few fixed actions chosen by an integer kind; only kind 0 has an effect, queuing a
 * CacheCleanupTask on the shared TaskExecutor pool so the work runs off the calling thread.
 */
package app.common;

/**
 * One Runnable per kind; use the shared constants. Kinds 1 and 2 do nothing.
 */
public final class CleanupTask implements Runnable {
    public static final CleanupTask FILES_CLEANUP = new CleanupTask(0);
    public static final CleanupTask IDLE_FIRST = new CleanupTask(1);
    public static final CleanupTask IDLE_SECOND = new CleanupTask(2);

    public final int kind;


    public CleanupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Values outside 0 to 2 fall to the default branch and are ignored as well.
        switch (kind) {
            case 0: {
                TaskExecutor.instance.submit(new CacheCleanupTask("FilesCleaner.cleanFiles()"));
                return;
            }
            case 1:
            case 2:
                break;
            default:
                break;
        }
    }
}
