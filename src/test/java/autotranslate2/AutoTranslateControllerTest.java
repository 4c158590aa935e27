/*
 * Checks the auto-translate controller and the repository taken from the app component. With the
 * feature switched on in config but no subscription, updateAvailability leaves translation
 * unavailable. The repository keeps one target language per source language and stops offering
 * once the offer is switched off.
 */
package autotranslate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.di3.AppComponent2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import translation.TranslationOptions;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoTranslateControllerTest {

    private final AutoTranslateController controller =
            AppComponent2.getOrCreate(RuntimeEnvironment.getApplication()).autoTranslateController;
    /**
     * Read from the controller, so the test and the controller act on the same repository object.
     */
    private final AutoTranslationRepository repository = controller.autoTranslationRepository;

    private static TranslationOptions.Language language(String code) {
        // The code doubles as the name, with an empty array for the extra strings.
        return new TranslationOptions.Language(code, code, new String[0]);
    }

    @Test
    public void translationStaysOffWithoutASubscription() {
        controller.appConfiguration.config.autoTranslateEnabled = true;
        // The enabled flag and types alone do not make translation available, since no
        // subscription is set up.
        controller.appConfiguration.config.autoTranslateTypes = 3;
        controller.updateAvailability();
        assertFalse(repository.isAutoTranslationAvailable());
        assertFalse(repository.shouldOfferAutoTranslate(language("de"), language("en"), TranslationFlowType.ARTICLE_DETAILS));
    }

    @Test
    public void onePairIsKeptPerSourceLanguage() {
        // Marks article details as an available flow directly, without going through
        // updateAvailability.
        repository.flowTypeAvailability.put(TranslationFlowType.ARTICLE_DETAILS, Boolean.TRUE);
        repository.enableAutoTranslation(language("de"), language("en"));
        // A second pair for source de replaces the first, so de now maps to fr and only one pair
        // is stored.
        repository.enableAutoTranslation(language("de"), language("fr"));
        assertEquals("fr", repository.getAutoTranslationLanguage("de", TranslationFlowType.ARTICLE_DETAILS).code);
        assertEquals(1, repository.userSettings.getAutoTranslationPairs().size());
        // There is no offer for a source that already has a pair, but there is one for a new
        // source such as it, until setAutoTranslateOffered(false) turns offers off.
        assertFalse(repository.shouldOfferAutoTranslate(language("de"), language("fr"), TranslationFlowType.ARTICLE_DETAILS));
        assertTrue(repository.shouldOfferAutoTranslate(language("it"), language("en"), TranslationFlowType.ARTICLE_DETAILS));
        repository.setAutoTranslateOffered(false);
        assertFalse(repository.shouldOfferAutoTranslate(language("it"), language("en"), TranslationFlowType.ARTICLE_DETAILS));
    }
}
