// Stand-in for the Flurry SDK's report constants (renamed): the line separator and the report types.
package com.flurry.sdk;

public class c1_2 {
    public static final String a = System.getProperty("line.separator", "\n");

    public enum a_2 {
        AGENT_REPORT_TYPE_MAIN_DEVICE(1),
        AGENT_REPORT_TYPE_INSTANT_APP(2);

        public final int d;

        a_2(int value) {
            this.d = value;
        }
    }
}
