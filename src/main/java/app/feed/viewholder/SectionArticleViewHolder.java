package app.feed.viewholder;

import android.view.View;

/**
 * An article row that keeps CategoryLoadObserver's behaviour unchanged and adds only a type
 * constant of zero.
 */
public class SectionArticleViewHolder extends CategoryLoadObserver {

    public static final int DEFAULT_TYPE = 0;

    public SectionArticleViewHolder(View itemView) {
        super(itemView);
    }
}
