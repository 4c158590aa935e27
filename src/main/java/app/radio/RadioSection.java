package app.radio;

import java.util.ArrayList;
import java.util.List;

import app.radio.model.Article;

/**
 * A section of the issue the radio reads: its title and its articles, in reading order.
 */
public final class RadioSection {
    public String title;
    public final List<Article> articles = new ArrayList<>();

    public RadioSection(String title) {
        this.title = title;
    }
}
