// Stand-in for Flurry's event record status (renamed).
package api;

public enum EventRecordStatus {
    kFlurryEventFailed,
    kFlurryEventRecorded
}
