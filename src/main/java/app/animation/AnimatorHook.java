/*
 * Lets a view adjust its animator before StaggeredScaleAnimator schedules it.
 */
package app.animation;

import android.animation.Animator;

public interface AnimatorHook {

    void prepareAnimation(Animator animator);

}
