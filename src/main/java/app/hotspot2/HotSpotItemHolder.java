/*
 * Base holder for a hotspot info view. It looks up the same sub-views as the list row and wires
 * five touch listeners, each drawing its own pressed highlight. A tap inside a view takes effect
 * only 150 ms after the finger lifts, and only if the press was not cancelled meanwhile. The
 * actions go to the shared callbacks object: dialing, opening the website, directions, or
 * selection through the abstract onMarkerSelected. The description control is the exception, since
 * it toggles the expanded text itself.
 */
package app.hotspot2;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.cyvevan.model.HotSpotInfoMarker;

import app.hotspot.HotSpotAdapter;

import com.google.android.gms.maps.model.Marker;
import androidx.core.graphics.drawable.DrawableCompat;

public abstract class HotSpotItemHolder {
    public final View itemView;

    public final ImageView statusIcon;
    public final TextView title;
    public final TextView address;
    public final TextView contact;
    public final TextView url;
    public final TextView distance;
    public final TextView description;
    public final TextView descriptionText;
    public final View descriptionTextContainer;
    public final View panel;
    public final TextView more;

    public final TouchHighlightListener moreTouchListener;
    public final TouchHighlightListener contactTouchListener;
    public final TouchHighlightListener urlTouchListener;
    public final TouchHighlightListener distanceTouchListener;
    public final TouchHighlightListener descriptionTouchListener;

    public final HotSpotAdapter callbacks;

    public HotSpotItemHolder(View itemView, HotSpotAdapter callbacks) {
        this.itemView = itemView;
        this.callbacks = callbacks;

        statusIcon = (ImageView) itemView.findViewById(R.id.status_icon);
        title = (TextView) itemView.findViewById(com.appboy.R.id.title);
        address = (TextView) itemView.findViewById(R.id.address);
        contact = (TextView) itemView.findViewById(R.id.contact);
        url = (TextView) itemView.findViewById(R.id.url);
        distance = (TextView) itemView.findViewById(R.id.distance);
        description = (TextView) itemView.findViewById(R.id.description);
        descriptionText = (TextView) itemView.findViewById(R.id.description_text);
        descriptionTextContainer = itemView.findViewById(R.id.description_text_container);
        panel = itemView.findViewById(R.id.panel_1);
        more = (TextView) itemView.findViewById(R.id.more);

        Drawable bgNormal = itemView.getResources().getDrawable(com.facebook.R.drawable.abc_btn_default_mtrl_shape);
        // The pressed background for "more" is a wrapped copy of the normal shape, tinted with the
        // main green.
        Drawable bgPressed = DrawableCompat.wrap(itemView.getResources().getDrawable(com.facebook.R.drawable.abc_btn_default_mtrl_shape));
        bgPressed.setTint(itemView.getResources().getColor(R.color.dravino_main_green));
        moreTouchListener = new TouchHighlightListener(more, bgNormal, bgPressed) {
            @Override
            public void onItemPressed(View view, final Marker pressCallback) {
                // Maps the listener's map Marker back to its info marker. Selection happens only
                // when a match is found.
                HotSpotInfoMarker marker = HotSpotItemHolder.this.callbacks.findMarker(pressCallback);
                if (null != marker) {
                    HotSpotItemHolder.this.onMarkerSelected(marker);
                }
            }
        };
        contactTouchListener = new TouchHighlightListener(contact, null, itemView.getResources().getDrawable(com.facebook.R.drawable.abc_list_selector_background_transition_holo_dark)) {
            @Override
            public void onItemPressed(View view, final Marker pressCallback) {
                HotSpotItemHolder.this.callbacks.dialListener.onClick(view);
            }
        };
        urlTouchListener = new TouchHighlightListener(url, null, itemView.getResources().getDrawable(com.facebook.R.drawable.abc_list_selector_background_transition_holo_dark)) {
            @Override
            public void onItemPressed(View view, final Marker pressCallback) {
                HotSpotItemHolder.this.callbacks.websiteListener.onClick(view);
            }
        };
        distanceTouchListener = new TouchHighlightListener(distance, itemView.getResources().getDrawable(R.drawable.cyvevan_distance_bg_dark), itemView.getResources().getDrawable(R.drawable.cyvevan_distance_bg_dark_pressed)) {
            @Override
            public void onItemPressed(View view, final Marker pressCallback) {
                HotSpotItemHolder.this.callbacks.directionsListener.onClick(view);
            }
        };
        descriptionTouchListener = new TouchHighlightListener(description, null, itemView.getResources().getDrawable(com.facebook.R.drawable.abc_list_selector_background_transition_holo_dark)) {
            @Override
            public void onItemPressed(View view, final Marker pressCallback) {
                if (HotSpotItemHolder.this.descriptionTextContainer.getVisibility() == View.VISIBLE) {
                    HotSpotItemHolder.this.descriptionTextContainer.setVisibility(View.GONE);
                    // The description's tag holds the matching info marker while expanded and null
                    // while collapsed. It is set even when findMarker finds no match.
                    HotSpotItemHolder.this.description.setTag(null);
                } else {
                    HotSpotItemHolder.this.descriptionTextContainer.setVisibility(View.VISIBLE);
                    HotSpotInfoMarker marker = HotSpotItemHolder.this.callbacks.findMarker(pressCallback);
                    HotSpotItemHolder.this.description.setTag(marker);
                }
                // After either toggle, the map marker's info window is shown again, if there is
                // one.
                if (null != pressCallback) pressCallback.showInfoWindow();
            }
        };
    }

