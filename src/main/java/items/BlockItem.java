package items;

import com.google.gson.JsonObject;

/**
 * A books block of a feed (server block type 26, read only where books are available), kept as
 * the server sent it.
 */
public class BlockItem extends FeedItem {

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
