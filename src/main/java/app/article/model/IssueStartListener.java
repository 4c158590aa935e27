/*
 * Handles an issue start element. It reads the ID, title, language and version attributes and,
 * only when the holder's library item has no issue info yet, caches a new IssueInfo built from
 * them on that item.
 */
package app.article.model;

import android.sax.StartElementListener;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import org.xml.sax.Attributes;

public class IssueStartListener implements StartElementListener {

    public final DocumentEvent holder;

    public IssueStartListener(DocumentEvent holder) {
        this.holder = holder;
    }

    @Override
    public void start(Attributes attributes) {
        String id = attributes.getValue("ID");
        String title = attributes.getValue("title");
        String language = attributes.getValue("language");
        // A missing or non-numeric version makes parseInt throw before the library item is
        // checked.
        int version = Integer.parseInt(attributes.getValue("version"));

        if (this.holder.libraryItem.getIssueInfo() == null) {
            MyLibraryItem item = this.holder.libraryItem;
            IssueInfo issue = new IssueInfo(id, title);
            issue.language = language;
            issue.version = version;
            item.cachedInfo = issue;
        }
    }
}
