// Stand-in for a Flurry frame type (renamed): asks for the device status at a session's start or end.
package app.frames;

public final class DeviceStatusData {
    public boolean atStart;
    public InstantAppInfo instantAppInfo;
}
