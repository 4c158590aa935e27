/*
 * Supplies three lookup keys for the session sampling rate setting: a metadata key, a secondary
 * key and a Firebase Remote Config key.
 */
package perf.config;

import flags.ConfigFlag;

public final class SessionSamplingRateFlag extends ConfigFlag {
  public static SessionSamplingRateFlag instance;

  public SessionSamplingRateFlag() {
    super(1);
  }

  @Override
  public String getMetadataKey() {
    return "com.google.firebase.perf.SessionSamplingRate";
  }

  @Override
  public String getSecondaryKey() {
    return "sessions_sampling_percentage";
  }

  @Override
  public String getRemoteConfigKey() {
    return "fpr_vc_session_sampling_rate";
  }
}
