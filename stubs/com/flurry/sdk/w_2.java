// Stand-in for the Flurry SDK's log settings (renamed): the log level in force.
package com.flurry.sdk;

public class w_2 {
    public static int a = 5;
}
