/*
 * Supplies three lookup keys for the background session CPU capture frequency setting: a metadata
 * key, a secondary key and a Firebase Remote Config key, with 1 passed to ConfigFlag.
 */
package perf.config;

import flags.ConfigFlag;

public final class SessionsCpuCaptureFrequencyBackgroundFlag extends ConfigFlag {
  public static SessionsCpuCaptureFrequencyBackgroundFlag instance;

  public SessionsCpuCaptureFrequencyBackgroundFlag() {
    super(1);
  }

  @Override
  public String getMetadataKey() {
    return "com.google.firebase.perf.SessionsCpuCaptureFrequencyBackgroundMs";
  }

  @Override
  public String getSecondaryKey() {
    return "sessions_cpu_capture_frequency_bg_ms";
  }

  @Override
  public String getRemoteConfigKey() {
    return "fpr_session_gauge_cpu_capture_frequency_bg_ms";
  }
}
