/*
 * One handler type serves the publication details controller in two ways. As an RxJava Consumer it
 * switches on kind: kind 0 expects a ServiceAddedEvent and reloads the latest publication, and
 * every other kind expects a Boolean that shows or hides the content. As a popup menu listener it
 * closes the content filter popup and opens the date picker from the more button.
 */
package publications.ui;

import android.view.View;
import android.widget.ImageButton;

import app.events.ServiceAddedEvent;
import app.popup.PopupMenu;
import app.reading.view.ListPopup;
import app.search.PublicationDetailsViewModel;

public final class PublicationsEventHandler
        implements io.reactivex.functions.Consumer, PopupMenu.OnItemSelectedListener {

    /**
     * Fixed at construction; it decides the cast applied to each consumed value, so each instance
     * must be subscribed to a stream of the matching type.
     */
    public final int kind;
    public final PublicationDetailsController owner;

    public PublicationsEventHandler(PublicationDetailsController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            default: {
                PublicationDetailsController controller = owner;
                Boolean visibility = (Boolean) obj;
                nn.h_2.e(controller, "this$0");
                nn.h_2.d(visibility, "it");
                // Content visibility is applied first. The reload runs only when the flag is true,
                // so hiding never starts a load.
                controller.setContentVisible(visibility.booleanValue());
                if (visibility) {
                    PublicationDetailsViewModel viewModel = controller.viewModel;
                    if (viewModel == null) {
                        nn.h_2.l("viewModel");
                        throw null;
                    }
                    viewModel.loadLatestPublication();
                }

                return;
            }
            case 0: {
                PublicationDetailsController controller = owner;
                ServiceAddedEvent event = (ServiceAddedEvent) obj;
                nn.h_2.e(controller, "this$0");
                PublicationDetailsViewModel details = controller.viewModel;
                if (details == null) {
                    nn.h_2.l("viewModel");
                    throw null;
                }
                // The event's contents are ignored; any added service triggers a reload of the
                // latest publication.
                details.loadLatestPublication();

            }
        }
    }

    @Override
    public void onItemSelected(View view, PopupMenu menu, int position) {
        PublicationDetailsController controller = owner;
        nn.h_2.e(controller, "this$0");
        ListPopup listPopup = controller.contentFilter;
        // The filter popup is dismissed first, so it does not stay open underneath the date
        // picker.
        if (listPopup != null) {
            listPopup.dismiss();
        }

        ImageButton moreButton = controller.moreButton;
        nn.h_2.c(moreButton);
        controller.showDatePicker(moreButton);
    }
}
