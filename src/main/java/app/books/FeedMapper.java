/*
 * RxJava mapping function with three behaviours, fixed by which constructor built it. Kind 0
 * fetches the featured book page only when books are available. Kind 1 fills the article blocks of
 * a home feed JSON array from a fetched "Articles" list and reports progress. Kind 2 parses blocks
 * into feed items and interleaves section headers and ad items. It reads and writes heroSection,
 * latestSection and topSection on the HomeFeedProvider, so its output depends on earlier calls
 * against the same provider.
 */
package app.books;

import app.article2.BlockParser;
import app.common.NetworkUtils;
import app.feed.HomeFeedProvider;
import items.AdItem;
import items.ArticleItem;
import items.FeedItem;
import items.HeroItem;
import items.OnlineOnlyItem;
import items.SectionHeaderItem;
import logging.Logger2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import io.reactivex.internal.operators.single.SingleJust;

public final class FeedMapper implements io.reactivex.functions.Function {
    public final int kind;
    /**
     * Holds a DefaultBooksRepository for kind 0 and a HomeFeedProvider for the other kinds. target
     * likewise holds the filter for kind 0, the JSON item array for kind 1 or the BlockParser for
     * kind 2.
     */
    public final Object owner;
    /**
     * Kind 0 passes this to getBooksPage and kind 1 passes it to notifyProgress. For kind 2 it
     * sets the direction: 1 builds the list front to back, and any other value builds it back to
     * front.
     */
    public final int mode;
    public final Object target;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                DefaultBooksRepository this$0 = (DefaultBooksRepository) this.owner;
                final NewspaperFilter featuredFilter = (NewspaperFilter) this.target;
                final int i = this.mode;
                final Boolean isBooksAvailable = (Boolean) obj;
                nn.h_2.e(this$0, "this$0");
                nn.h_2.e(featuredFilter, "$featuredFilter");
                nn.h_2.e(isBooksAvailable, "isBooksAvailable");
                io.reactivex.Single<BookPagedResult> single;
                if (isBooksAvailable) {
                    single = this$0.getBooksPage(featuredFilter, null, i);
                } else {
                    // When books are unavailable, an empty result is emitted directly and no page
                    // request is made.
                    BookPagedResult emptyResult = new BookPagedResult(null, null, null, 7, null);
                    single = new SingleJust<>(emptyResult);
                }
                return single;
            case 1:
                HomeFeedProvider this$02 = (HomeFeedProvider) this.owner;
                final JsonArray items = (JsonArray) this.target;
                final int i2 = this.mode;
                Objects.requireNonNull(this$02);
                JsonElement jsonElement = ((JsonElement) obj).getAsJsonObject().get("Articles");
                if (jsonElement.isJsonArray()) {
                    JsonArray asJsonArray = jsonElement.getAsJsonArray();
                    if (asJsonArray.size() > 0) {
                        // Articles are indexed by their "Id" string, so a later article with the
                        // same Id replaces an earlier one. Blocks are matched against this map by
                        // their lowercase "id" field.
                        HashMap hashMap = new HashMap(asJsonArray.size());
                        Iterator<JsonElement> it2 = asJsonArray.iterator();
                        while (it2.hasNext()) {
                            JsonObject asJsonObject = it2.next().getAsJsonObject();
                            hashMap.put(asJsonObject.get("Id").getAsString(), asJsonObject);
                        }
                        Iterator<JsonElement> it3 = items.iterator();
                        while (it3.hasNext()) {
                            JsonObject asJsonObject2 = it3.next().getAsJsonObject();
                            String asString = asJsonObject2.get("id").getAsString();
                            int type = asJsonObject2.get("type").getAsInt();
                            JsonElement jsonElement2 = asJsonObject2.get("data");
                            // Blocks of type 1 without data get the matching article
                            if (type == 1 && ((jsonElement2 == null || jsonElement2.isJsonNull()) && hashMap.containsKey(asString))) {
                                // The blocks of items are changed in place. The array returned is
                                // the same object the mapper was built with, now with data filled
                                // in.
                                asJsonObject2.add("data", (JsonElement) hashMap.get(asString));
                            }
                        }
                    }
                }
                // Progress is reported even when "Articles" is not an array or is empty; in that
                // case items is returned unchanged.
                this$02.notifyProgress(items, i2, 0);
                return items;
            default:
                HomeFeedProvider this$03 = (HomeFeedProvider) this.owner;
                int i3 = this.mode;
                final BlockParser parser = (BlockParser) this.target;
                JsonArray array = (JsonArray) obj;
                Objects.requireNonNull(this$03);
                // In mode 1 the blocks keep their order. In any other mode each block is put at
                // the front, so blocks [A, B, C] are processed as C, B, A.
                ArrayList arrayList = new ArrayList(array.size());
                Iterator<JsonElement> it4 = array.iterator();
                while (it4.hasNext()) {
                    JsonElement e = it4.next();
                    if (i3 == 1) {
                        arrayList.add(e);
                    } else {
                        arrayList.add(0, e);
                    }
                }
                ArrayList arrayList2 = new ArrayList(array.size());
                Iterator it5 = arrayList.iterator();
                while (it5.hasNext()) {
                    JsonElement jsonElement3 = (JsonElement) it5.next();
                    // A block that throws is logged under "HomeFeed" and dropped. Any section
                    // fields changed before the failure stay changed.
                    try {
                        JsonObject obj2 = jsonElement3.getAsJsonObject();
                        JsonElement sectionElement = obj2.get("section");
                        FeedItem feedItem = parser.parseBlock(obj2, false);
                        // Online-only items are dropped while offline, before any section state is
                        // touched, so a skipped block cannot open a new section.
                        if (feedItem instanceof OnlineOnlyItem && !NetworkUtils.isNetworkConnected()) {
                            continue;
                        }
                        HomeFeedSection homeFeedSection = null;
                        if (sectionElement == null || sectionElement.isJsonNull()) {
                            // A block without a section ends the current run. In mode 1 a HeroItem
                            // is preceded by an ad for the hero section just closed, and
                            // heroSection is cleared. In the other mode latestSection is cleared.
                            if (i3 == 1) {
                                if (feedItem instanceof HeroItem) {
                                    arrayList2.add(new AdItem(this$03.heroSection));
                                }
                                this$03.heroSection = null;
                            } else {
                                this$03.latestSection = null;
                            }
                        } else {
                            HomeFeedSection newSection = new HomeFeedSection(sectionElement.getAsJsonObject());
                            if (feedItem instanceof ArticleItem) {
                                ((ArticleItem) feedItem).article.setFeedSection(newSection);
                            }
                            if (i3 == 1) {
                                // On a change of section, topSection is set only the first time.
                                // The previous hero section's ad is appended when its type is 7,
                                // 6, 4 or 0, and the new section becomes the header to emit.
                                // latestSection is set only if it is still null.
                                if (!newSection.equals(this$03.heroSection)) {
                                    if (this$03.topSection == null) {
                                        this$03.topSection = newSection;
                                    }
                                    HomeFeedSection homeFeedSection2 = this$03.heroSection;
                                    if (homeFeedSection2 != null) {
                                        int i4 = homeFeedSection2.type;
                                        if (i4 == 7 || i4 == 6 || i4 == 4 || i4 == 0) {
                                            arrayList2.add(new AdItem(homeFeedSection2));
                                        }
                                    }
                                    homeFeedSection = newSection;
                                }
                                this$03.heroSection = newSection;
                                if (this$03.latestSection == null) {
                                    this$03.latestSection = newSection;
                                }
                            } else if (!newSection.equals(this$03.latestSection)) {
                                homeFeedSection = this$03.latestSection;
                                this$03.latestSection = newSection;
                            }
                        }
                        // Mode 1 appends the header, when one is due and valid, directly before
                        // the item that opened its section.
                        if (i3 == 1) {
                            if (homeFeedSection != null && homeFeedSection.isValid()) {
                                arrayList2.add(new SectionHeaderItem(homeFeedSection));
                            }
                            arrayList2.add(feedItem);
                        } else {
                            // Inserting at index 0 while processing in reverse restores feed
                            // order. Example with blocks [A in s1, B in s2]: B gives [B]. A
                            // switches the section from s2 to s1, so header(s2) goes in front,
                            // then an ad for s1 if its type qualifies, then A, giving [A, ad(s1),
                            // header(s2), B]. A header equal to topSection is skipped.
                            if (homeFeedSection != null && homeFeedSection.isValid()) {
                                if (!homeFeedSection.equals(this$03.topSection)) {
                                    arrayList2.add(0, new SectionHeaderItem(homeFeedSection));
                                }
                                HomeFeedSection homeFeedSection3 = this$03.latestSection;
                                if (homeFeedSection3 != null) {
                                    int i5 = homeFeedSection3.type;
                                    if (i5 == 7 || i5 == 6 || i5 == 4 || i5 == 0) {
                                        arrayList2.add(0, new AdItem(homeFeedSection3));
                                    }
                                }
                            }
                            arrayList2.add(0, feedItem);
                        }
                    } catch (Throwable e2) {
                        Logger2.error("HomeFeed", e2);
                    }
                }
                return arrayList2;
        }
    }

    /**
     * Kind 2 constructor: mode sets the direction, and the parser turns each JSON block into a
     * FeedItem.
     */
    public FeedMapper(HomeFeedProvider homeFeedProvider, int i, BlockParser blockParser) {
        this.kind = 2;
        this.owner = homeFeedProvider;
        this.mode = i;
        this.target = blockParser;
    }

    /**
     * Kind 1 constructor: the array is the feed whose blocks get filled in, and it is also
     * returned as the result.
     */
    public FeedMapper(HomeFeedProvider homeFeedProvider, JsonArray jsonArray, int i) {
        this.kind = 1;
        this.owner = homeFeedProvider;
        this.target = jsonArray;
        this.mode = i;
    }

    /**
     * kind 0: mode is passed to getBooksPage as the limit for the featured filter.
     */
    public FeedMapper(DefaultBooksRepository defaultBooksRepository, NewspaperFilter newspaperFilter, int i) {
        this.kind = 0;
        this.owner = defaultBooksRepository;
        this.target = newspaperFilter;
        this.mode = i;
    }
}
