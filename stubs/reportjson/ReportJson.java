// Stand-in for Crashlytics' report JSON transform (renamed): ENCODER writes a report as JSON; the parsers read report pieces back.
package reportjson;

import android.util.JsonReader;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import report.ListItem;

public final class ReportJson {

    /** Reads one value of a report from JSON. */
    public interface ObjectParser {
        Object parse(JsonReader jsonReader) throws IOException;
    }

    public static final DataEncoder ENCODER = new JsonDataEncoderBuilder()
            .registerEncoder(ListItem.class, (ObjectEncoder<ListItem>) (item, context) -> {
                for (Map.Entry<String, Object> field : item.fields.entrySet()) {
                    context.add(field.getKey(), field.getValue());
                }
            })
            .ignoreNullValues(true)
            .build();

    private ReportJson() {
    }

    /** A report item: one JSON object with its fields. */
    public static ListItem parseItem(JsonReader jsonReader) throws IOException {
        Map<String, Object> fields = new LinkedHashMap<>();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            fields.put(jsonReader.nextName(), parseElement(jsonReader));
        }
        jsonReader.endObject();
        return new ListItem(fields);
    }

    /** Any JSON value: objects as maps, arrays as lists, numbers as Long or Double. */
    public static Object parseElement(JsonReader jsonReader) throws IOException {
        switch (jsonReader.peek()) {
            case BEGIN_OBJECT:
                return parseItem(jsonReader).fields;
            case BEGIN_ARRAY: {
                List<Object> items = new ArrayList<>();
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    items.add(parseElement(jsonReader));
                }
                jsonReader.endArray();
                return items;
            }
            case NUMBER: {
                String number = jsonReader.nextString();
                try {
                    return Long.valueOf(number);
                } catch (NumberFormatException e) {
                    return Double.valueOf(number);
                }
            }
            case BOOLEAN:
                return jsonReader.nextBoolean();
            case NULL:
                jsonReader.nextNull();
                return null;
            default:
                return jsonReader.nextString();
        }
    }
}
