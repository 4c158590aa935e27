// Stand-in for Flurry's report frame wrapper (renamed): a frame and the kind of report it goes in.
package app.frames;

public final class ReportWrapper {
    public final Object frame;
    public final int kind;

    public ReportWrapper(Object frame, int kind) {
        this.frame = frame;
        this.kind = kind;
    }
}
