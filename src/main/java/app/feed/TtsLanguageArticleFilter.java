/*
 * Article listener that fills in a missing language and may strip categories. The language comes
 * from the force_tts_language string resource, and an empty resource turns the fill off.
 * Categories are cleared only when clearTags is set and the keepTags feature flag is off.
 */
package app.feed;

import android.content.Context;

import com.evsanor.dravino.android.china.R;
import app.di3.AppComponent2;
import app.article.model.Article;

public final class TtsLanguageArticleFilter implements ArticleListener {

    public boolean clearTags;
    public final String forcedLanguage;
    public final boolean keepTags;

    public TtsLanguageArticleFilter(Context context) {
        forcedLanguage = context.getResources().getString(R.string.force_tts_language);
        keepTags = AppComponent2.current().getAppConfiguration().featureFlags.keepTags;
    }

    @Override
    public void onArticle(Article article) {
        if (forcedLanguage.length() > 0) {
            // Only articles with a null or empty language are changed.
            if (article.language == null || article.language.length() == 0) {
                article.language = forcedLanguage;
                article.summary = forcedLanguage;
            }
        }
        if (clearTags && !keepTags && article.categories != null) {
            article.categories.clear();
        }
    }
}
