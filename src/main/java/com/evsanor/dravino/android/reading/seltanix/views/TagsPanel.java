/*
 * A horizontally scrolling row of hashtag TextViews, one per tag, rebuilt by setTags. A tap
 * reports the tag to a single click listener, which can be set directly or by wrapping a
 * TagListener. The listener is looked up when the tap happens, not when the row is built.
 */
package com.evsanor.dravino.android.reading.seltanix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.article.model.WeightedTag;
import app.ui.UiUtils;

/**
 * The article's tags as a row of hashtags; a tap on one opens its feed section.
 */
public class TagsPanel extends HorizontalScrollView {

    public interface OnTagClickListener {
        void onTagClick(WeightedTag tag);
    }

    /**
     * The article view's listener: the tapped tag's feed section.
     */
    public interface TagListener {
        void onFeedSection(WeightedTag tag);
    }

    /**
     * Both setters write this one field, so the last call wins.
     */
    public OnTagClickListener tagClickListener;
    public final LinearLayout row;

    public TagsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void setListener(final TagListener listener) {
        // Adapts the article view's TagListener to a tag click; passing null clears the field.
        this.tagClickListener = listener == null ? null : new OnTagClickListener() {
            @Override
            public void onTagClick(WeightedTag tag) {
                listener.onFeedSection(tag);
            }
        };
    }

    public void setTags(List<WeightedTag> tags) {
        // Clearing first makes each call replace the row, and a null list leaves it empty.
        row.removeAllViews();
        if (tags == null) {
            return;
        }
        int padding = UiUtils.dpToPx(8);
        for (final WeightedTag tag : tags) {
            TextView view = new TextView(getContext());
            view.setText("#" + tag.name);
            // 8 dp on the sides and half that, 4 dp, at the top and bottom.
            view.setPadding(padding, padding / 2, padding, padding / 2);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so a listener set after setTags still receives taps, and
                    // none are reported while it is null.
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(tag);
                    }
                }
            });
            row.addView(view);
        }
    }
}
