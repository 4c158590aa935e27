// Stand-in for an SDK's state value (renamed): the state that the kind-26 runnable hands on; nothing is read from it.
package state;

public final class ReaderState {
}
