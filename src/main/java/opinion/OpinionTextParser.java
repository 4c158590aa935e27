/*
 * Reads the "Text" member as a string in its constructor and keeps nothing; the constructor fails
 * if that member is absent.
 */
package opinion;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class OpinionTextParser {

    public OpinionTextParser(JsonObject jsonOpinion) {
        JsonElement data = jsonOpinion.get("Text");
        data.getAsString();
    }

}
