package com.evsanor.dravino.android.reading.seltanix.flows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.navigation.Navigator2;
import app.seltanix.ui.FlowListener;
import app.seltanix.ui.ProfileClickListener;
import app.ui.UiUtils;

/**
 * A user's profile in the flow: the profile photo over the list of the profile's items. A tap on
 * the photo opens the current account; its menu takes a new photo or picks one from the gallery.
 */
public class ProfileView extends FlowBlockListView {

    public static final int REQUEST_TAKE_PHOTO = 3001;
    public static final int REQUEST_PICK_PHOTO = 3002;

    public final ImageView photoView;
    public final ProgressBar progressView;

    public ProfileView(Context context, FlowListener flowListener) {
        super(context, flowListener);
        int size = UiUtils.dpToPx(96);
        photoView = new ImageView(context);
        photoView.setOnClickListener(new ProfileClickListener(this));
        addView(photoView, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        recyclerView.setPadding(0, size, 0, 0);
        recyclerView.setClipToPadding(false);
        progressView = new ProgressBar(context);
        progressView.setVisibility(View.GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        presenter = new PhotoPresenter();
    }

    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the camera or the gallery from the host screen, else from the hosting activity; the
     * result comes back to the one that started it.
     */
    public class PhotoPresenter implements Presenter {
        /** The screen that asked for the photo, when a screen did: the result goes back to it. */
        public com.bluelinelabs.conductor.Controller host;

        @Override
        public void onPopupAction() {
            // The profile shows no action popup.
        }

        @Override
        public void takePhoto() {
            start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        }

        @Override
        public void pickFromGallery() {
            start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO);
        }

        public void start(Intent intent, int requestCode) {
            Activity activity = Navigator2.getActivity(getContext());
            if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                if (host != null) {
                    host.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        }
    }
}
