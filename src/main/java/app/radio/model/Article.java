package app.radio.model;

import android.text.TextUtils;

import java.util.List;

/**
 * An article the radio reads aloud: the text-to-speech engine speaks its text, the media player
 * plays its url when it has a recording.
 */
public final class Article {
    public String id;
    public String key;
    public String externalId;
    public String code;
    /** The article's number in its issue, or 0. */
    public int number;
    /** A recording of the article, or null when the text is read aloud. */
    public String url;
    public String title;
    public String headline;
    public String overlineText = "";
    /** The publication, shown as the artist of the track. */
    public String artist;
    /** The issue or section, shown as the album of the track. */
    public String album;
    public String mastheadUrl;
    /** The language the text is read in, e.g. "en". */
    public String language;
    public String text;
    /** The feed article this one was made from, or null for an issue's article. */
    public app.article.model.Article originalArticle;
    public app.article.model.Article source;

    public Article() {
    }

    /** The radio article of a feed article, read in the region's language. */
    public Article(String region, app.article.model.Article payload) {
        this.originalArticle = payload;
        this.source = payload;
        this.id = !TextUtils.isEmpty(payload.bookmarkId) ? payload.bookmarkId : payload.contentUrl;
        this.key = this.id;
        this.headline = payload.getTitleOrName();
        this.title = this.headline;
        this.artist = payload.getDisplayName();
        this.language = !TextUtils.isEmpty(payload.language) ? payload.language : region;
    }

    /** The words to speak: the headline, then the body. */
    public String getText() {
        if (text == null && originalArticle != null) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(headline)) {
                builder.append(headline).append(".\n");
            }
            List<String> lines = originalArticle.getTextLines(false, true, false);
            for (String line : lines) {
                if (!line.isEmpty()) {
                    builder.append(line).append('\n');
                }
            }
            text = builder.toString();
        }
        return text != null ? text : (headline != null ? headline : "");
    }
}
