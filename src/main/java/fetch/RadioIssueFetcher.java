/*
 * Turns a finished radio request into a RadioPreviewItem stamped with the fetcher's issue id, date
 * and service. An error result is rethrown, which fails the stream. A success result's XML reply
 * fills the item's sections in reply order, and readArticle builds one Article for each article
 * element.
 */
package fetch;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;

import java.util.Date;

import app.common.ErrorResult;
import app.common.SuccessResult;
import app.radio.RadioPreviewItem;
import app.radio.RadioSection;
import app.radio.model.Article;
import app.request.RequestResult;
import io.reactivex.functions.Function;
import radio.RadioRepository;
import xml.XmlNode;

/**
 * Reads the server's radio of an issue: a reply of section elements (title attribute) holding
 * article elements (id, key, external-id, code, number, title, overline, url, lang attributes;
 * the text to read as the element's text or a text child). A failed request fails the load.
 */
public final class RadioIssueFetcher implements Function<RequestResult, RadioPreviewItem> {
    public final String issueId;
    public final Date date;
    public final RadioRepository repository;
    public final Service service;

    public RadioIssueFetcher(String issueId, Date date, RadioRepository repository, Service service) {
        this.issueId = issueId;
        this.date = date;
        this.repository = repository;
        this.service = service;
    }

    @Override
    public RadioPreviewItem apply(RequestResult result) throws Exception {
        if (result.result instanceof ErrorResult) {
            Object error = ((ErrorResult) result.result).error;
            // A non-Exception error is wrapped in an Exception carrying its string form, so any
            // error result fails the load.
            throw error instanceof Exception ? (Exception) error : new Exception(String.valueOf(error));
        }
        RadioPreviewItem item = new RadioPreviewItem();
        item.issueId = issueId;
        item.issueDate = date;
        item.service = service;
        // Any other result kind, or a success with no data, yields the stamped item with no
        // sections.
        XmlNode response = result.result instanceof SuccessResult ? (XmlNode) ((SuccessResult) result.result).data : null;
        if (response == null) {
            return item;
        }
        for (XmlNode sectionNode : response.children) {
            // Other children are skipped, so an article element placed directly under the reply is
            // never read.
            if (!"section".equals(sectionNode.tag)) {
                continue;
            }
            RadioSection section = new RadioSection(sectionNode.attributes.get("title"));
            for (XmlNode node : sectionNode.children) {
                if ("article".equals(node.tag)) {
                    section.articles.add(readArticle(node));
                }
            }
            item.sections.add(section);
        }
        return item;
    }

    public static Article readArticle(XmlNode node) {
        Article article = new Article();
        article.id = node.attributes.get("id");
        article.key = node.attributes.get("key");
        article.externalId = node.attributes.get("external-id");
        article.code = node.attributes.get("code");
        String number = node.attributes.get("number");
        try {
            // A null number is tested as "x", which is not digits-only, so it gives 0. "12" gives
            // 12 and "-3" gives 0, because the minus sign is not a digit.
            article.number = TextUtils.isDigitsOnly(number != null ? number : "x") ? Integer.parseInt(number) : 0;
        } catch (NumberFormatException e) {
            // empty or beyond the int range
            article.number = 0;
        }
        article.headline = node.attributes.get("title");
        // The title is kept identical to the headline.
        article.title = article.headline;
        String overline = node.attributes.get("overline");
        // A missing overline becomes an empty string rather than null.
        article.overlineText = overline != null ? overline : "";
        article.url = node.attributes.get("url");
        article.language = node.attributes.get("lang");
        XmlNode text = node.getChild("text");
        // A text child takes precedence over the element's own text.
        article.text = text != null ? text.text : node.text;
        return article;
    }
}
