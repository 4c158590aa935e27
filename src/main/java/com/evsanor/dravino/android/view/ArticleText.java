package com.evsanor.dravino.android.view;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.model.Article2;
import app.reading.view.ArticleLongClickListener;

/**
 * The body of an article: a column of text blocks and the layouts around them. A long click on a
 * text opens the copy / select all / share menu for it (ArticleLongClickListener); the text long
 * clicked last is the anchor whose selection the menu copies or shares.
 */
public class ArticleText extends LinearLayout {
    /** Highlight colour of selected text. */
    public static final int DEFAULT_COLOR = 0x6633B5E5;

    /**
     * Anything the article text reports to its screen.
     */
    public interface Callback {
    }

    public interface Listener extends Callback {
        void onArticleSelected(Article2 related);
    }

    public Callback callback;
    public TextView anchor;
    public TextView titleView;
    public TextView subtitleView;
    public TextView bylineView;
    public TextView footerView;

    public ArticleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setListener(Listener listener) {
        callback = listener;
    }

    /**
     * The title, subtitle, byline and footer shown around the body; they take part in the menu
     * and in the plain text.
     */
    public void setArticleViews(TextView title, TextView subtitle, TextView byline, TextView footer) {
        titleView = title;
        subtitleView = subtitle;
        bylineView = byline;
        footerView = footer;
        for (TextView view : new TextView[]{title, subtitle, byline, footer}) {
            attachMenu(view);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof TextView) {
            attachMenu((TextView) child);
        }
    }

    private void attachMenu(TextView view) {
        if (view != null) {
            view.setHighlightColor(DEFAULT_COLOR);
            view.setOnLongClickListener(new ArticleLongClickListener(this, view));
        }
    }

    public void setAnchor(TextView anchor) {
        this.anchor = anchor;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Clears the selection of every text block and of the article views.
     */
    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                clearSelection((TextView) child);
            }
        }
        clearSelection(titleView);
        clearSelection(subtitleView);
        clearSelection(bylineView);
        clearSelection(footerView);
    }

    public void clearSelection(TextView view) {
        if (view != null && view.getText() instanceof Spannable) {
            Selection.removeSelection((Spannable) view.getText());
        }
    }

    /**
     * The text selected in the anchor; without a selection, the whole anchor text.
     */
    public static String getSelectedText(ArticleText articleText) {
        TextView anchor = articleText.anchor;
        if (anchor == null) {
            return "";
        }
        CharSequence text = anchor.getText();
        int start = Math.min(anchor.getSelectionStart(), anchor.getSelectionEnd());
        int end = Math.max(anchor.getSelectionStart(), anchor.getSelectionEnd());
        if (start >= 0 && end > start && end <= text.length()) {
            return text.subSequence(start, end).toString();
        }
        return text.toString();
    }

    /**
     * The whole article as text: title, subtitle, the body's text blocks, byline and footer, one
     * paragraph each.
     */
    public static String getPlainText(ArticleText articleText) {
        StringBuilder builder = new StringBuilder();
        append(builder, articleText.titleView);
        append(builder, articleText.subtitleView);
        appendTexts(builder, articleText);
        append(builder, articleText.bylineView);
        append(builder, articleText.footerView);
        return builder.toString();
    }

    private static void appendTexts(StringBuilder builder, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                append(builder, (TextView) child);
            } else if (child instanceof ViewGroup) {
                appendTexts(builder, (ViewGroup) child);
            }
        }
    }

    private static void append(StringBuilder builder, TextView view) {
        if (view == null || view.getVisibility() != VISIBLE || view.getText().length() == 0) {
            return;
        }
        if (builder.length() > 0) {
            builder.append("\n\n");
        }
        builder.append(view.getText());
    }
}
