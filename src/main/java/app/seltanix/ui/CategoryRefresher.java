/*
 * Runnable posted for a CategoryView, with behaviour picked by kind. Kind 0 restores the scroll
 * position and switches between the list and an empty-data placeholder. Kinds 1 and 2 post a
 * kind-3 instance to the view's handler, and any other kind shows a short network-error toast.
 * Kinds 1 and 2 thus defer the toast to a later turn of the view's message queue instead of
 * showing it inline.
 */
package app.seltanix.ui;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.flows.CategoryView;

public final class CategoryRefresher implements Runnable {
    public final CategoryView categoryView;
    public final int kind;

    public CategoryRefresher(final CategoryView categoryView, final int i) {
        this.kind = i;
        this.categoryView = categoryView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        case 0:
        {
            final CategoryView categoryView = this.categoryView;
            nn.h_2.e(categoryView, "this$0");
            final int itemCount = categoryView.adapter.getItemCount();
            // 1 when the list holds nothing but items of view type 12 or 6
            int n = 1;
            // An empty adapter skips the loop and keeps n at 1, so an empty list counts as having
            // nothing to show. For example, types [12, 6] end with n at 1, while [12, 3] stops at
            // index 1 with n at 0.
            if (itemCount > 0) {
                int i = 0;
                while (true) {
                    final int n2 = i + 1;
                    final int itemViewType = categoryView.adapter.getItemViewType(i);
                    if (itemViewType != 12 && itemViewType != 6) {
                        n = 0;
                        break;
                    }
                    if (n2 >= itemCount) {
                        n = 1;
                        break;
                    }
                    i = n2;
                }
            }
            final LinearLayoutManager layoutManager = (LinearLayoutManager)categoryView.recyclerView.getLayoutManager();
            nn.h_2.c(layoutManager);
            // Scrolls so that the article last recorded for this category's id in
            // feedState.lastArticles sits at the top, with offset 0.
            layoutManager.scrollToPositionWithOffset(categoryView.adapter.indexOfArticle(categoryView.feedState.lastArticles.get(categoryView.category.id)), 0);
            final TextView textView = (TextView)categoryView.findViewById(R.id.empty_data_placeholder);
            final Boolean x = categoryView.dataProvider.isInterest();
            nn.h_2.d(x, "dataProvider.isInterest");
            int text;
            // The placeholder wording depends on whether the data provider reports an interest
            // feed.
            if (x) {
                text = R.string.couldnt_find_any_stories;
            }
            else {
                text = R.string.newsfeed_recommended_card_halfempty;
            }
            textView.setText(text);
            int visibility;
            // 0 and 8 are View.VISIBLE and View.GONE. When n is 1 the placeholder shows and the
            // list hides, and the reverse happens otherwise.
            if (n != 0) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            textView.setVisibility(visibility);
            categoryView.recyclerView.setVisibility((n != 0) ? 8 : 0);
            break;
        }
        case 1:
        {
            final CategoryView categoryView2 = this.categoryView;
            nn.h_2.e(categoryView2, "this$0");
            // Posting instead of running directly defers the toast until the handler's queue
            // reaches it.
            categoryView2.getHandler().post(new CategoryRefresher(categoryView2, 3));
            break;
        }
        case 2:
        {
            final CategoryView categoryView3 = this.categoryView;
            nn.h_2.e(categoryView3, "this$0");
            // Same deferral as kind 1.
            categoryView3.getHandler().post(new CategoryRefresher(categoryView3, 3));
            break;
        }
        default:
        {
            final ViewGroup viewGroup = this.categoryView;
            nn.h_2.e(viewGroup, "this$0");
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(viewGroup.getContext(), R.string.error_network_error, 0).show();
            break;
        }
        }
    }
}
