/*
 * Updates the follow button when a FavoriteStatus is delivered to this LiveData observer, and can
 * announce the change in a snackbar. The owning controller supplies the button and the subscribe
 * container. When the button is null, for example with no view bound, nothing happens at all. The
 * inverted flag keeps the label white in both states. A snackbar appears only when the status asks
 * for a notification, and it carries the newspaper title in its message.
 */
package publications.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.model.FavoriteStatus;

import java.util.Arrays;

public final class FavoriteStatusObserver
        implements androidx.lifecycle.Observer {

    public final PublicationDetailsController owner;
    /**
     * When true the label is white in both states; when false it is white while following and
     * green otherwise.
     */
    public final boolean inverted;

    public FavoriteStatusObserver(PublicationDetailsController owner,
                                  boolean inverted) {

        this.owner = owner;
        this.inverted = inverted;
    }

    @Override
    public final void onChanged(Object o) {
        PublicationDetailsController controller = owner;
        boolean inverted = this.inverted;
        FavoriteStatus favoriteStatus = (FavoriteStatus) o;
        nn.h_2.e(controller, "this$0");
        Button button = controller.followButton;
        // Without a button neither the label nor the snackbar is updated, so the status change is
        // dropped rather than kept for later.
        if (button == null) return;

        String buttonText = null;
        Resources buttonResources = button.getResources();
        if (buttonResources != null) {
            buttonText = buttonResources.getString(favoriteStatus.isFavorite() ?
                    R.string.following : R.string.follow);
        }

        button.setText(buttonText);
        // The color is chosen before the notification check, so every status refreshes both the
        // text and the color.
        button.setTextColor(button.getResources().getColor(inverted || favoriteStatus.isFavorite() ?
                R.color.white : R.color.dravino_main_green));

        nn.h_2.d(favoriteStatus, "favoriteStatus");
        // Statuses that do not request a notification end here, once the button alone is in sync.
        if (!favoriteStatus.getShowNotification()) return;

        int messageResId = favoriteStatus.isFavorite() ?
                R.string.you_are_following : R.string.you_are_no_longer_following;

        Resources controllerResources = controller.getResources();

        String text;
        // With no resources the format is empty, so formatting yields an empty message and the
        // snackbar still shows.
        if (controllerResources == null) {
            text = "";
        } else {
            String string = controllerResources.getString(messageResId);
            text = string == null ? "" : string;
        }

        Object[] args = new Object[1];
        String newspaperTitle = favoriteStatus.getNewspaperTitle();
        args[0] = newspaperTitle;

        // String.format puts the title into the message's first placeholder; extra arguments are
        // ignored, and a null title prints as "null".
        String message = String.format(text, Arrays.copyOf(args, args.length));
        nn.h_2.d(message, "java.lang.String.format(format, *args)");

        Snackbar snackbar = Snackbar.make(button, message, Snackbar.LENGTH_LONG);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        // Lets a long title wrap over up to five lines instead of stopping at the snackbar's
        // default line limit.
        textView.setMaxLines(5);

        // Anchor the snackbar above the subscribe button container while it is visible. Only
        // VISIBLE counts; INVISIBLE or GONE leaves the snackbar at its default position.
        View subscribeButtonContainer = controller.subscribeToReadButtonContainer;
        if (subscribeButtonContainer != null && subscribeButtonContainer.getVisibility() == View.VISIBLE) {
            snackbar.setAnchorView(subscribeButtonContainer);
        }

        snackbar.show();
    }
}