    public abstract void onMarkerSelected(HotSpotInfoMarker marker);

    /**
     * Turns raw touches into a delayed press. It shows a pressed background while the finger is
     * down and calls onItemPressed after a valid release. The constructor registers itself as its
     * view's touch listener.
     */
    public abstract class TouchHighlightListener implements View.OnTouchListener {
        /**
         * A no-argument Handler is bound to the looper of the thread that builds the holder, and
         * that is where releaseRunnable runs.
         */
        public final Handler handler = new Handler();
        public final View view;
        public final Drawable normalBackground;
        public final Drawable pressedBackground;
        public boolean pressed = false;
        /**
         * Starts as null and is not assigned in this class. While it is null, no info window is
         * shown and onItemPressed receives null.
         */
        public Marker marker;

        public TouchHighlightListener(View view, Drawable normalBackground, Drawable pressedBackground) {
            this.view = view;
            this.normalBackground = normalBackground;
            this.pressedBackground = pressedBackground;
            view.setOnTouchListener(this);
        }

        public final Runnable releaseRunnable = new Runnable() {
            @Override
            public void run() {
                if (cancelPress()) {
                    // Fires only if the press is still active. For example, if the finger leaves
                    // the view and then lifts back inside it, the press was already cancelled, so
                    // nothing happens.
                    onItemPressed(view, marker);
                }
            }
        };

        /**
         * Returns true only if a press was active. It also removes any pending release and
         * restores the normal background, so a cancelled press can never fire later.
         */
        public final boolean cancelPress() {
            if (pressed) {
                pressed = false;
                handler.removeCallbacks(releaseRunnable);
                view.setBackground(normalBackground);
                if (null != marker) marker.showInfoWindow();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Hit testing uses this listener's own view dimensions, with the edges counted as
            // inside. A touch outside them cancels the press and still consumes the event.
            if (0 <= motionEvent.getX() && motionEvent.getX() <= this.view.getWidth() && 0 <= motionEvent.getY() && motionEvent.getY() <= this.view.getHeight()) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!pressed) {
                            pressed = true;
                            // Drops a release that is still pending from an earlier tap, so a
                            // quick second touch starts a fresh press.
                            handler.removeCallbacks(releaseRunnable);
                            this.view.setBackground(pressedBackground);
                            if (null != marker) marker.showInfoWindow();
                        }
                        // Returning true on DOWN keeps the later MOVE, UP and CANCEL events coming
                        // to this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Delays the action by 150 ms so the pressed background stays visible that
                        // long before releaseRunnable calls cancelPress.
                        handler.postDelayed(releaseRunnable, 150);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        cancelPress();
                        return true;
                }
            } else {
                cancelPress();
                return true;
            }
            // Only reached for events inside the view other than DOWN, UP and CANCEL, such as
            // MOVE, which are not consumed.
            return false;
        }

        public abstract void onItemPressed(View view, final Marker pressCallback);
    }
}
