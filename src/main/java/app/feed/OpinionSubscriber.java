/*
 * Emits an opinion page as two lists. The first holds one OpinionItem built from the opinion, its
 * tags and its featured comment. The second holds either the resolved articles or a placeholder.
 * Along the way the opinion id and the next start index are written into the owning feed.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import comments.Comment;
import items.FeedItem;
import items.OpinionItem;
import items.PlaceholderItem;
import opinion.Opinion;

import java.util.ArrayList;
import java.util.List;

public class OpinionSubscriber implements io.reactivex.ObservableOnSubscribe<List<FeedItem>> {

    public final OpinionMapper parent;
    public final JsonElement element;

    public OpinionSubscriber(OpinionMapper opinionMapper, JsonElement o) {
        this.parent = opinionMapper;
        this.element = o;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter<List<FeedItem>> emitter) throws Exception {
        List<FeedItem> opinionMeta = new ArrayList<>();

        JsonObject obj = element.getAsJsonObject();

        // Written to the feed before anything else is parsed, so it is set even if later parsing
        // throws.
        parent.owner.opinionId = obj.get("OpinionId").getAsLong();

        Opinion opinion = new Opinion(obj);
        JsonArray tags = obj.getAsJsonArray("Tags");

        JsonElement e = obj.get("FeaturedComment");
        Comment featured = null;
        // The "FeaturedComment" key must exist; a JSON null value leaves featured as null.
        if (!e.isJsonNull()) {
            featured = new Comment(e.getAsJsonObject());
        }
        opinionMeta.add(new OpinionItem(opinion, tags, featured, obj));

        io.reactivex.ObservableEmitter createEmitter = emitter;
        createEmitter.onNext(opinionMeta);
        JsonArray array = obj.get("Articles").getAsJsonArray();

        if (array.size() > 0) {
            // Example: 12 articles set startIndex to 13; no articles set it to -1.
            parent.owner.startIndex = array.size() + 1;
            OpinionFeed owner = parent.owner;
            // blockingGet holds the subscribing thread until the articles resolve. An error thrown
            // here leaves subscribe, and ObservableCreate passes it to onError.
            createEmitter.onNext((List) owner.resolveArticles(array, new OpinionFeed.OpinionParams(owner)).blockingGet());
        } else {
            parent.owner.startIndex = -1L;
            List<FeedItem> spinner = new ArrayList<>();
            spinner.add(new PlaceholderItem());
            createEmitter.onNext(spinner);
        }
        createEmitter.onComplete();
    }
}
