// Stand-in for the Flurry SDK's background session set-up step (renamed).
package com.flurry.sdk;

public class a_2$f implements Runnable {
    private final a_2 agent;
    private final boolean includeBackgroundSessions;

    public a_2$f(a_2 agent, boolean includeBackgroundSessions) {
        this.agent = agent;
        this.includeBackgroundSessions = includeBackgroundSessions;
    }

    @Override
    public void run() {
        agent.includeBackgroundSessions = includeBackgroundSessions;
    }
}
