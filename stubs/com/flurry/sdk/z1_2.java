// Stand-in for the Flurry SDK's error report (renamed): one recorded error and what came with it.
package com.flurry.sdk;

import java.util.List;
import java.util.Map;

public class z1_2 {
    public final int a;
    public final String b;
    public final long c;
    public final String d;
    public final String e;
    public final String f;
    public final int g;
    public final int h;
    public final Map i;
    public final Map j;
    public final int k;
    public final List l;
    public final String m;
    public final String n;

    public z1_2(int errorNumber, String errorId, long timestamp, String message, String details, String stackTrace,
                int errorType, int logType, Map parameters, Map extraParameters, int count, List logMessages,
                String userId, String sessionId) {
        this.a = errorNumber;
        this.b = errorId;
        this.c = timestamp;
        this.d = message;
        this.e = details;
        this.f = stackTrace;
        this.g = errorType;
        this.h = logType;
        this.i = parameters;
        this.j = extraParameters;
        this.k = count;
        this.l = logMessages;
        this.m = userId;
        this.n = sessionId;
    }
}
