// Stand-in for a Flurry frame type (renamed): the type its frame source hands out; no frames are made here.
package app.frames;

public final class CrashReport {
}
