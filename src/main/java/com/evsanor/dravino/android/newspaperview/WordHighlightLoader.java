/*
 * Completable source that computes highlight rectangles for a search query on one page and stores
 * them in the owning SearchHighlighter's highlightCache under highlightKey. The page's word list
 * comes from the owner's wordCache; on a miss, the page's words XML is extracted from the issue's
 * index archive into a cache folder, parsed into TextLabel objects by WordStartListener and
 * RectStartListener, and cached. Each word that contains a query term then yields one rectangle
 * per occurrence per line. Disposal is checked between steps, and a disposed run returns without
 * caching highlights or completing.
 */
package com.evsanor.dravino.android.newspaperview;

import android.graphics.Rect;
import android.graphics.RectF;
import android.sax.RootElement;
import android.util.Xml;

import app.common.StorageHelper;
import files.FileUtils;
import app.article.model.ArticleMeta;
import app.article.model.TextLabel;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class WordHighlightLoader implements CompletableOnSubscribe {
    public final String highlightKey;
    public final SearchHighlighter owner;
    public final ArticleMeta page;
    public final String query;

    public WordHighlightLoader(SearchHighlighter highlighter, ArticleMeta articleMeta, String query, String highlightKey) {
        this.owner = highlighter;
        this.page = articleMeta;
        this.query = query;
        this.highlightKey = highlightKey;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        List<TextLabel> words;
        // The cache key is the page number as text, so page 7 uses "7".
        String pageKey = new StringBuilder("").append(this.page.pageNumber).toString();
        // Both caches are shared with the owner, so each read and write locks on the map itself.
        synchronized (this.owner.wordCache) {
            words = this.owner.wordCache.get(pageKey);
        }
        if (!emitter.isDisposed()) {
            boolean matches = true;
            if (words == null) {
                File archive = this.page.document.getIssue().getIndexDir();
                ArticleMeta articleMeta = this.page;
                Objects.requireNonNull(articleMeta);
                // The extracted name is the issue code, then "_p", the page number and
                // ".words.xml"; issue code X on page 3 gives X_p3.words.xml.
                File file = new File(StorageHelper.getNamedCacheDir("temp/index_word_highlight"), String.format(Locale.US, "%s_p%s.words.xml", new Object[]{articleMeta.document.getIssue().getIssueCode(), Integer.valueOf(articleMeta.pageNumber)}));
                // Extracts only when the archive is non-empty and the file is not already there; a
                // failure is only printed, and the page then gets whatever the parse yields,
                // possibly nothing.
                if (archive.exists() && archive.length() != 0 && !file.exists()) {
                    try {
                        ArrayList<String> entries = new ArrayList<>();
                        entries.add(file.getName());
                        FileUtils.extractEntries(archive, file.getParentFile(), entries, false, emitter);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                if (!emitter.isDisposed()) {
                    // The list is cached even when the file is missing or the parse fails partway,
                    // keeping the words read so far, so later queries for this page reuse it
                    // without extracting again.
                    words = new ArrayList<>();
                    if (file.exists()) {
                        BufferedInputStream stream = null;
                        try {
                            stream = new BufferedInputStream(new FileInputStream(file));
                            RootElement root = new RootElement("words");
                            root.getChild("word").setStartElementListener(new WordStartListener(this.owner, words));
                            root.getChild("word").getChild("rect").setStartElementListener(new RectStartListener(this.owner, words));
                            Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
                        } catch (Throwable th) {
                            th.printStackTrace();
                        } finally {
                            FileUtils.closeQuietly(stream);
                        }
                    }
                    synchronized (this.owner.wordCache) {
                        this.owner.wordCache.put(pageKey, words);
                    }
                } else {
                    return;
                }
            }
            if (!emitter.isDisposed()) {
                ArrayList<RectF> highlights = new ArrayList<>();
                Iterator<TextLabel> it = words.iterator();
                while (it.hasNext()) {
                    TextLabel textLabel = it.next();
                    if (emitter.isDisposed()) {
                        return;
                    }
                    String queryText = this.query;
                    String labelText = textLabel.text;
                    // A word with no text or no line rectangles never matches.
                    if (labelText == null || labelText.length() == 0 || textLabel.lines.isEmpty()) {
                        matches = false;
                    } else {
                        String lowerQuery = queryText.toLowerCase();
                        String lowerText = textLabel.text.toLowerCase();
                        // A word matches when its lowercased text contains any space-separated
                        // query term; the query "red car" matches the word "Scarlet" because
                        // "scarlet" contains "car".
                        String[] split = lowerQuery.split(" ");
                        int length = split.length;
                        matches = false;
                        int i = 0;
                        while (true) {
                            if (i >= length) {
                                break;
                            } else if (lowerText.contains(split[i])) {
                                matches = true;
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                    if (matches) {
                        String terms = this.query;
                        ArrayList<RectF> wordRects = new ArrayList<>();
                        for (String term : terms.split(" ")) {
                            if (term.isEmpty()) {
                                continue;
                            }
                            // Widths come from the shared TextLabel.paint and are multiplied by
                            // the label's size: a line at left 100 with a prefix width of 20 and
                            // size 1.5 gives left 130, and a term width of 10 gives right 145.
                            float termWidth = TextLabel.paint.measureText(term);
                            if (emitter.isDisposed()) {
                                break;
                            }
                            int index = 0;
                            while (true) {
                                index = textLabel.text.toLowerCase().indexOf(term.toLowerCase(), index);
                                if (index == -1 || emitter.isDisposed()) {
                                    break;
                                }
                                float prefixWidth = TextLabel.paint.measureText(textLabel.text, 0, index);
                                // Each occurrence adds one rectangle per line of the word, reusing
                                // that line's top and bottom.
                                Iterator<Rect> lines = textLabel.lines.iterator();
                                while (lines.hasNext()) {
                                    Rect line = lines.next();
                                    RectF rectF = new RectF();
                                    rectF.left = line.left + (prefixWidth * textLabel.size);
                                    rectF.top = (float) line.top;
                                    rectF.bottom = (float) line.bottom;
                                    rectF.right = rectF.left + (termWidth * textLabel.size);
                                    wordRects.add(rectF);
                                }
                                // Moving on by one position instead of the term length also finds
                                // overlapping hits: "aa" in "aaa" is found at 0 and at 1.
                                index++;
                            }
                        }
                        highlights.addAll(wordRects);
                    }
                }
                if (!emitter.isDisposed()) {
                    // The highlight list is stored before completion, even when empty, so
                    // subscribers find it once the source completes.
                    synchronized (this.owner.highlightCache) {
                        this.owner.highlightCache.put(this.highlightKey, highlights);
                    }
                    emitter.onComplete();
                }
            }
        }
    }
}
