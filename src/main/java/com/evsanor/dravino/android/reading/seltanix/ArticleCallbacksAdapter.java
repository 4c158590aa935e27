package com.evsanor.dravino.android.reading.seltanix;

import app.di3.AppComponent2;

import app.navigation.Navigator2;

import autotranslate2.TranslatedPopup;

/**
 * Relays translation popup answers. A tap on the language shows the original again, and enabling
 * auto-translation past the pair limit opens section tab 0.
 */
public class ArticleCallbacksAdapter implements TranslatedPopup.PopupListener {
		
	public final ArticleDetailsView articleView;

	public ArticleCallbacksAdapter(ArticleDetailsView view) {
		articleView = view;
	}
	
	@Override
	public void onLanguageClick() {
		articleView.restoreOriginalArticle();
	}
	
	@Override
	public void onAutoTranslateEnabled() {
		AppComponent2.current().getUserSettings().openSectionTab(Navigator2.getRouter(articleView.getContext()), 0);
	}
	
}
