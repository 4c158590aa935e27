/*
 * Supplies the two lookup keys for the disabled SDK versions setting: a metadata key and a
 * Firebase Remote Config key.
 */
package perf.config;

import flags.ConfigFlag;

public final class SdkDisabledVersionsFlag extends ConfigFlag {
  public static SdkDisabledVersionsFlag instance;

  public SdkDisabledVersionsFlag() {
    super(1);
  }

  @Override
  public String getMetadataKey() {
    return "com.google.firebase.perf.SdkDisabledVersions";
  }

  @Override
  public String getRemoteConfigKey() {
    return "fpr_disabled_android_versions";
  }
}
