package items;

import com.google.gson.JsonObject;

/**
 * The footer block of a feed (server block type 16): it closes the feed like the end marker, and
 * keeps the block as sent.
 */
public class FooterItem extends FeedEndItem {

    public final JsonObject block;

    public FooterItem(JsonObject block) {
        this.block = block;
    }
}
