/*
 * Supplies the two lookup keys for the SDK-enabled setting: a metadata key and a Firebase Remote
 * Config key.
 */
package perf.config;

import flags.ConfigFlag;

public final class SdkEnabledFlag extends ConfigFlag {
  public static SdkEnabledFlag instance;

  public SdkEnabledFlag() {
    super(1);
  }

  @Override
  public String getMetadataKey() {
    return "com.google.firebase.perf.SdkEnabled";
  }

  @Override
  public String getRemoteConfigKey() {
    return "fpr_enabled";
  }
}
