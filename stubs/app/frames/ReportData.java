// Stand-in for a Flurry frame type (renamed): the report data a report frame wraps.
package app.frames;

public final class ReportData {
}
