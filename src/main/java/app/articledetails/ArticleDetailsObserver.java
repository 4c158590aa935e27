package app.articledetails;

import androidx.lifecycle.Observer;

import layout.ArticleTextStyler;
import app.common.Resource;
import app.events.FollowChangedEvent;
import ue.AuthorState;
import app.events.ServiceAddedEvent;
import app.ui3.BundleUtils;

import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;

/**
 * One observer class for several LiveData sources. Kind 0 takes follow events, 1 service events, 2
 * text style changes, any other kind resources.
 */
public final class ArticleDetailsObserver implements Observer {
   public final ArticleDetailsView view;
   public final int kind;

   @Override
   public final void onChanged(Object value) {
      switch(this.kind) {
      case 0:
         ArticleDetailsView stateView = this.view;
         FollowChangedEvent event = (FollowChangedEvent)value;
         AuthorState state = stateView.authorState;
         // Events arriving before any state exists, or for another channel than the article's
         // author, are ignored. Only the follow state is copied into the existing state.
         if (state != null && stateView.article != null && stateView.article.author != null) {
            if (event.channelId.equals(stateView.article.author.getChannelId())) {
               stateView.authorState.isFollowing = event.followInfo.following;
               stateView.updateFollowButton();
            }
         }
         break;
      case 1:
         ArticleDetailsView serviceView = this.view;
         ServiceAddedEvent added = (ServiceAddedEvent)value;
         serviceView.service = added.service;
         // The service is stored even when unbound, so a later bind sees it. The content is redrawn
         // only while an article is bound.
         if (serviceView.article != null) {
            serviceView.populateContent();
            serviceView.updateButtons();
         }
         break;
      case 2:
         ArticleDetailsView accessView = this.view;
         ArticleTextStyler.StyleChangedEvent styleEvent = (ArticleTextStyler.StyleChangedEvent)value;
         accessView.updateTypefaces();
         break;
      default:
         ArticleDetailsView resourceView = this.view;
         // The resource is always stored and views always update. The content is redrawn only for
         // a loaded resource.
         if (BundleUtils.isLoaded(resourceView.eligibility = (Resource)value)) {
            resourceView.populateContent();
         }
         resourceView.updateButtons();
      }

   }

   public ArticleDetailsObserver(ArticleDetailsView view, int kind) {
      this.kind = kind;
      this.view = view;
   }
}
