/*
 * Builds catalog search and recommendation requests on a Service and turns their JSON replies into
 * lists of InterestSearchItem. Each request method sends a ServiceRequest2, maps the reply through
 * a PublicationListMapper variant and wraps the result with Singles.of. The mapper calls
 * parseListField or parseItems, which apply a per-item parser and drop null results. Parsing a
 * publication depends on parseIssue, which reads dates through one shared static formatter set to
 * UTC.
 */
package publications.remote;

import io.reactivex.Single;

import kotlin.collections.CollectionsKt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.paging.PagingParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function1;

import app.interests.model.Category;
import catalog.InterestSearchItem;
import catalog.Issue;
import app.json.JsonUtils;
import app.publication.tasks.Singles;

public final class PublicationRepository {
    /**
     * The trailing Z is quoted, so it matches a literal character and is not read as a zone. Times
     * are therefore interpreted in UTC, which the formatter is set to below.
     */
    private static final String SIMPLE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Every instance shares this one formatter, and SimpleDateFormat keeps its parse state
     * internally and is not thread-safe, so parseIssue locks on it.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(SIMPLE_DATE_FORMAT, Locale.US);

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Only its limit is read here, as the page size for both requests.
     */
    public final PagingParams api;

    public PublicationRepository(PagingParams api) {
        this.api = api;
    }

    /**
     * Returns null unless id, name, cid, slug and latestIssue are all present and latestIssue is
     * an object that parseIssue accepts; any conversion error also gives null. A missing isFree
     * means false. The item's date is taken from the latest issue.
     */
    public static final InterestSearchItem parsePublication(PublicationRepository repository, JsonObject it) {
        JsonElement id = it.get("id");
        JsonElement name = it.get("name");
        JsonElement cid = it.get("cid");
        JsonElement slug = it.get("slug");
        JsonElement latestIssue = it.get("latestIssue");
        JsonElement isFree = it.get("isFree");
        if (id != null && name != null && cid != null && slug != null && latestIssue != null) {
            try {
                if (latestIssue.isJsonObject()) {
                    Issue issue = repository.parseIssue(latestIssue.getAsJsonObject());
                    if (issue != null) {
                        Integer publicationId = id.getAsInt();
                        String title = name.getAsString();
                        String cidValue = cid.getAsString();
                        String slugValue = slug.getAsString();
                        Date latestIssueDate = issue.date;
                        boolean free = isFree != null && isFree.getAsBoolean();
                        return new InterestSearchItem(publicationId, title, cidValue, slugValue, latestIssueDate, free);
                    }
                }
            } catch (Exception ex) {
                // json error, skip item
            }
        }
        return null;
    }

    public final Single<List<InterestSearchItem>> recommendPublications(Service service,
            List<InterestSearchItem> displayedPublications, List<Category> categories) {
        // collectionSizeOrDefault uses the list's size as the initial capacity and falls back to
        // 10 only for iterables that are not collections.
        ArrayList<String> displayedPublicationsJson = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(displayedPublications, 10));
        for (InterestSearchItem item : displayedPublications) {
            displayedPublicationsJson.add(item.cid);
        }
        ArrayList<Integer> tagsJson = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categories, 10));
        for (Category category : categories) {
            tagsJson.add(Integer.valueOf(category.id));
        }
        // The POST body carries the page limit, the cids already shown and the selected category
        // ids; mapper variant 1 reads the reply's recommendedPublications array.
        ServiceRequest2 request = new ServiceRequest2(service, "personalization/v1/publications/recommend");
        JsonObject body = new JsonObject();
        body.addProperty("limit", Integer.valueOf(api.limit));
        body.add("displayedPublications", JsonUtils.toJsonArray(displayedPublicationsJson));
        body.add("selectedTags", JsonUtils.toJsonArray(tagsJson));
        request.setBody(body);
        return Singles.of(request.post().map(new PublicationListMapper(this, 1)));
    }

    public final Issue parseIssue(JsonObject json) {
        try {
            JsonElement iid = json.get("id");
            JsonElement cid = json.get("cid");
            JsonElement date = json.get("issueDate");
            Date parsedDate;
            // Holding the formatter's lock stops concurrent parses from corrupting each other's
            // state.
            synchronized (dateFormat) {
                parsedDate = dateFormat.parse(date.getAsString());
            }
            // A missing key makes get return null; the resulting NullPointerException is caught
            // below, as is an unparseable date, so callers receive null.
            return new Issue(iid.getAsInt(), cid.getAsString(), parsedDate);
        } catch (Exception ex) {
            // parsing error, return null
            return null;
        }
    }

    public final List<InterestSearchItem> parseItems(JsonArray array,
            Function1<? super JsonObject, InterestSearchItem> parser) {
        ArrayList<InterestSearchItem> list = new ArrayList<>();
        // Non-object elements and objects the parser maps to null are both skipped, so the output
        // can be shorter than the array: for example, an array of a good object, the number 5 and
        // a bad object yields one item.
        for (JsonElement i : array) {
            if (i.isJsonObject()) {
                InterestSearchItem result = parser.invoke(i.getAsJsonObject());
                if (result == null) {
                    continue;
                }
                list.add(result);
            }
        }
        return list;
    }

    public final List<InterestSearchItem> parseListField(JsonElement listWrapper, String listKey,
            Function1<? super JsonObject, InterestSearchItem> parser) {
        // Returns CollectionsKt.emptyList() when the wrapper is not an object, the key is missing, or the value is not
        // an array.
        if (listWrapper.isJsonObject()) {
            JsonObject obj = listWrapper.getAsJsonObject();
            // The has check comes first because get on a missing key returns null, and isJsonArray
            // could not be called on that.
            if (obj.has(listKey)) {
                JsonElement listObject = obj.get(listKey);
                if (listObject.isJsonArray()) {
                    return parseItems(listObject.getAsJsonArray(), parser);
                }
            }
        }
        return CollectionsKt.emptyList();
    }

    /**
     * Sends a GET with the q, offset, limit and orderBy query parameters and maps the reply's
     * items array with mapper variant 0; the offset is passed through unchanged, so the caller
     * does the paging.
     */
    public final Single<List<InterestSearchItem>> searchPublications(Service service, String query, int offset,
            SortingOrder sorting) {
        ServiceRequest2 req = new ServiceRequest2(service, "catalog/publications");
        req.uriBuilder.appendQueryParameter("q", query);
        String offsetValue = String.valueOf(offset);
        req.uriBuilder.appendQueryParameter("offset", offsetValue == null ? "" : offsetValue);
        String limitValue = String.valueOf(api.limit);
        req.uriBuilder.appendQueryParameter("limit", limitValue != null ? limitValue : "");
        String orderBy;
        // The default branch is reached only for an enum constant not listed here, so a new sort
        // order needs its own case.
        switch (sorting) {
            case Relevance:
                orderBy = "searchrank desc";
                break;
            case Alphabet:
                orderBy = "name asc";
                break;
            case PublishingDate:
                orderBy = "latestIssueDate desc";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        req.uriBuilder.appendQueryParameter("orderBy", orderBy);
        return Singles.of(req.get().map(new PublicationListMapper(this, 0)));
    }

    /**
     * Sort orders accepted by searchPublications, each mapped there to an orderBy expression.
     */
    public enum SortingOrder {
        Relevance,
        Alphabet,
        PublishingDate
    }
}
