package com.evsanor.dravino.android.radio.ui.widget;

import android.content.Context;

import com.bumptech.glide.Glide;

import app.article.model.Article;
import app.article.model.Article2;

/**
 * The radio preview for articles of the home feed: they come without issue pages, so the
 * article's largest picture stands for its page.
 */
public class HomeFeedRadioPagePreview extends RadioPagePreview {

    public HomeFeedRadioPagePreview(Context context) {
        super(context);
    }

    @Override
    public void bindArticle(Article article) {
        this.article = article;
        loadPreview();
    }

    @Override
    public void loadPreview() {
        Article2 picture = article != null ? article.findLargestImage() : null;
        if (picture == null || picture.getUrl() == null) {
            Glide.with(this).clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(this).load(picture.getUrl()).into(imageView);
    }
}
