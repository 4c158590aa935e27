// Stand-in for the over-scroll bounce library's state listener (IOverScrollStateListener by its shape; renamed).
package fq;

public interface b_2 {
    /** onOverScrollStateChange(decor, oldState, newState); the states are the constants of d_2. */
    void b(a_2 decor, int oldState, int newState);
}
