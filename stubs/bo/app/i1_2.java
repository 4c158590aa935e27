// Stand-in for Braze's (Appboy) internal one-shot task (bo.app, renamed): runs once.
package bo.app;

public final class i1_2 {
    public int runs;

    public static void a(i1_2 task) {
        task.runs++;
    }
}
