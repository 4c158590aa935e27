package com.evsanor.dravino.android.newspaperview;

import android.graphics.Rect;
import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.List;

import app.article.model.TextLabel;

/**
 * Adds a line box (x, y, width, height in page units) to the word read last. The first box also
 * sets the word's size: page units per unit of the shared label paint, so that offsets measured
 * with the paint can be placed on the page.
 */
public class RectStartListener implements StartElementListener {
    public final List<TextLabel> words;

    public RectStartListener(SearchHighlighter highlighter, List<TextLabel> words) {
        this.words = words;
    }

    @Override
    public void start(Attributes attributes) {
        if (words.isEmpty()) {
            return;
        }
        TextLabel word = words.get(words.size() - 1);
        int x = parse(attributes.getValue("x"));
        int y = parse(attributes.getValue("y"));
        int width = parse(attributes.getValue("width"));
        int height = parse(attributes.getValue("height"));
        Rect line = new Rect(x, y, x + width, y + height);
        if (word.lines.isEmpty()) {
            float measured = TextLabel.paint.measureText(word.text);
            word.size = measured > 0 ? width / measured : 0f;
        }
        word.lines.add(line);
    }

    public static int parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Math.round(Float.parseFloat(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
