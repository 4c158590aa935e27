/*
 * Forwards values from an RxJava stream into a MutableLiveData, casting each value to the type its
 * kind expects. It uses the same kind numbering as ArticleDetailsObserver: 0 follow events, 1
 * service events, 2 style changes, any other kind resources.
 */
package app.articledetails;

import app.common.Resource;
import app.events.FollowChangedEvent;
import app.events.ServiceAddedEvent;
import layout.ArticleTextStyler;

public final class ObserverForwarder implements io.reactivex.functions.Consumer {
   public final androidx.lifecycle.MutableLiveData liveData;
   public final int kind;

   @Override
   public final void accept(Object value) {
      switch(this.kind) {
      case 0:
         // postValue hands the value to the main thread, so accept may run on any thread. If
         // several values are posted before delivery, only the last one is delivered.
         this.liveData.postValue((FollowChangedEvent)value);
         break;
      case 1:
         this.liveData.postValue((ServiceAddedEvent)value);
         break;
      case 2:
         this.liveData.postValue((ArticleTextStyler.StyleChangedEvent)value);
         break;
      default:
         this.liveData.postValue((Resource)value);
      }

   }

   public ObserverForwarder(androidx.lifecycle.MutableLiveData liveData, int kind) {
      this.kind = kind;
      this.liveData = liveData;
   }
}
