// Stand-in for the Flurry SDK's session set-up step (renamed): sets how long a paused session may continue.
package com.flurry.sdk;

public class a_2$b implements Runnable {
    private final a_2 agent;
    private final long continueSessionMillis;

    public a_2$b(a_2 agent, long continueSessionMillis, Object sessionListener) {
        this.agent = agent;
        this.continueSessionMillis = continueSessionMillis;
    }

    @Override
    public void run() {
        agent.continueSessionMillis = continueSessionMillis;
    }
}
