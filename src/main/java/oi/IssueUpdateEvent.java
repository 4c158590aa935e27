package oi;

/**
 * Event bus message: an issue changed, so views that show it re-read its state.
 */
public final class IssueUpdateEvent {
}
