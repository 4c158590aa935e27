/*
 * Pairs a loaded document with the article whose page number and rectangle PdfPageDataFetcher uses
 * to render a slice of it.
 */
package render.glide;

import ep.odyssey.Odyssey;

import app.article.model.Article2;

/**
 * Information about document to render
 */
public class PdfModel {
    public final Odyssey document;
    public final Article2 pageInfo;

    public PdfModel(Odyssey document, Article2 pageInfo) {
        this.document = document;
        this.pageInfo = pageInfo;
    }
}
