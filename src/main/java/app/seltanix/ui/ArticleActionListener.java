package app.seltanix.ui;

import android.view.View;

import java.util.Date;

import app.feed.items.SectionItem;

/**
 * Adds article detail and menu callbacks, keyed by section type, to FlowListener.
 */
public interface ArticleActionListener extends FlowListener {
    void onArticleDetailsClick(SectionItem.SectionType v1, View v2, String v3, String v4, Date v5);

    void onArticleMenuRequested(SectionItem.SectionType v1, View v2);
}
