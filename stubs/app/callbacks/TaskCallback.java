// Stand-in for a library's task callback type (renamed) that TaggedHandler implements beside its Play services listeners; it declares nothing TaggedHandler must add.
package app.callbacks;

public interface TaskCallback {
}
