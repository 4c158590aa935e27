// Stand-in for the Flurry SDK's initialization step (renamed): gives the agent its context and modules.
package com.flurry.sdk;

import android.content.Context;

import java.util.List;

public class a_2$d implements Runnable {
    private final a_2 agent;
    private final Context context;
    private final List<?> modules;

    public a_2$d(a_2 agent, Context context, List<?> modules) {
        this.agent = agent;
        this.context = context;
        this.modules = modules;
    }

    @Override
    public void run() {
        agent.context = context.getApplicationContext();
        agent.i = modules;
    }
}
