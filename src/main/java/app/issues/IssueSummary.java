package app.issues;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.json.JsonUtils;
import pages.PageEntry;

/**
 * A page set: pages picked from one issue, as a feed block carries it (its "data" object). The
 * pages are read as PageEntry objects; pageData is the height of the tallest page, which the
 * page strip is sized to.
 */
public class IssueSummary {

    public final String newspaperId;
    public final String issueId;
    public final List<PageEntry> pages;
    public final int pageData;

    public IssueSummary(String newspaperId, String issueId, List<PageEntry> pages) {
        this.newspaperId = newspaperId;
        this.issueId = issueId;
        this.pages = pages;
        int tallest = 0;
        for (PageEntry page : pages) {
            tallest = Math.max(tallest, page.getHeight());
        }
        this.pageData = tallest;
    }

    /**
     * Keys are read in either case, as the feed lowercases its blocks' keys. A block without
     * pages gives an empty page set.
     */
    public static IssueSummary fromJson(JsonObject data) {
        List<PageEntry> pages = new ArrayList<>();
        JsonArray array = data == null ? null : JsonUtils.getArray(data, data.has("Pages") ? "Pages" : "pages");
        if (array != null) {
            Gson gson = new Gson();
            for (JsonElement page : array) {
                pages.add(gson.fromJson(page, PageEntry.class));
            }
        }
        String issueId = data == null ? null : JsonUtils.getFirstString(data, null, "issueId", "issueid", "IssueId");
        String newspaperId = data == null ? null : JsonUtils.getFirstString(data, null, "cid", "Cid", "newspaperId", "newspaperid");
        return new IssueSummary(newspaperId, issueId, pages);
    }
}
