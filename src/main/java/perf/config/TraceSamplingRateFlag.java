/*
 * Supplies the two lookup keys for the trace sampling rate setting: a metadata key and a Firebase
 * Remote Config key.
 */
package perf.config;

import flags.ConfigFlag;

public final class TraceSamplingRateFlag extends ConfigFlag {
    public static TraceSamplingRateFlag instance;

    public TraceSamplingRateFlag() {
        super(1);
    }

    @Override
    public String getMetadataKey() {
        return "com.google.firebase.perf.TraceSamplingRate";
    }

    @Override
    public String getRemoteConfigKey() {
        return "fpr_vc_trace_sampling_rate";
    }
}
