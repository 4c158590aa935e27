/*
 * Adapts one ArticleDetailsView to several listener interfaces, forwarding image, related-article,
 * tag-panel and purchase callbacks to the view. It also serves as an RxJava Consumer whose meaning
 * depends on kind: an error handler for kind 1, or an AuthorState receiver for the others.
 */
package app.articledetails;

import android.widget.Toast;

import app.article.model.Article2;
import app.article.model.WeightedTag;
import ue.AuthorState;
import app.navigation.Navigator2;
import app.common.IssueOrderHelper;

import com.evsanor.dravino.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import com.evsanor.dravino.android.reading.seltanix.views.TagsPanel;
import com.evsanor.dravino.android.reading.simple.ArticleImages;
import com.evsanor.dravino.android.view.ArticleText;

public final class ArticleDetailsCallbacks implements ArticleImages.ImageListener, io.reactivex.functions.Consumer, ArticleText.Listener, TagsPanel.TagListener, IssueOrderHelper.ProcessingListener, IssueOrderHelper.PurchaseMarker {
   public final ArticleDetailsView view;
   public final int kind;

   /**
    * Kind 1 treats the value as an error. Every other kind treats it as a new AuthorState.
    */
   @Override
   public void accept(Object value) {
      ArticleDetailsView detailsView;
      switch(this.kind) {
      case 1:
         detailsView = this.view;
         Throwable error = (Throwable)value;
         // The full-article request is cleared first, so the view leaves its busy state on any
         // error.
         detailsView.commentsRequested = false;
         detailsView.updateButtons();
         // A purchase-required error clears the busy state but shows no toast; any other error
         // shows its message.
         if (!(error instanceof IssueBuyingRequiredException)) {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(detailsView.getContext(), error.getMessage(), 1).show();
         }
         break;
      default:
         detailsView = this.view;
         detailsView.authorState = (AuthorState)value;
         detailsView.updateFollowButton();
      }

   }

   /**
    * Selecting a related article and clicking an image both open the same image gallery for that
    * item.
    */
   @Override
   public void onArticleSelected(Article2 related) {
      this.view.showImageGallery(related);
   }

   @Override
   public void onImageClick(Article2 image) {
      this.view.showImageGallery(image);
   }

   @Override
   public void onFeedSection(WeightedTag tag) {
      // The router comes from the view's context, so the home feed section opens in that view's
      // navigation stack.
      this.view.navigator.openHomeFeedSection(Navigator2.getRouter(this.view.getContext()), new HomeFeedSection(tag));
   }

   @Override
   public void onProcessingDone(boolean done) {
      ArticleDetailsView detailsView = this.view;
      if (done) {
         // Only a true result hides the purchase panel (8 is View.GONE) and unlocks the article;
         // false leaves both as they are.
         detailsView.purchasePanel.setVisibility(8);
         detailsView.setUnlocked(true);
      }
   }

   /**
    * The switch has only a default branch, so every kind stores the view the same way.
    */
   public ArticleDetailsCallbacks(ArticleDetailsView view, int kind) {
      this.kind = kind;
      switch(kind) {
      default:
         this.view = view;
         return;
      }

   }
}
