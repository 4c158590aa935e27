/*
 * Click listener for the post editor toolbar of a CreatePostController, with the action fixed at
 * construction. Action 0 publishes, 1 closes the editor and 2 toggles the focused block between
 * text and title. Action 3 picks an image, and any other value asks for a video URL. Publishing
 * hands the collected title and blocks to the ArticlePresenter, which holds the content, the
 * repository and a CompositeDisposable. The image and video actions do nothing while NetworkUtils
 * reports no connection; the picked image comes back to the controller with request code 10001,
 * and IssueResultConsumer handles the video URL.
 */
package app.articles;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.dravino.android.china.R;

import java.util.List;

import app.di3.AppComponent2;
import app.dialog.VideoUrlDialogs;
import app.article.flow.ArticlePresenter;
import app.article.flow.ResultConsumer;
import app.article.model.PostContent;
import app.ui.DispatchRunnable;
import app.common.NetworkUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class EditorClickHandler implements View.OnClickListener {

    public final int action;
    public final CreatePostController controller;

    public EditorClickHandler(CreatePostController controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                // Post click
                android.util.Pair postData = controller.collectPosts();
                ArticlePresenter presenter = (ArticlePresenter) controller.presenter;
                PostContent.TitleElement header = (PostContent.TitleElement) postData.first;
                List blocks = (List) postData.second;
                // The emptiness check below reads presenter.content after this call.
                presenter.setArticleData(header, blocks);
                // An empty post only shows an error dialog. Otherwise progress is shown and the
                // publish result goes to DispatchRunnable (kind 10) or ResultConsumer.
                if (presenter.content.isEmpty()) {
                    String message = AppComponent2.current().context.getString(R.string.error_post_empty);
                    CreatePostController postView = (CreatePostController) presenter.view;
                    AlertDialog.Builder builder = new AlertDialog.Builder(postView.getActivity());
                    builder.setTitle(R.string.error_dialog_title);
                    builder.setMessage(message);
                    builder.show();
                } else {
                    ((CreatePostController) presenter.view).showProgress();
                    ((io.reactivex.disposables.CompositeDisposable) presenter.value).add(presenter.repository
                            .publish(AppComponent2.current().getDbManager().getCurrent(), presenter.content)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DispatchRunnable(presenter), new ResultConsumer(presenter, 2)));
                }
                break;
            }
            case 1: {
                controller.finish();
                break;
            }
            case 2: {
                // Change block type
                View childView = controller.contentContainer.getFocusedChild();
                if (childView instanceof EditText
                        && childView.getTag(R.id.toolbar_fmt_header) != null) {
                    // The block model sits on the field as a view tag under
                    // R.id.toolbar_fmt_header.
                    PostContent.PostElement block = (PostContent.PostElement) childView.getTag(R.id.toolbar_fmt_header);
                    // Toggles between style 0 ("text") and style 2 ("title"), restyling the field.
                    // Other styles are left unchanged.
                    switch (block.getStyle()) {
                        case 0: {
                            block.setStyle(2);
                            block.setType("title");
                            controller.applyTextStyle(block, (EditText) childView);
                            break;
                        }
                        case 2: {
                            block.setStyle(0);
                            block.setType("text");
                            controller.applyTextStyle(block, (EditText) childView);
                            break;
                        }
                    }
                }
                break;
            }
            case 3: {
                // Insert image
                if (NetworkUtils.isConnected()) {
                    Activity activity = controller.getActivity();
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.PICK");
                    intent.putExtra("return-data", true);
                    try {
                        // When no app can handle the pick intent, a short toast is shown instead
                        // of the exception escaping.
                        controller.startActivityForResult(intent, 10001);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, R.string.complete_action_faild, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Every action other than 0 to 3 lands here.
            default: {
                // Insert video
                if (NetworkUtils.isConnected()) {
                    // The URL entered in the dialog goes to IssueResultConsumer with action 0,
                    // which resolves it and later inserts a video block.
                    VideoUrlDialogs.createVideoUrlDialog(controller.getActivity(), new IssueResultConsumer(controller, 0));
                }
                break;
            }
        }
    }
}
