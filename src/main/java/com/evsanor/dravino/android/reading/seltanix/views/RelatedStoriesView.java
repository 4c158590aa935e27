/*
 * Builds a horizontal strip of related story cards inside a fixed inflated layout. Every
 * constructor calls initViews, which finds storiesList before any binding. bindStories hides the
 * view when there are no stories. Otherwise it works out one card width from the page width and
 * inflates a card per story. It fills the title, status and time, and fits the summary into the
 * lines the title leaves free. Finally it wires the context-menu button and the whole-card click
 * through bindClickListener, which subclasses can override.
 */
package com.evsanor.dravino.android.reading.seltanix.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.article.model.Article;
import app.di3.AppComponent2;
import app.ui.UiUtils;
import app.viewholder.ClickAction;

import com.evsanor.dravino.android.china.R;

import app.articledetails.PageOffsets;

import listeners.SafeClickListener;

import java.util.List;

import formatting.InfoFormatter;

public class RelatedStoriesView extends FrameLayout {
    /**
     * Lower bound for the computed card width.
     */
    public static final int UNSET = 0;

    public LinearLayout storiesList;

    public RelatedStoriesView(Context context) {
        super(context);

        initViews();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public RelatedStoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public void bindStories(List<Article> stories, int pageWidth, StoryClickListener listener) {
        // A null or empty list hides the view and returns early, so the old cards are not removed.
        boolean authorized = stories != null && stories.size() > 0;
        setVisibility(authorized ? VISIBLE : GONE);

        if (!authorized) {
            return;
        }

        storiesList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(storiesList.getContext());

        // This view's layout params must be LinearLayout params, so its parent must be a
        // LinearLayout before binding; otherwise the cast throws.
        LinearLayout.LayoutParams edgeMargins = (LinearLayout.LayoutParams) getLayoutParams();
        int spacing = getResources().getDimensionPixelOffset(R.dimen.feed_related_spacing);
        int width = pageWidth - edgeMargins.leftMargin - edgeMargins.rightMargin;

        int storyWidth;
        // For a width of 1000 and spacing of 20: two stories or fewer get (1000 - 60) * 0.5 = 470,
        // a large screen gets 940 * 0.4 = 376, and otherwise 600 - 20 = 580.
        if (stories.size() <= 2) {
            storyWidth = (int) ((width - spacing * 3) * 0.5);

        } else if (UiUtils.isLargeScreen()) {
            storyWidth = (int) ((width - spacing * 3) * 0.4);

        } else {
            storyWidth = (int) (width * 0.6) - spacing;
        }

        // A margin-heavy or small page width can make the result negative, so it is clamped to 0.
        storyWidth = Math.max(UNSET, storyWidth);
        for (int i = 0; i < stories.size(); i++) {
            Article story = stories.get(i);
            View storyView = inflater.inflate(R.layout.article_homefeed_related_story, null);

            TextView title = (TextView) storyView.findViewById(R.id.related_title);
            TextView description = (TextView) storyView.findViewById(R.id.related_description);
            TextView status = (TextView) storyView.findViewById(R.id.related_status);
            TextView time = (TextView) storyView.findViewById(R.id.related_time);
            Space space = (Space) storyView.findViewById(R.id.space);
            View contextMenu = storyView.findViewById(R.id.related_contextMenu);

            if (title != null){
                // Sizes are base sp values adjusted by PageOffsets.addServiceOffset.
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, PageOffsets.addServiceOffset(18));
                title.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (description != null){
                description.setTextSize(TypedValue.COMPLEX_UNIT_SP, PageOffsets.addServiceOffset(16));
                // The description uses the bundled Merriweather font unless the reading settings
                // ask for the system font.
                if (!AppComponent2.current().getAppConfiguration().readingSettings.useSystemFont) {
                    Typeface typeface = ResourcesCompat.getFont(description.getContext(), R.font.merriweather);
                    description.setTypeface(typeface);
                }
            }
            if (time != null) {
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, PageOffsets.addServiceOffset(14));
                time.setLineSpacing(0F, 1.1F);
            }

            title.setText(story.getTitle() != null ? story.getTitle().text : "");
            // Status and time come from the issue info first, then from the author, and are
            // cleared when neither is present.
            if (story.issueInfo != null) {
                InfoFormatter.INSTANCE.setStatus(story.issueInfo, status, false);
                if (time != null) {
                    time.setText(InfoFormatter.INSTANCE.getIssueTime(getContext(), story.issueInfo));
                }
            } else if (story.author != null) {
                status.setText(story.author.getCreatorName());
                if (time != null) {
                    time.setText(InfoFormatter.INSTANCE.getCreatedTime(getContext(), story.author.getCreated()));
                }
            } else {
                status.setText(null);
                time.setText(null);
            }

            // the description fills whatever is left of four lines after the title
            StaticLayout layout = new StaticLayout(story.getTitle() != null ? story.getTitle().text : "", title.getPaint(), storyWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
            // Measured with the title's paint at the card width, so the count matches the shown
            // title. A three-line title leaves one description line; four or more lines hide the
            // description and show the spacer instead.
            int lineRest = 4 - layout.getLineCount();
            description.setVisibility(lineRest > 0 ? VISIBLE : GONE);
            space.setVisibility(lineRest > 0 ? GONE : VISIBLE);

            if (lineRest > 0) {
                description.setMaxLines(lineRest);
                description.setText(story.getSummaryText());
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(storyWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            // Only cards before the last one get a right margin, so spacing appears between cards
            // only.
            if (i < stories.size() - 1) {
                params.rightMargin = spacing;
            }

            title.requestLayout();
            // Shifts each card right by its distance from the end in pixels; with three stories
            // the shifts are 3, 2 and 1.
            storyView.setTranslationX(stories.size() - i);
            storiesList.addView(storyView, params);

            // The context menu gets its ClickAction here whatever bindClickListener does.
            contextMenu.setOnClickListener(new ClickAction(listener, story));
            bindClickListener(listener, story, storyView);
        }
    }

    /**
     * Final and called from every constructor, so storiesList exists before any bindStories call.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.article_homefeed_related_stories_view, this);
        storiesList = (LinearLayout) findViewById(R.id.related_stories_list);
    }

    /**
     * The default wires a click anywhere on the card to onStoryClick through SafeClickListener.
     */
    public void bindClickListener(StoryClickListener listener, Article story, View itemView) {
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onStoryClick(story);
            }
        });
    }

    public interface StoryClickListener {
        void onStoryClick(Article article);
        void onStoryMenuClick(Article article, View contextMenu);
    }
}
