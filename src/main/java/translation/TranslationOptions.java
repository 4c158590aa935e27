package translation;

import com.google.gson.JsonObject;

/**
 * The translation settings the server sends (its "translation" object), and the languages an
 * article can be shown in.
 */
public final class TranslationOptions {
    public final JsonObject settings;

    public TranslationOptions(JsonObject settings) {
        this.settings = settings;
    }

    /**
     * A language: its ISO code, its display name and the other codes that stand for it.
     */
    public static final class Language {
        public final String code;
        public final String name;
        public final String[] aliases;

        public Language(String code, String name, String[] aliases) {
            this.code = code;
            this.name = name;
            this.aliases = aliases;
        }
    }
}
