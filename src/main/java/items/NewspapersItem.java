package items;

import app.publication.PublicationData;

/**
 * The row of the user's publications on the publications home (row type 16).
 */
public class NewspapersItem extends FeedItem {

    public static final int TYPE_NEWSPAPERS = 16;

    public final PublicationData data;

    public NewspapersItem(PublicationData data) {
        this.data = data;
    }

    @Override
    public int getType() {
        return TYPE_NEWSPAPERS;
    }
}
