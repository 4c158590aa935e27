package app.forms;

import android.util.Pair;

import java.util.ArrayList;

/**
 * The (tag name, value) pairs of an UpdateData in the order they are sent; starts empty, with room
 * for all of its fields.
 */
public final class UpdateList extends ArrayList<Pair<String, String>> {

    public UpdateList(UpdateData data) {
        super(data.fields.size());
    }
}
