/*
 * An article row that keeps CategoryLoadObserver's behaviour unchanged and adds only a type
 * constant of zero.
 */
package app.feed.viewholder;

import android.view.View;

public class HeaderArticleViewHolder extends CategoryLoadObserver {

    public static final int DEFAULT_TYPE = 0;

    public HeaderArticleViewHolder(View itemView) {
        super(itemView);
    }
}
