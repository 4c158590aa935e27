/*
 * Holds four values of independent types; the constructor sets each final field once, in argument
 * order, and none can change later.
 */
package tuples;

/**
 * Four values held together.
 */
public final class Quadruple<A, B, C, D> {
    public final A first;
    public final B second;
    public final C third;
    public final D fourth;

    public Quadruple(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
