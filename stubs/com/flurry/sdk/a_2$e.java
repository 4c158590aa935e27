// Stand-in for the Flurry SDK's performance set-up step (renamed): which performance metrics are measured.
package com.flurry.sdk;

import android.content.Context;

public class a_2$e implements Runnable {
    private final a_2 agent;
    private final int performanceMetrics;

    public a_2$e(a_2 agent, int performanceMetrics, Context context) {
        this.agent = agent;
        this.performanceMetrics = performanceMetrics;
    }

    @Override
    public void run() {
        agent.performanceMetrics = performanceMetrics;
    }
}
