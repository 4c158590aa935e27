/*
 * Backs the recommended card that HomefeedViewHolderFactory builds in code, and rewrites its
 * second title, description and button on each bind according to the state of a RecommendedItem.
 * The constructor looks the three views up once by id; bind then sets their texts and a
 * RecommendedClickListener whose int argument depends on the state.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import items.FeedItem;
import items.RecommendedItem;
import app.seltanix.ui.FlowListener;
import ep.odyssey.Odyssey;
import layout.ArticleLayoutManager;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecommendedCardViewHolder extends ArticleViewHolder {
  public TextView titleView;
  public TextView descriptionView;
  public TextView buttonView;

  /**
   * findViewById returns null when no child has the id, which is why bind checks each field before
   * use.
   */
  public RecommendedCardViewHolder(View itemView) {
    super(itemView);
    titleView = (TextView)itemView.findViewById(R.id.newsfeed_recommended_card_second_title);
    descriptionView = (TextView)itemView.findViewById(R.id.newsfeed_recommended_card_second_text);
    buttonView = (TextView)itemView.findViewById(R.id.newsfeed_recommended_card_button);
  }

  @Override
  public void bind(@NotNull Service service, @NotNull FeedItem _model, @NotNull FlowListener listener, @Nullable Odyssey odyssey, @NotNull ArticleLayoutManager articlePreviewLayoutManager, @NotNull ArticleHtmlController.ViewMode mode) {
    // The cast expects a RecommendedItem; any other FeedItem subclass makes it throw
    // ClassCastException.
    RecommendedItem model = (RecommendedItem)_model;
    // Completed sets the halfempty texts and a listener built with 1; Canceled and NotCompleted
    // share the empty texts and a listener built with 0; any other state leaves the views
    // untouched, including a listener set by an earlier bind.
    switch (model.state) {
      case Completed:
        if (this.titleView != null) {
          this.titleView.setText(R.string.newsfeed_recommended_card_halfempty);
        }
        if (this.descriptionView != null) {
          this.descriptionView.setText(R.string.newsfeed_recommended_card_halfempty_description);
        }
        if (this.buttonView != null) {
          this.buttonView.setText(R.string.newsfeed_recommended_card_halfempty_action);
        }
        if (this.buttonView != null) {
          this.buttonView.setOnClickListener(new RecommendedClickListener(listener, 1));
        }
        break;
      case Canceled:
      case NotCompleted:
        if (this.titleView != null) {
          this.titleView.setText(R.string.newsfeed_recommended_card_empty);
        }
        if (this.descriptionView != null) {
          this.descriptionView.setText(R.string.newsfeed_recommended_card_empty_description);
        }
        if (this.buttonView != null) {
          this.buttonView.setText(R.string.onboarding_choose_interests);
        }
        if (this.buttonView != null) {
          this.buttonView.setOnClickListener(new RecommendedClickListener(listener, 0));
        }
    }

  }

  /**
   * The no-argument bind does nothing for this card.
   */
  @Override
  public void bind() {}
}
