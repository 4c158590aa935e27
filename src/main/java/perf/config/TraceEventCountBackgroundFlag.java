/*
 * Supplies the two lookup keys for the background trace event count setting: a metadata key and a
 * Firebase Remote Config key.
 */
package perf.config;

import flags.ConfigFlag;

public final class TraceEventCountBackgroundFlag extends ConfigFlag {
    public static TraceEventCountBackgroundFlag instance;

    public TraceEventCountBackgroundFlag() {
        super(1);
    }

    @Override
    public String getMetadataKey() {
        return "com.google.firebase.perf.TraceEventCountBackground";
    }

    @Override
    public String getRemoteConfigKey() {
        return "fpr_rl_trace_event_count_bg";
    }
}
