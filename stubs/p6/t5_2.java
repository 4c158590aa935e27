// Stand-in for a measurement SDK source type (renamed): the kind-9 holder keeps one and calls nothing on it.
package p6;

public final class t5_2 {
}
