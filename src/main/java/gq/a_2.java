package gq;

/** Joda-Time Android's net.danlew.android.joda.JodaTimeAndroid under the name a renaming tool gave it: whether its one-time setup has run. */
public final class a_2 {

    /** set once the time zone setup has run */
    public static boolean a;

    private a_2() {
    }
}
