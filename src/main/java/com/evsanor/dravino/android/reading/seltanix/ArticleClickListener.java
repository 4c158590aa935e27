package com.evsanor.dravino.android.reading.seltanix;

import android.view.View;

import app.search.ArticleSearchQuery;

import app.article.model.Article;

public class ArticleClickListener implements View.OnClickListener {
	
	public final SimpleArticleView articleView;
	public final Article article;

	public ArticleClickListener (SimpleArticleView view, Article article_) {
		articleView = view;
		article = article_;
	}

	@Override
	public void onClick(View v) {
		// Shows the author's profile (a search for the author's name). article.author must be non-null.
		articleView.flowListener.showUserProfile(ArticleSearchQuery.k(article.author.getCreatorName())); 
	}
}
