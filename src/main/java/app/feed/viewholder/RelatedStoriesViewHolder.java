/*
 * Article row that adds a strip of related stories below the base article content and forwards
 * story and menu clicks to the FlowListener. On scroll it sets the placeholder height to a fifth
 * of the offset. It also slides the story cards sideways, each card by a different amount based on
 * the offset.
 */
package app.feed.viewholder;

import android.view.View;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.views.RelatedStoriesView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

public class RelatedStoriesViewHolder extends CategoryLoadObserver {
    public static final int DEFAULT_INDEX = 0;
    public RelatedStoriesView relatedStories;

    public RelatedStoriesViewHolder(View view) {
        super(view);
        this.relatedStories = (RelatedStoriesView) view.findViewById(R.id.related_stories);
    }

    @Override
    public void updateParallax(int offset) {
        if (this.placeholderView != null) {
            // Within this method the height only drops. It updates on the first call, when the
            // stored value is -1, or when the new step is smaller. For example, offset 500 gives
            // 100, then 300 gives 60, and a later 600 is ignored.
            int step = offset / 5;
            int lastStep = this.lastParallaxHeight;
            if (lastStep == -1 || lastStep > step) {
                this.lastParallaxHeight = step;
                setPlaceholderHeight(step);
            }
        }
        // Shift the related story cards according to the scroll offset.
        RelatedStoriesView view = this.relatedStories;
        int shift;
        if (offset > 0) {
            int base = (int) (view.storiesList.getWidth() / 2.5);
            // Shift is the list width over 2.5, plus the offset over 4 with two cards or over 3
            // otherwise. For example, width 1000, two cards and offset 200 give 400 + 50 = 450.
            shift = offset / (view.storiesList.getChildCount() == 2 ? 4 : 3) + base;
        } else {
            shift = 0;
        }
        // Cards are held back by 30 dp per remaining step. With three cards the first loses 3 x 30
        // dp, the next 2 x 30 dp and the last 1 x 30 dp.
        int remaining = Math.min(view.storiesList.getChildCount(), 3);
        int index = 0;
        while (index < view.storiesList.getChildCount()) {
            int spacing = app.ui.UiUtils.dpToPx(30);
            int next = remaining - 1;
            int translation = shift - spacing * remaining;
            // A card moves only if its computed shift is positive and it is already shifted right;
            // otherwise it is reset to 0.
            if (translation <= 0 || !(view.storiesList.getChildAt(index).getTranslationX() > 0.0F)) {
                translation = 0;
            }
            view.storiesList.getChildAt(index).setTranslationX(translation);
            index++;
            remaining = next;
        }
    }

    @Override
    public void bind(Service service, items.ArticleItem item, app.seltanix.ui.FlowListener listener, ep.odyssey.Odyssey options, layout.ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode mode) {
        super.bind(service, item, listener, options, layoutManager, mode);
        RelatedStoriesView relatedStoriesView = this.relatedStories;
        if (relatedStoriesView != null) {
            // Stories are laid out at the layout manager's width, and their clicks go straight to
            // the listener passed to this bind.
            relatedStoriesView.bindStories(item.article.relatedArticles, layoutManager.width, new RelatedStoriesView.StoryClickListener() {
                @Override
                public void onStoryMenuClick(app.article.model.Article article, View view) {
                    listener.onArticleMenuClick(article, view);
                }

                @Override
                public void onStoryClick(app.article.model.Article article) {
                    listener.onArticleClick(article);
                }
            });
        }
    }
}
