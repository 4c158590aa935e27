/*
 * An Rx mapping function whose mode, fixed by the constructor used, picks one of four conversions
 * of the incoming value, each drawing on the stored argument and the keepExisting flag. A Service
 * becomes a Completable that runs a DeferredTask on the io scheduler and hides its errors. A list
 * of feed items has its articles added to an ItemLoader and is passed on unchanged. A collection
 * id becomes a new Collection with the stored title, and a JSON array becomes a filtered, sorted
 * list of Collection objects.
 */
package app.library.download;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.authorization.DeferredTask;

import app.feed.ItemLoader;

import app.callback.Comparators;

import app.reading.load.CollectionSource;

import items.ArticleItem;
import items.FeedItem;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;

public final class ResultMapper implements Function {
    /**
     * Set to 0 for LibraryManager, 1 for ItemLoader, 2 for a title and 3 for CollectionSource.
     * apply casts both argument and input according to it, so an input of the wrong type throws
     * ClassCastException.
     */
    public final int mode;
    public final Object argument;
    /**
     * Its meaning depends on mode: it is passed to DeferredTask, chooses whether articles are
     * appended or prepended, becomes Collection.enabled, or keeps every collection from the JSON.
     */
    public final boolean keepExisting;

    public ResultMapper(LibraryManager libraryManager, boolean keepExisting) {
        this.mode = 0;
        this.argument = libraryManager;
        this.keepExisting = keepExisting;
    }

    public ResultMapper(ItemLoader itemLoader, boolean keepExisting) {
        this.mode = 1;
        this.argument = itemLoader;
        this.keepExisting = keepExisting;
    }

    public ResultMapper(String title, boolean keepExisting) {
        this.mode = 2;
        this.argument = title;
        this.keepExisting = keepExisting;
    }

    public ResultMapper(CollectionSource collectionSource, boolean keepExisting) {
        this.mode = 3;
        this.argument = collectionSource;
        this.keepExisting = keepExisting;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0: {
                LibraryManager libraryManager = (LibraryManager) this.argument;
                boolean keepExisting = this.keepExisting;
                Service service = (Service) obj;
                Objects.requireNonNull(libraryManager);
                DeferredTask deferredTask = new DeferredTask(libraryManager, service, keepExisting);
                // onErrorComplete turns any failure of the task into normal completion, so
                // subscribers see completion instead of an error.
                return new CompletableFromAction(deferredTask).subscribeOn(Schedulers.io()).onErrorComplete();
            }
            case 1: {
                ItemLoader itemLoader = (ItemLoader) this.argument;
                boolean keepExisting = this.keepExisting;
                List<FeedItem> list = (List) obj;
                Objects.requireNonNull(itemLoader);
                // Only ArticleItem entries add articles; other feed item types are skipped here
                // but stay in the returned list.
                ArrayList arrayList = new ArrayList();
                for (FeedItem feedItem : list) {
                    if (feedItem instanceof ArticleItem) {
                        arrayList.add(((ArticleItem) feedItem).article);
                    }
                }
                // When keepExisting is true, new articles go after the loader's articles. Otherwise
                // they go in front, keeping their relative order.
                if (keepExisting) {
                    itemLoader.articles.addAll(arrayList);
                } else {
                    itemLoader.articles.addAll(0, arrayList);
                }
                // Returns the input list itself, while the loader's articles list has been changed
                // in place.
                return list;
            }
            case 2: {
                String title = (String) this.argument;
                boolean keepExisting = this.keepExisting;
                Long collectionId = (Long) obj;
                Collection collection = new Collection();
                collection.collectionId = collectionId;
                collection.title = title;
                // keepExisting becomes the new collection's enabled flag, and type is fixed at 2,
                // which case 3 always keeps.
                collection.enabled = keepExisting;
                collection.type = 2;
                return collection;
            }
            default: {
                CollectionSource collectionSource = (CollectionSource) this.argument;
                boolean keepExisting = this.keepExisting;
                JsonElement json = (JsonElement) obj;
                Objects.requireNonNull(collectionSource);
                // getAsJsonArray throws IllegalStateException if the element is not a JSON array.
                JsonArray asJsonArray = json.getAsJsonArray();
                LinkedList linkedList = new LinkedList();
                for (int index = 0; index < asJsonArray.size(); index++) {
                    Collection collection = new Collection(asJsonArray.get(index).getAsJsonObject());
                    // A collection counts as selected when the source's id set is non-null and
                    // contains its key; a null set selects nothing.
                    boolean selected = collectionSource.ids != null && collectionSource.ids.contains(collection.key);
                    // A collection is kept if keepExisting is true, its type is 2, it is selected,
                    // or isDefault holds. For example, with keepExisting false, an unselected
                    // non-default collection of type 1 is dropped.
                    if (keepExisting || collection.type == 2 || selected || collection.isDefault()) {
                        linkedList.add(collection);
                        collection.selected = selected;
                    }
                }
                // Both sorts are stable, so CollectionOrderComparator decides the final order and
                // the name order (KIND_9) only breaks its ties.
                Collections.sort(linkedList, Comparators.KIND_9);
                Collections.sort(linkedList, new CollectionSource.CollectionOrderComparator());
                return linkedList;
            }
        }
    }
}
