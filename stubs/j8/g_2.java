// Stand-in for Play Core's internal task completion source (renamed): a pending request's task, which its manager forgets once the task completes.
package j8;

public final class g_2 {
}
