package items;

import com.google.gson.JsonObject;

/**
 * A books block of a feed (server block type 26, read only where books are available; offline,
 * data blocks are read as one too), kept as the server sent it. It needs the network to show.
 */
public class BlockItem extends FeedItem implements OnlineOnlyItem {

    public static final int TYPE_BOOKS_BLOCK = 26;

    public final JsonObject block;

    public BlockItem(JsonObject block) {
        this.block = block;
    }

    @Override
    public int getType() {
        return TYPE_BOOKS_BLOCK;
    }
}
