/*
 * A related-stories strip that resolves story taps itself instead of giving each card a click
 * listener. It watches touches in onInterceptTouchEvent without ever claiming them. bindStories
 * keeps the stories and the listener, so that a short press can be mapped to the story card under
 * the finger.
 */
package com.evsanor.dravino.android.reading.seltanix.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import app.article.model.Article;
import app.reading.view.LayoutUtils;

import com.evsanor.dravino.android.china.R;

import java.util.List;

public class RelatedStoriesEmbeddedView extends RelatedStoriesView {
    public long touchDownTime;
    public List<Article> stories;
    public StoryClickListener listener;

    public RelatedStoriesEmbeddedView(Context context) {
        super(context);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedStoriesEmbeddedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindStories(List<Article> stories, int pageWidth, StoryClickListener listener) {
        // Stored for the touch mapping: the parent adds one child to storiesList per story, in
        // order, so child index i matches stories.get(i).
        this.stories = stories;
        this.listener = listener;
        super.bindStories(stories, pageWidth, listener);
    }

    /**
     * Left empty so cards get no whole-card click listener; the parent still sets the context-menu
     * listener.
     */
    @Override
    public void bindClickListener(StoryClickListener listener, Article story, View itemView) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownTime = System.currentTimeMillis();
                // Returning false lets the children keep receiving the gesture.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once the finger moves, the parent may no longer take the gesture, so horizontal
                // scrolling stays inside this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // a short press counts as a tap on the story under the finger
                long pressDuration = System.currentTimeMillis() - touchDownTime;
                // A press of 500 ms or less counts as a tap; longer presses fall through and do
                // nothing.
                if (pressDuration <= 500) {
                    Rect storiesListRect = LayoutUtils.getRelativeRect(storiesList, this);

                    HorizontalScrollView scrollContainer = (HorizontalScrollView) storiesList.getParent();
                    // Moves the touch point into storiesList coordinates and adds the scroll
                    // offset. With scrollX 200 and the list's left edge at 16, a touch at x 50
                    // maps to 234.
                    int scrollDelta = scrollContainer.getScrollX() - storiesListRect.left;
                    int scrollDeltaY = -storiesListRect.top;

                    Point touchCoordinates = new Point((int) (ev.getX() + scrollDelta), (int) (ev.getY() + scrollDeltaY));
                    for (int i = 0; i < storiesList.getChildCount(); i++) {
                        ViewGroup childView = (ViewGroup) storiesList.getChildAt(i);
                        if (touchCoordinates.x >= childView.getLeft() && touchCoordinates.x <= childView.getRight()) {
                            Rect contextMenuRect = LayoutUtils.getRelativeRect(childView.findViewById(R.id.related_contextMenu), childView);
                            int storyTouchX = touchCoordinates.x - childView.getLeft();
                            int storyTouchY = touchCoordinates.y - childView.getTop();

                            // Touches inside a card's context-menu area are left to that view's
                            // own listener. In both cases the loop stops at the first card whose
                            // horizontal span holds the point.
                            if (!contextMenuRect.contains(storyTouchX, storyTouchY)) {
                                listener.onStoryClick(stories.get(i));
                            }
                            return false;
                        }
                    }
                }
            }
        }
        // Never intercepts, so the children always handle the touch stream.
        return false;
    }
}
