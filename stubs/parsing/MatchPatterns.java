// Stand-in for Crashlytics' pattern holder (renamed): PATTERN finds the words of a text.
package parsing;

import java.util.regex.Pattern;

public final class MatchPatterns {
    public static final Pattern PATTERN = Pattern.compile("\\S+");

    private MatchPatterns() {
    }
}
