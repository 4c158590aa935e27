/*
 * Extends PublicationInfo with read accessors for smart mode, versions, the preview URL, the
 * schedule, the service name, supplements and radio support.
 */
package app.common;

public interface SmartSettings extends PublicationInfo {
    public abstract boolean getEnableSmart();

    public abstract String getExpungeVersion();

    public abstract String getPreviewUrl();

    public abstract String getSchedule();

    public abstract String getServiceName();

    public abstract int getIssueVersion();

    public abstract boolean hasSupplements();

    public abstract boolean isRadioSupported();
}
