package com.evsanor.dravino.android.reading.seltanix;

import app.di3.AppComponent2;

import app.navigation.Navigator2;

import autotranslate2.TranslatedPopup;

/**
 * Relays translation popup answers. Declining hides the translation in the flow, and accepting
 * opens section tab 0.
 */
public class ArticleCallbacksAdapter implements TranslatedPopup.PopupListener {
		
	public final ArticleDetailsView articleView;

	public ArticleCallbacksAdapter(ArticleDetailsView view) {
		articleView = view;
	}
	
	@Override
	public void onDecline() {
		articleView.flowListener.hideTranslation();
	}
	
	@Override
	public void onAccept() {
		AppComponent2.current().getUserSettings().openSectionTab(Navigator2.getRouter(articleView.getContext()), 0);
	}
	
}
