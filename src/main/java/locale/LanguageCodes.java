package locale;

/**
 * Language codes as the server's pages expect them: Java's Locale still hands out the old codes
 * for Hebrew, Indonesian and Yiddish.
 */
public final class LanguageCodes {

    private LanguageCodes() {
    }

    public static String normalize(String language) {
        if (language == null) {
            return "";
        }
        switch (language) {
            case "iw":
                return "he";
            case "in":
                return "id";
            case "ji":
                return "yi";
            default:
                return language;
        }
    }
}
