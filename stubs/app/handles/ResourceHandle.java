// Stand-in for a library's resource handle (renamed) that TaggedHandler kind 8 holds; the program makes none and calls no member of it.
package app.handles;

public interface ResourceHandle {
}
