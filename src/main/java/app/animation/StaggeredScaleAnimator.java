/*
 * Plays a staggered grow-and-fade-in entrance across a grid of views. computeDuration must run
 * first: it stores the grid and the per-view duration, fills timings with each cell's start offset
 * and returns the total run time. playAnimations then reads those same fields, starts every view
 * at 60% scale and zero alpha, and adds one scale-and-fade set per view to the caller's
 * AnimatorSet, delayed by that view's offset. The views, timings and duration fields are the state
 * shared between the two calls.
 */
package app.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class StaggeredScaleAnimator {
    /**
     * Length in milliseconds of each view's own animation, and also the unit that the timing
     * offsets are multiplied by.
     */
    public long duration;
    public final float pivotX;
    public final float pivotY;
    /**
     * Start offsets per cell, in units of duration, with the same ragged shape as views; null
     * until computeDuration runs.
     */
    public float[][] timings;
    /**
     * Grid of views by row, then column; null cells are skipped when playing but still keep their
     * timing slot.
     */
    public View[][] views;

    // Only the pivot values are kept; a negative pivot leaves the view's own pivot in place.
    public StaggeredScaleAnimator(float columnStep, float columnGap, float rowStep, float rowGap, float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    // Stores each cell's start offset (in multiples of the duration) and returns the largest one.
    public final float computeTimings(float[][] offsets, float columnStep, float columnGap, float rowStep, float rowGap) {
        float maxOffset = 0.0f;
        int rowCount = offsets.length;
        if (rowCount > 0) {
            int row = 0;
            while (true) {
                int nextRow = row + 1;
                float[] rowOffsets = offsets[row];
                int columnCount = rowOffsets.length;
                if (columnCount > 0) {
                    int column = 0;
                    while (true) {
                        int nextColumn = column + 1;
                        // Offset is column*columnStep + row*rowStep, plus one gap for each column
                        // or row past the second; with steps 0.6 and gaps 0, row 1 and column 2
                        // give 1.2 + 0.6 = 1.8.
                        float rowOffset = ((float) row) * rowStep;
                        float rowStart = (rowGap * ((float) Math.max(0, row - 1))) + rowOffset;
                        float offset = (columnGap * ((float) Math.max(0, column - 1))) + (((float) column) * columnStep) + rowStart;
                        maxOffset = Math.max(maxOffset, offset);
                        rowOffsets[column] = offset;
                        if (nextColumn >= columnCount) {
                            break;
                        }
                        column = nextColumn;
                    }
                }
                if (nextRow >= rowCount) {
                    break;
                }
                row = nextRow;
            }
        }
        return maxOffset;
    }

    /**
     * Throws UninitializedPropertyAccessException if computeDuration has not yet set views or
     * timings. The row and column counters advance for null views too, so each view reads the
     * offset at its own grid position.
     */
    public final void playAnimations(AnimatorSet animatorSet, int i) {
        View[][] rows = this.views;
        if (rows != null) {
            int rowCount = rows.length;
            int rowCursor = 0;
            int row = 0;
            while (rowCursor < rowCount) {
                View[] rowViews = rows[rowCursor];
                rowCursor++;
                int columnCount = rowViews.length;
                int columnCursor = 0;
                int column = 0;
                while (columnCursor < columnCount) {
                    View view = rowViews[columnCursor];
                    columnCursor++;
                    if (view != null) {
                        float[][] offsets = this.timings;
                        if (offsets != null) {
                            // The delay is in milliseconds, and the cast to long drops any
                            // fraction: offset 0.6 with duration 100 gives a delay of 60.
                            float startDelay = offsets[row][column] * ((float) this.duration);
                            // Start values are applied now so the view stays shrunk and invisible
                            // during its start delay, before its animators begin.
                            view.setScaleX(0.6f);
                            view.setScaleY(0.6f);
                            view.setAlpha(0.0f);
                            float pivotX = this.pivotX;
                            if (pivotX >= 0.0f) {
                                view.setPivotX(pivotX);
                            }
                            float pivotY = this.pivotY;
                            if (pivotY >= 0.0f) {
                                view.setPivotY(pivotY);
                            }
                            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.6f, 1.0f);
                            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.6f, 1.0f);
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
                            // The three animators have no ordering between them, so they run
                            // together, and the delay and duration set on this set apply to all
                            // three.
                            AnimatorSet viewAnimatorSet = new AnimatorSet();
                            viewAnimatorSet.play(scaleXAnimator);
                            viewAnimatorSet.play(scaleYAnimator);
                            viewAnimatorSet.play(alphaAnimator);
                            viewAnimatorSet.setStartDelay((long) startDelay);
                            viewAnimatorSet.setDuration(this.duration);
                            // A view implementing AnimatorHook may change this set before it is
                            // added to the caller's set.
                            if (view instanceof AnimatorHook) {
                                ((AnimatorHook) view).prepareAnimation(viewAnimatorSet);
                            }
                            // Per-view sets are added with no ordering, so all of them start
                            // together and only their start delays create the stagger.
                            animatorSet.play(viewAnimatorSet);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("timings");
                            throw null;
                        }
                    }
                    column++;
                }
                row++;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("views");
        throw null;
    }

    /**
     * Allocates a zero-filled offset array with the same row lengths as views; every row of views
     * must be non-null.
     */
    public final float[][] createTimingArray(View[][] views) {
        int length = views.length;
        float[][] offsets = new float[length][];
        for (int i = 0; i < length; i++) {
            offsets[i] = new float[views[i].length];
        }
        return offsets;
    }

    /**
     * Stores views and duration, fills timings using steps of 0.6 and no gaps, and returns
     * duration * (largest offset + 1), because the last view starts at largest offset * duration
     * and then runs one more duration. A 2x3 grid with duration 300 has a largest offset of 1.8,
     * giving 300 * 2.8 = 840 ms, truncated to int.
     */
    public final int computeDuration(View[][] views, long duration) {
        this.views = views;
        this.duration = duration;
        return (int) (((float) duration) * (computeTimings(this.timings = createTimingArray(views), 0.6f, 0.0f, 0.6f, 0.0f) + ((float) 1)));
    }
}
