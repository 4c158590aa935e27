/*
 * SAX start listener that, for each word element, appends a new TextLabel built from its "text"
 * attribute to the shared list; a missing attribute gives null text, which WordHighlightLoader
 * never matches.
 */
package com.evsanor.dravino.android.newspaperview;

import android.sax.StartElementListener;

import app.article.model.TextLabel;

import java.util.List;

import org.xml.sax.Attributes;

public class WordStartListener implements StartElementListener {
    public final List words;

    public WordStartListener(SearchHighlighter highlighter, List list) {
        this.words = list;
    }

    public void start(Attributes attributes) {
        this.words.add(new TextLabel(attributes.getValue("text")));
    }
}
