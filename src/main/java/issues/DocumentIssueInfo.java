package issues;

import app.article.model.IssueInfo;

import com.evsanor.dravino.android.publications.model.Document;

import mylibrary.document.DocumentLibraryItem;

/**
 * The issue info of a downloaded document: it has no date or edition, so its id is the
 * document's code ("doc_id_" and the document id), and its title, language and catalog name come
 * from the document.
 */
public final class DocumentIssueInfo extends IssueInfo {
    public final DocumentLibraryItem item;

    public DocumentIssueInfo(DocumentLibraryItem item) {
        this.item = item;
        Document document = item.getDocument();
        this.issueId = item.getIssueCode();
        this.title = document.getTitle();
        this.newspaperName = document.getTitle();
        this.language = document.getLanguage();
        this.libraryItem = item;
    }
}
