package app.onboarding6;

import com.evsanor.dravino.android.onboarding.PublicationCell;

import app.common.PublicationInfo;

/**
 * Binds the selection state of {@link com.evsanor.dravino.android.onboarding.PublicationCell}.
 * */
public class PublicationSelectionController {

    /**
     * The listener may be null, in which case every cell binds as unselected.
     */
    public PublicationSelectionListener listener;
    public ImageLoaderHolder holder = new ImageLoaderHolder();

    /**
     * Configures the selection state of a given cell
     * based on whether listener indicates the
     * publication is selected.
     * */
    public final void bindSelection(final PublicationCell cell, final PublicationInfo info) {
        cell.setSelected(listener == null
                ? false : listener.isPublicationSelected(info));
    }

    /**
     * Extends ImageRequester so a single listener can handle both selection and image loading.
     */
    public interface PublicationSelectionListener extends ImageLoaderHolder.ImageRequester {
        boolean isPublicationSelected(PublicationInfo publicationInfo);
        void onPublicationSelected(PublicationInfo publicationInfo);
    }
}
