/*
 * RxJava consumer for the editor's video flow, with its role set by the action. Action 0 takes a
 * URL string and starts resolving it, and action 1 takes the resulting post element and inserts a
 * video view. Any other value takes a Throwable and shows its message in a toast. Action 0 creates
 * the instances with actions 1 and 2 as the success and error handlers, so one class drives the
 * whole chain. The object passed to accept must match the action, because each case casts it
 * directly.
 */
package app.articles;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.article.flow.ArticlePresenter;
import app.article.flow.VideoItemMapper;
import app.article.model.PostContent;
import app.video.ResolveCallable;
import app.video.VideoInfoResolver;
import app.video.VideoService;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class IssueResultConsumer implements io.reactivex.functions.Consumer {
    public final int action;
    public final CreatePostController controller;

    public IssueResultConsumer(CreatePostController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void accept(Object result) {
        switch (action) {
            case 0: {
                // Video url result
                String url = (String) result;
                ArticlePresenter presenter = (ArticlePresenter) controller.presenter;
                List<VideoService> services = VideoInfoResolver.services;
                // The URL is only resolved once the Single is subscribed, not when this callable
                // is built.
                ResolveCallable callable = new ResolveCallable(url);
                io.reactivex.Single single = new SingleFromCallable<>(callable);
                io.reactivex.Scheduler scheduler = Schedulers.io();
                // Resolving and mapping to a block both use the same scheduler. Results are
                // delivered through s(AndroidSchedulers.mainThread()).
                io.reactivex.Single resolved = single.subscribeOn(scheduler).map(new VideoItemMapper(presenter)).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
                IssueResultConsumer onVideo = new IssueResultConsumer(controller, 1);
                IssueResultConsumer onError = new IssueResultConsumer(controller, 2);
                // Success reaches a new instance with action 1, failure one with action 2.
                // The presenter's disposables end the resolution when the editor is destroyed.
                ((io.reactivex.disposables.CompositeDisposable) presenter.value).add(resolved.subscribe(onVideo, onError));
                break;
            }
            case 1: {
                // Added video
                PostContent.PostElement item = (PostContent.PostElement) result;
                // A null element means there is nothing to insert, and the editor stays unchanged.
                if (item != null) {
                    // This runs on the main thread, where observeOn delivers the result, so views
                    // can be created and added here.
                    View videoView = controller.createVideoView(item);
                    int position = controller.findInsertIndex();
                    controller.contentContainer.addView(videoView, position);
                }
                break;
            }
            default: {
                // Error
                Throwable th = (Throwable) result;
                // Shows whatever message the error carries, which may be null.
                Toast.makeText(controller.getActivity(), th.getMessage(), Toast.LENGTH_SHORT)
                        .show();
                break;
            }
        }
    }
}
