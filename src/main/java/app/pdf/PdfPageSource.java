package app.pdf;

import app.article.model.Article;
import app.article.model.Article2;
import app.article.model.ArticleMeta;

import ep.odyssey.Odyssey;

import render.glide.PdfModel;

/**
 * One page of a loaded PDF issue as an image model: the page's bounds are rendered as a single
 * slice by the PDF model loader.
 */
public class PdfPageSource extends PdfModel {
    public final ArticleMeta page;
    public final boolean interactive;
    public final boolean thumbnail;

    public PdfPageSource(Odyssey document, ArticleMeta page, boolean interactive, boolean thumbnail) {
        super(document, sliceOf(page));
        this.page = page;
        this.interactive = interactive;
        this.thumbnail = thumbnail;
    }

    /**
     * The slice covers the whole page. The loader keys its cache by the article id, so the issue
     * id and the page number (below 10000) stand in for it and each page keeps its own image.
     */
    private static Article2 sliceOf(ArticleMeta page) {
        Article2 slice = new Article2();
        slice.rect = page.bounds;
        slice.issue = new Article();
        slice.issue.firstPage = page;
        if (page.libraryItem != null) {
            slice.articleId = page.libraryItem.issueId * 10000 + page.pageNumber;
        }
        return slice;
    }
}
