package items;

import com.google.gson.JsonObject;

/**
 * A data block that came without its data: shown as a plain text row holding the block as the
 * server sent it.
 */
public class TextItemModel extends PlainBlockItem {

    public final JsonObject block;

    public TextItemModel(JsonObject block) {
        super(0, block.toString());
        this.block = block;
    }
}
