// Stand-in for the Flurry SDK's logging set-up step (renamed): whether events are logged and uncaught exceptions captured.
package com.flurry.sdk;

public class a_2$g implements Runnable {
    private final a_2 agent;
    private final boolean logEvents;
    private final boolean captureUncaughtExceptions;

    public a_2$g(a_2 agent, boolean logEvents, boolean captureUncaughtExceptions) {
        this.agent = agent;
        this.logEvents = logEvents;
        this.captureUncaughtExceptions = captureUncaughtExceptions;
    }

    @Override
    public void run() {
        agent.logEvents = logEvents;
        agent.captureUncaughtExceptions = captureUncaughtExceptions;
    }
}
