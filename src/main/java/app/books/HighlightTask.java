/*
 * Runs one highlight change for DefaultBookAnnotationStore when called. It reads the book's stored
 * highlights, edits the list by highlight id, and saves the whole list back through the annotation
 * store's local store. Kind 0 drops every match. Any other kind puts the given highlight in place
 * of the first match, or appends it if there is none. Both return Unit and do nothing for a null
 * book.
 */
package app.books;

import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.publications.books.model.BookHighlights;
import com.evsanor.dravino.android.publications.books.model.BookSingleHighlight;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.collections.EmptyList;

import nn.Intrinsics;

import kotlin.jvm.internal.TypeIntrinsics;

public final class HighlightTask implements Callable {
   /**
    * DefaultBookAnnotationStore passes 0 to remove and 1 to replace or add; any non-zero value
    * takes the replace path.
    */
   public final int kind;
   public final Book book;
   public final DefaultBookAnnotationStore annotationStore;
   public final BookSingleHighlight highlight;

   public HighlightTask(Book book, DefaultBookAnnotationStore annotationStore, BookSingleHighlight highlight, int kind) {
      this.kind = kind;
      this.book = book;
      this.annotationStore = annotationStore;
      this.highlight = highlight;
   }

   @Override
   public final Object call() {
      Book book;
      DefaultBookAnnotationStore store;
      BookSingleHighlight singleHighlight;
      Iterator iterator;
      Object next;
      switch(this.kind) {
      case 0:
         // Removes the highlight with the same id.
         book = this.book;
         store = this.annotationStore;
         singleHighlight = this.highlight;
         Intrinsics.checkNotNullParameter(store, "this$0");
         Intrinsics.checkNotNullParameter(singleHighlight, "$singleHighlight");
         // A null book skips the read and the save but still returns Unit.
         if(book != null) {
            BookHighlights highlights = store.getHighlights(book);
            List list;
            if(highlights != null) {
               list = highlights.highlights;
            } else {
               list = null;
            }

            if(list == null) {
               list = EmptyList.INSTANCE;
            }

            ArrayList remaining = new ArrayList();
            iterator = list.iterator();

            while(iterator.hasNext()) {
               next = iterator.next();
               // Every entry with the same id is dropped, not just the first; Intrinsics.areEqual
               // is null-safe, so two null ids match.
               if(!Intrinsics.areEqual(((BookSingleHighlight)next).id, singleHighlight.id)) {
                  remaining.add(next);
               }
            }

            // Saved even when nothing matched.
            store.store.saveHighlights(book, new BookHighlights(remaining));
         }
         return Unit.INSTANCE;
      default:
         // Replaces the highlight with the same id, or adds it.
         book = this.book;
         store = this.annotationStore;
         singleHighlight = this.highlight;
         Intrinsics.checkNotNullParameter(store, "this$0");
         Intrinsics.checkNotNullParameter(singleHighlight, "$bookSingleHighlight");
         if(book != null) {
            BookHighlights highlights = store.getHighlights(book);
            List list;
            List<BookSingleHighlight> current;
            if(highlights != null && (current = highlights.highlights) != null) {
               // Copied into a new mutable list, so the loaded BookHighlights is not edited in
               // place.
               list = CollectionsKt.toMutableList(current);
            } else {
               list = null;
            }

            if(list == null) {
               list = new ArrayList();
            }

            Object existing = null;
            iterator = list.iterator();

            while(iterator.hasNext()) {
               next = iterator.next();
               if(Intrinsics.areEqual(((BookSingleHighlight)next).id, singleHighlight.id)) {
                  existing = next;
                  // Stops at the first match, so later entries with the same id stay.
                  break;
               }
            }

            // When nothing matched, existing is null and remove(null) leaves a list without null
            // entries unchanged, so the highlight is simply appended.
            TypeIntrinsics.asMutableCollection(list).remove(existing);
            // The new highlight always goes at the end, so a replaced one moves. Example: [a, b,
            // c] with a new b gives [a, c, b'].
            list.add(singleHighlight);
            store.store.saveHighlights(book, new BookHighlights(list));
         }
         return Unit.INSTANCE;
      }
   }
}
