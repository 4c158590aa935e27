package share;

import android.text.TextUtils;

import app.article.model.Article;
import app.article.model.RichText;

/**
 * The HTML part of an article sent by e-mail: its title in bold, the byline, the text one
 * paragraph a line, and the link to the article. Texts are HTML-escaped.
 */
public final class ShareHtml {

    private ShareHtml() {
    }

    public static String buildShareHtml(Article article, String link) {
        StringBuilder html = new StringBuilder();
        RichText title = article.getTitle();
        if (title != null && !TextUtils.isEmpty(title.text)) {
            html.append("<b>").append(TextUtils.htmlEncode(title.text)).append("</b><br></br>");
        }
        if (article.byline != null && !TextUtils.isEmpty(article.byline.text)) {
            html.append("<i>").append(TextUtils.htmlEncode(article.byline.text)).append("</i><br></br>");
        }
        if (article.lines != null) {
            for (RichText line : article.lines) {
                if (line != null && !TextUtils.isEmpty(line.text)) {
                    html.append(TextUtils.htmlEncode(line.text)).append("<br></br>");
                }
            }
        }
        if (!TextUtils.isEmpty(link)) {
            html.append("<br></br><a href=\"").append(TextUtils.htmlEncode(link)).append("\">")
                    .append(TextUtils.htmlEncode(link)).append("</a>");
        }
        return html.toString();
    }
}
