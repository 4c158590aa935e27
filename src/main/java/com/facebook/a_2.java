package com.facebook;

import java.util.Arrays;

/** A helper that the build's code shrinker gave this name (it outlined Kotlin's String.format(format, *args)): the first count args formatted. */
public final class a_2 {

    private a_2() {
    }

    /** String.format(format, the first count items of args); call names the Kotlin call it stands for */
    public static String a(Object[] args, int count, String format, String call) {
        return String.format(format, Arrays.copyOf(args, count));
    }
}
