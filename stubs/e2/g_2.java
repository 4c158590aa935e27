// Stand-in for the measurement SDK's rule evaluation context (renamed): the scope a rule's functions run in; the interpreter's scope under another name.
package e2;

public final class g_2 extends interpreter.Environment {
}
