package review;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import app.navigation.Navigator2;
import app.reading.load.UiEventHandler;
import app.reading.view.AppRatingContext;

/**
 * Receives the in-app review request. When Play hands out a review, the review flow is launched
 * on the rating context's activity; its end marks the app as rated (UiEventHandler, kind 10).
 */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final AppRatingContext ratingContext;
    public final ReviewManager manager;

    public ReviewFlowListener(AppRatingContext ratingContext, ReviewManager manager) {
        this.ratingContext = ratingContext;
        this.manager = manager;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (!task.isSuccessful()) {
            return;
        }
        Activity activity = Navigator2.getActivity(ratingContext.context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        manager.launchReviewFlow(activity, task.getResult())
                .addOnCompleteListener(new UiEventHandler(ratingContext));
    }
}
