package app.radio.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Swipes on the article preview: left and right go to the next and previous article; up and down
 * go to the next and previous issue when the radio plays issues.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public static final int MIN_DISTANCE = 100;
    public static final int MIN_VELOCITY = 100;

    public final boolean issueSwipes;
    public final Function0<Unit> onNextIssue;
    public final Function0<Unit> onPrevIssue;
    public final Function0<Unit> onNextArticle;
    public final Function0<Unit> onPrevArticle;

    public SwipeGestureListener(boolean issueSwipes, Function0<Unit> onNextIssue, Function0<Unit> onPrevIssue,
            Function0<Unit> onNextArticle, Function0<Unit> onPrevArticle) {
        this.issueSwipes = issueSwipes;
        this.onNextIssue = onNextIssue;
        this.onPrevIssue = onPrevIssue;
        this.onNextArticle = onNextArticle;
        this.onPrevArticle = onPrevArticle;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The gesture is followed from its first touch, so its fling arrives.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) < MIN_DISTANCE || Math.abs(velocityX) < MIN_VELOCITY) {
                return false;
            }
            (dx < 0 ? onNextArticle : onPrevArticle).invoke();
            return true;
        }
        if (!issueSwipes || Math.abs(dy) < MIN_DISTANCE || Math.abs(velocityY) < MIN_VELOCITY) {
            return false;
        }
        (dy < 0 ? onNextIssue : onPrevIssue).invoke();
        return true;
    }
}
