/*
 * Extends FlowListener with two article callbacks that take a section type and a view. The details
 * callback also takes two strings and a date.
 */
package app.seltanix.ui;

import android.view.View;

import java.util.Date;

import items.ContentCardItemModel;

public interface ArticleActionListener extends FlowListener {
    void onArticleDetailsClick(ContentCardItemModel.SectionType v1, View v2, String v3, String v4, Date v5);

    void onArticleMenuRequested(ContentCardItemModel.SectionType v1, View v2);
}
