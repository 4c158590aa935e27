package hd;

/** Posted when the auto-delivery (IxnoTor) setting changes. */
public final class IxnoTorChangedEvent {
}
