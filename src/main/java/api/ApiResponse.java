package api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A server answer read into named text fields (its status and the like) and the items it carries.
 * A field the answer does not hold reads as one with a null value.
 */
public class ApiResponse {
    public final Map<String, Field> fields = new LinkedHashMap<>();
    public final List<?> items;

    public ApiResponse(List<?> items) {
        this.items = items == null ? Collections.emptyList() : items;
    }

    public ApiResponse put(String name, String value) {
        fields.put(name, new Field(name, value));
        return this;
    }

    public Field getField(String name) {
        Field field = fields.get(name);
        return field != null ? field : new Field(name, null);
    }

    public static final class Field {
        public final String name;
        public final String value;

        public Field(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
