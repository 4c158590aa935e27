/*
 * Supplies three lookup keys for the background session memory capture frequency setting: a
 * metadata key, a secondary key and a Firebase Remote Config key, with 1 passed to ConfigFlag.
 */
package perf.config;

import flags.ConfigFlag;

public final class SessionsMemoryCaptureFrequencyBackgroundFlag extends ConfigFlag {
  public static SessionsMemoryCaptureFrequencyBackgroundFlag instance;

  public SessionsMemoryCaptureFrequencyBackgroundFlag() {
    super(1);
  }

  @Override
  public String getMetadataKey() {
    return "com.google.firebase.perf.SessionsMemoryCaptureFrequencyBackgroundMs";
  }

  @Override
  public String getSecondaryKey() {
    return "sessions_memory_capture_frequency_bg_ms";
  }

  @Override
  public String getRemoteConfigKey() {
    return "fpr_session_gauge_memory_capture_frequency_bg_ms";
  }
}
