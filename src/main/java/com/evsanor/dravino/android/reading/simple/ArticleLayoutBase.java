package com.evsanor.dravino.android.reading.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.article.model.Article;
import app.article.model.Article2;
import ep.odyssey.Odyssey;

/**
 * Base of the native article views: the article shown, the issue it comes from, the image in
 * front and the issue's page renderer that the images are cut from (null for online articles).
 */
public class ArticleLayoutBase extends FrameLayout {
    public Article article;
    public String issueId;
    public Article2 currentImage;
    public Odyssey odyssey;

    public ArticleLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
