// Stand-in for an SDK's resource item type (renamed): the kind-17 holder keeps one and calls nothing on it.
package t9;

public final class b_2 {
}
