/*
 * A string list that starts with the one given message; the reader argument is not kept.
 */
package reading.map;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {
    public StringList(ReadingMapReporter reader, String message) {
        add(message);
    }
}
