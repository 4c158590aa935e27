/*
 * Supplies three lookup keys for the maximum session duration setting: a metadata key, a secondary
 * key and a Firebase Remote Config key.
 */
package perf.config;

import flags.ConfigFlag;

public final class SessionsMaxDurationFlag extends ConfigFlag {
  public static SessionsMaxDurationFlag instance;

  public SessionsMaxDurationFlag() {
    super(1);
  }

  @Override
  public String getMetadataKey() {
    return "com.google.firebase.perf.SessionsMaxDurationMinutes";
  }

  @Override
  public String getSecondaryKey() {
    return "sessions_max_length_minutes";
  }

  @Override
  public String getRemoteConfigKey() {
    return "fpr_session_max_duration_min";
  }
}
