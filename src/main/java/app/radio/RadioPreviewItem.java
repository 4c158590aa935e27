package app.radio;

import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.radio.model.Article;
import app.radio.model.RadioItem;

/**
 * An issue's radio: its sections of articles, where the listener is in them and which articles
 * were already played. An empty item (no sections) stands for an issue without radio.
 */
public final class RadioPreviewItem extends RadioItem {
    public String issueId;
    public Date issueDate;
    public Service service;
    public String languageCode;
    /** The server's answer the item was read from. */
    public String data;
    public final List<RadioSection> sections = new ArrayList<>();
    public int currentSection;
    public int currentArticle;
    /** Ids of the articles already played, as the radio state store keeps them. */
    public final List<String> openedArticles = new ArrayList<>();

    public RadioPreviewItem() {
    }

    public int getLastSectionIndex() {
        return sections.size() - 1;
    }

    public int getLastArticleIndex(int section) {
        return section >= 0 && section < sections.size() ? sections.get(section).articles.size() - 1 : -1;
    }

    /** The article at the index of the section, or null when there is none. */
    public Article getArticle(int section, int index) {
        if (section < 0 || section >= sections.size()) {
            return null;
        }
        List<Article> articles = sections.get(section).articles;
        return index >= 0 && index < articles.size() ? articles.get(index) : null;
    }
}
