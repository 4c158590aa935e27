// Stand-in for the measurement SDK's rule evaluation context (renamed): the scope a rule's functions run in.
package e2;

public final class g_2 {
}
