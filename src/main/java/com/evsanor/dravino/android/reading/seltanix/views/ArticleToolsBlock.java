package com.evsanor.dravino.android.reading.seltanix.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evsanor.dravino.android.core.Service;

import app.article.model.Article;
import app.di.AppConfig;
import articleview.ActionsConfig;
import app.fenmeren.ClickDispatcher;
import app.ui.UiUtils;
import publications.ui.ViewClickDispatcher;

/**
 * The row of tools under an article: share, note, info, the translation settings and the tools
 * anchor, which hands its position to the listener.
 */
public class ArticleToolsBlock extends LinearLayout {

    /**
     * Told where the tools button sits, so the tools open from there.
     */
    public interface ToolsListener {
        void onToolsAnchored(View anchor);
    }

    public interface Listener extends ToolsListener {
        void onShareClicked();

        void onNoteClicked();

        void onInfoClicked();

        void onDismissed();
    }

    public final ImageButton shareButton;
    public final ImageButton noteButton;
    public final ImageButton infoButton;
    public final ImageButton translationButton;
    public final ImageButton toolsButton;
    public Article article;
    public Service service;
    public Listener listener;

    public ArticleToolsBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        shareButton = addButton(android.R.drawable.ic_menu_share);
        noteButton = addButton(android.R.drawable.ic_menu_edit);
        infoButton = addButton(android.R.drawable.ic_menu_info_details);
        translationButton = addButton(android.R.drawable.ic_menu_sort_alphabetically);
        toolsButton = addButton(com.evsanor.dravino.android.china.R.drawable.ic_more_vert_24dp);
        translationButton.setOnClickListener(new ViewClickDispatcher(this));
    }

    private ImageButton addButton(int iconRes) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(iconRes);
        button.setBackground(null);
        int size = UiUtils.dpToPx(48);
        addView(button, new LayoutParams(size, size));
        return button;
    }

    /**
     * Shows the tools of the article; without tools only share, note and info stay.
     */
    public void bind(Article article, boolean withTools, Service service, final Listener listener) {
        this.article = article;
        this.service = service;
        this.listener = listener;
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShareClicked();
            }
        });
        noteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoteClicked();
            }
        });
        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInfoClicked();
            }
        });
        toolsButton.setOnClickListener(new ClickDispatcher(this, article, service, listener));
        toolsButton.setVisibility(withTools ? VISIBLE : GONE);
        translationButton.setVisibility(withTools ? VISIBLE : GONE);
    }

    public static void onToolsClick(ArticleToolsBlock block, Article article, Service service, ToolsListener listener, View view) {
        if (listener != null) {
            listener.onToolsAnchored(view);
        }
    }

    /**
     * Radio can't start from this article: listening is off for it, radio is off in the app
     * options, or the article has no language to read it out in.
     */
    public static boolean isRadioBlocked(Article article, ActionsConfig config, AppConfig appConfig) {
        return !config.listeningEnabled || !appConfig.articleOptions.radioEnabled
                || article == null || TextUtils.isEmpty(article.language);
    }
}
