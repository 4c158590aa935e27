/*
 * Three modes that AccountSettingsMigrator holds as its strategy.
 */
package app.accountsettings;

public enum MergeMode {
    Skip,
    Overwrite,
    Merge
}
