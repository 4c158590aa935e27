package app.articledetails;

import androidx.lifecycle.Observer;

import layout.ArticleTextStyler;
import app.articlestate.ArticleState;
import app.common.Resource;
import app.events.ArticleStateEvent;
import app.events.ServiceAddedEvent;
import app.ui3.BundleUtils;

import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;

/**
 * One observer class for several LiveData sources. Kind 0 takes state events, 1 service events, 2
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
         ArticleStateEvent event = (ArticleStateEvent)value;
         ArticleState state = stateView.articleState;
         // Events arriving before any state exists, or for another article key, are ignored. Only
         // the value is copied into the existing state.
         if (state != null) {
            if (event.key.equals(state.key)) {
               stateView.articleState.value = event.state.value;
               stateView.updateStateViews();
            }
         }
         break;
      case 1:
         ArticleDetailsView serviceView = this.view;
         ServiceAddedEvent added = (ServiceAddedEvent)value;
         serviceView.service = added.service;
         // The service is stored even when unbound, so a later bind sees it. Reload only happens
         // while bound.
         if (serviceView.isBound()) {
            serviceView.reload();
            serviceView.updateButtons();
         }
         break;
      case 2:
         ArticleDetailsView accessView = this.view;
         ArticleTextStyler.StyleChangedEvent styleEvent = (ArticleTextStyler.StyleChangedEvent)value;
         accessView.refresh();
         break;
      default:
         ArticleDetailsView resourceView = this.view;
         // The resource is always stored and views always update. Reload runs only for a loaded
         // resource.
         if (BundleUtils.isLoaded(resourceView.eligibility = (Resource)value)) {
            resourceView.reload();
         }
         resourceView.updateButtons();
      }

   }

   public ArticleDetailsObserver(ArticleDetailsView view, int kind) {
      this.kind = kind;
      this.view = view;
   }
}
