/*
 * Declares two callbacks: one receives a TranslationOptions.Language, the other returns a String.
 */
package app.articledetails;

import translation.TranslationOptions;

public interface TranslationListener {

	void onTranslationSelected(TranslationOptions.Language language);
	
    String getTranslatedLanguageIso();
}
