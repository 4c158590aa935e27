/*
 * Supplies every callback that BookLibraryCoordinator wires up, with the step chosen by kind. Kind
 * 0 filters ServiceAddedEvents, kind 1 reacts to an event that passed by asking ServiceHolder
 * again, and kind 2 forwards the startup task's result. Any other kind handles the ServiceHolder
 * result: it marks syncPending, forwards the element and starts a store task. All of them share
 * state only through the coordinator's syncPending flag and resultRelay.
 */
package app.books;

import com.google.gson.JsonElement;

import app.events.ServiceAddedEvent;

import app.publication.tasks.ServiceHolder;

import io.reactivex.functions.BiConsumer;

import io.reactivex.functions.Consumer;

import io.reactivex.functions.Predicate;

import nn.Intrinsics;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class BookSyncCallback implements Predicate, Consumer, BiConsumer {

   /**
    * Only the two-argument accept reads this; test and the one-argument accept behave the same for
    * every kind.
    */
   public final int kind;
   public final BookLibraryCoordinator coordinator;

   public BookSyncCallback(BookLibraryCoordinator coordinator, int kind) {
      this.kind = kind;
      this.coordinator = coordinator;
   }

   /**
    * Runs for each event that passes the filter; each one subscribes a new kind 3 callback to
    * ServiceHolder.
    */
   @Override
   public final void accept(Object event) {
      BookLibraryCoordinator owner = this.coordinator;
      ServiceAddedEvent serviceAddedEvent = (ServiceAddedEvent)event;
      Intrinsics.checkNotNullParameter(owner, "this$0");
      ServiceHolder.getInstance().subscribe((BiConsumer) new BookSyncCallback(owner, 3));
   }

   @Override
   public final void accept(Object result, Object throwable) {
      JsonElement element;
      Throwable error;
      BookLibraryCoordinator owner;
      switch(this.kind) {
      case 2:
         owner = this.coordinator;
         element = (JsonElement)result;
         error = (Throwable)throwable;
         Intrinsics.checkNotNullParameter(owner, "this$0");
         if(element != null) {
            owner.resultRelay.c(element);
         }
         return;
      default:
         owner = this.coordinator;
         element = (JsonElement)result;
         error = (Throwable)throwable;
         Intrinsics.checkNotNullParameter(owner, "this$0");
         if(element != null) {
            // Set before forwarding, so any later ServiceAddedEvent fails the filter.
            owner.syncPending = true;
            owner.resultRelay.c(element);
            // The element is also handed to a store task run on Schedulers.io().
            com.appboy.e_2 storeTask = new com.appboy.e_2(owner, element);
            (new SingleFromCallable<>(storeTask)).subscribeOn(Schedulers.io()).subscribe();
         }
         return;
      }
   }

   @Override
   public final boolean test(Object event) {
      BookLibraryCoordinator owner = this.coordinator;
      ServiceAddedEvent serviceAddedEvent = (ServiceAddedEvent)event;
      Intrinsics.checkNotNullParameter(owner, "this$0");
      Intrinsics.checkNotNullParameter(serviceAddedEvent, "it");
      boolean result;
      // Example: an enabled service while syncPending is false passes; once a ServiceHolder result
      // has arrived, every event is rejected.
      if(serviceAddedEvent.service.enabled && !owner.syncPending) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
