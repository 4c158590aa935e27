package app.forms;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form values to send, by field view id: each holds the field's tag name and its value.
 */
public final class UpdateData {
    public final Map<Integer, Pair<String, String>> fields = new LinkedHashMap<>();

    public boolean has(int fieldId) {
        return fields.containsKey(fieldId);
    }
}
