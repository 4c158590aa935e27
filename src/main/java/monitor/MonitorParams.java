package monitor;

/**
 * The news monitor a monitor feed pages through: its server id and display name.
 */
public final class MonitorParams {

    public final long monitorId;
    public final String monitorName;

    public MonitorParams(long monitorId, String monitorName) {
        this.monitorId = monitorId;
        this.monitorName = monitorName;
    }
}
