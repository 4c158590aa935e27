// Stand-in for a Crashlytics pattern match (renamed): the matched text and where it starts.
package parsing;

import java.util.regex.Matcher;

public final class IndexedMatch {
    public final String text;
    public final int index;

    public IndexedMatch(Matcher matcher) {
        this.text = matcher.group();
        this.index = matcher.start();
    }
}
