// Stand-in for a library's work target (renamed) that TaggedHandler kind 12 holds; the program makes none and calls no member of it.
package app.targets;

public interface WorkTarget {
}
