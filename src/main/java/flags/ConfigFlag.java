package flags;

/**
 * A performance-monitoring setting read by key: from the manifest metadata, the device cache
 * (secondary key) and remote config. A flag that has no key for a source returns null for it.
 */
public abstract class ConfigFlag {
  public final int kind;

  public ConfigFlag(int kind) {
    this.kind = kind;
  }

  public String getMetadataKey() {
    return null;
  }

  public String getSecondaryKey() {
    return null;
  }

  public String getRemoteConfigKey() {
    return null;
  }
}
