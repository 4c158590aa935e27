/*
 * Reacts to layout changes on a tablet search row by fitting the title and summary into a shared
 * budget of five lines. A shared Ref holds the last bounds seen, so a later layout with equal
 * bounds does nothing. Mode 0 also styles the title and adds the row's title listener, while other
 * modes only recompute the title limit and rebind its text. In both modes a TaskRunnable for the
 * row is then posted one millisecond later.
 */
package app.feed.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import app.di3.AppComponent2;
import items.ArticleItem;
import androidx.core.content.res.ResourcesCompat;
import app.tasks2.TaskRunnable;
import com.evsanor.dravino.android.china.R;
import kotlin.jvm.internal.Ref;

public final class TitleLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int mode;
    /**
     * Listeners built with the same Ref see each other's stored bounds, so a change one of them
     * has handled is skipped by the others.
     */
    public final Ref.ObjectRef<CategoryLoadObserver.Bounds> layoutState;
    public final SearchTabletArticleViewHolder owner;
    public final ArticleItem articleCard;

    public TitleLayoutChangeListener(Ref.ObjectRef<CategoryLoadObserver.Bounds> layoutState,
                                     SearchTabletArticleViewHolder owner,
                                     ArticleItem articleCard,
                                     int mode) {
        this.mode = mode;
        this.layoutState = layoutState;
        this.owner = owner;
        this.articleCard = articleCard;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (mode) {
            case 0: {
                CategoryLoadObserver.Bounds newBounds = new CategoryLoadObserver.Bounds(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                // When the Ref starts out empty, the first layout always goes ahead, because
                // Objects.equals of a non-null object and null is false.
                if (!Objects.equals(newBounds, layoutState.element)) {
                    layoutState.element = newBounds;

                    if (owner.titleView != null) {
                        // The title gets the lines the summary does not use, with a floor of 0: a
                        // 3-line summary leaves 2 title lines, and a 6-line summary leaves 0.
                        int titleMax = Math.max(0, 5 - owner.summaryView.getLineCount());
                        owner.titleView.setMaxLines(titleMax);
                        owner.titleView.setVisibility(View.VISIBLE);

                        TextView titleView = owner.titleView;
                        if (titleView != null) {
                            // The title size is 16 sp plus the text scale taken from the books
                            // provider.
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppComponent2.current().getBooksProvider().getTextViewScale() + 16);

                            if (!AppComponent2.current().getAppConfiguration().display.useSystemFont) {
                                titleView.setTypeface(ResourcesCompat.getFont(titleView.getContext(), R.font.merriweather));
                            }

                            // Adds no extra spacing and sets a line-spacing multiplier of 1.3.
                            titleView.setLineSpacing(0.0F, 1.3F);
                        }

                        owner.bindText(owner.titleView, articleCard.article);

                        // The row's title listener is added again to the title view on every
                        // layout in this mode that changes the bounds.
                        owner.titleView.addOnLayoutChangeListener(owner.titleLayoutListener);
                    }

                    // The summary is capped at five lines, so 3 lines stay 3 and 7 lines become 5.
                    int max = Math.min(5, owner.summaryView.getLineCount());

                    owner.summaryView.setMaxLines(max);

                    // Posting the runnable with a 1 ms delay makes it run from the view's message
                    // queue after this callback, not inside it.
                    owner.summaryView.postDelayed(new TaskRunnable(owner), 1L);
                }
                return;
            }

            default: {
                CategoryLoadObserver.Bounds newBounds = new CategoryLoadObserver.Bounds(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                if (!Objects.equals(newBounds, layoutState.element)) {
                    layoutState.element = newBounds;
                    // Unlike mode 0, this mode neither restyles the title nor changes the
                    // summary's maximum lines.
                    owner.titleView.setMaxLines(Math.max(0, 5 - owner.summaryView.getLineCount()));
                    owner.bindText(owner.titleView, articleCard.article);
                    owner.summaryView.postDelayed(new TaskRunnable(owner), 1L);
                }
                return;
            }
        }
    }
}
