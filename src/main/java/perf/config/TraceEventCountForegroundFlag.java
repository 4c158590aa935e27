/*
 * Supplies the two lookup keys for the foreground trace event count setting: a metadata key and a
 * Firebase Remote Config key.
 */
package perf.config;

import flags.ConfigFlag;

public final class TraceEventCountForegroundFlag extends ConfigFlag {
    public static TraceEventCountForegroundFlag instance;

    public TraceEventCountForegroundFlag() {
        super(1);
    }

    @Override
    public String getMetadataKey() {
        return "com.google.firebase.perf.TraceEventCountForeground";
    }

    @Override
    public String getRemoteConfigKey() {
        return "fpr_rl_trace_event_count_fg";
    }
}
