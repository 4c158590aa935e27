package com.appboy;

import android.util.Log;

import app.article.model.Article;
import app.publication.tasks.ArticleFetchTask;

import io.reactivex.functions.Consumer;

/**
 * The result handlers that need one string; kind, given to the constructor, picks what accept
 * does with it.
 */
public final class a_2 implements Consumer<Object> {
    public final String value;
    public final int kind;

    public a_2(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        switch (kind) {
            case 1:
                // A translated article is kept for its language, so showing it again needs no
                // request.
                ArticleFetchTask.translatedCache.add(new ArticleFetchTask.CachedTranslation(value, (Article) result));
                return;
            case 3:
                Log.d("SocialApi", "Profile " + value + " updated");
                return;
            default:
                // Logs the error under the tag.
                Log.e(value, "Request failed", (Throwable) result);
        }
    }
}
