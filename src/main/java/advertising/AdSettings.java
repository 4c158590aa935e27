package advertising;

import autotranslate2.AutoTranslationRepository;
import autotranslate2.TranslationFlowType;
import javax.inject.Provider;
import translation.TranslationOptions;

/**
 * The automatic translation settings that screens read through the graph: translator answers
 * whether it is switched on and which language a source language is translated to, autoTranslate
 * whether any flow offers it. Both read the repository on each call.
 */
public class AdSettings {
    public final Provider<AutoTranslationRepository> repository;
    public final Translator translator = new Translator();
    public final AutoTranslate autoTranslate = new AutoTranslate();

    public AdSettings(Provider<AutoTranslationRepository> repository) {
        this.repository = repository;
    }

    public final class Translator {
        public boolean isEnabled() {
            return repository.get().isAutoTranslationInSettings();
        }

        /**
         * The language that texts in sourceLanguage are translated to, or null.
         */
        public TranslationOptions.Language findLanguage(String sourceLanguage, TranslationFlowType type) {
            return repository.get().getAutoTranslationLanguage(sourceLanguage, type);
        }
    }

    public final class AutoTranslate {
        public boolean isAvailable() {
            return repository.get().isAutoTranslationAvailable();
        }
    }
}
