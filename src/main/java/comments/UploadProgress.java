package comments;

import android.view.View;

import com.evsanor.dravino.android.reading.seltanix.comments.AddCommentView;

import upload.MultipartRequest;

/**
 * Follows a comment image upload: the comment input's spinner shows while the file part is being
 * written. The result handler hides it once the server has answered.
 */
public final class UploadProgress implements MultipartRequest.UploadListener {
    public final AddCommentView view;

    public UploadProgress(AddCommentView view) {
        this.view = view;
    }

    @Override
    public void onProgress(final int percent) {
        // Called on the upload thread; the view is touched on its own thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.progressView.setVisibility(View.VISIBLE);
            }
        });
    }
}
