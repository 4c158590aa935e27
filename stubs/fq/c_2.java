// Stand-in for the over-scroll bounce library's update listener (IOverScrollUpdateListener by its shape, with the copy's added end call; renamed).
package fq;

public interface c_2 {
    /** The over-scroll has ended: the view is back in place. */
    void a();

    /** onOverScrollUpdate(decor, state, offset): offset is the view's current translation in pixels. */
    void c(a_2 decor, int state, float offset);
}
