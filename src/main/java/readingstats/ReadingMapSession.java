package readingstats;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The reading entries of one kind of reading (its type: pages, articles, text view) gathered for
 * the reading map, and the message that carries them to the server.
 */
public class ReadingMapSession implements Cloneable {
    public final int type;
    public List<ReadingMapEntry> entries = new ArrayList<>();
    public String sentDate;

    public ReadingMapSession(int type) {
        this.type = type;
    }

    public static ReadingMapSession create(int type) {
        return new ReadingMapSession(type);
    }

    /**
     * Types are 0 (pages), 1 (articles), 2 (radio), 3 (HTML articles' own stats) and 4 (books); page
     * sessions are reported too.
     */
    public boolean isValid() {
        return type >= 0;
    }

    /**
     * Stamps the message with the time it is sent.
     */
    public void prepare() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        sentDate = format.format(new Date());
    }

    public String toMessage(JsonElement items) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("sentDate", sentDate);
        message.add("items", items);
        return message.toString();
    }

    @Override
    public ReadingMapSession clone() {
        ReadingMapSession copy = new ReadingMapSession(type);
        copy.entries = new ArrayList<>(entries);
        copy.sentDate = sentDate;
        return copy;
    }
}
