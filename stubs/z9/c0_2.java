// Stand-in for Firebase Messaging's within-app service binder (renamed): b is a constant of it that the completion listener reads.
package z9;

public final class c0_2 {
    public static final int b = 0;

    private c0_2() {
    }
}
