/*
 * Runs one of several loads through a single Callable, with the int type picking the branch. Type
 * 0 returns the auth manager's account info. Type 1 builds a Campaign from a built-in JSON
 * literal. Type 2 returns a copy of the catalog categories for the default filter, loading and
 * caching them on a miss. Type 3 returns a fresh {"ok": true} object, and type 4 returns the post
 * draft cache file as text. Any other value, PROFILE_HEADER (5) included, parses the profile
 * header cache file as JSON.
 */
package app.authorization;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import banner.CatalogRepository;
import androidx.collection.LruCache;
import app.catalog3.Category;
import app.di3.AppComponent2;
import model.Campaign;
import app.json.JsonUtils;
import files.FileUtils;

/**
 * call() is declared to throw Exception, so file-read and parse failures in any branch go straight
 * to the caller with no fallback value.
 */
public final class DataLoader implements Callable {
    /**
     * These constants are shared instances holding no results. Each call() repeats its load, and
     * only type 2 has a cache, the repository's LRU.
     */
    public static final DataLoader ACCOUNT_INFO = new DataLoader(0);
    public static final DataLoader GIFT_CAMPAIGN = new DataLoader(1);
    public static final DataLoader SAVED_NEWSPAPERS = new DataLoader(2);
    public static final DataLoader OK_RESPONSE = new DataLoader(3);
    public static final DataLoader POST_DRAFT = new DataLoader(4);
    public static final DataLoader PROFILE_HEADER = new DataLoader(5);
    /**
     * Only 0 to 4 have their own case. Every other value, 5 or unknown, runs the default branch.
     */
    public final int type;

    public DataLoader(final int type) {
        this.type = type;
    }

    @Override
    public final Object call() throws Exception {
        switch (type) {
            // The default label comes first, but a Java switch still matches the explicit cases
            // before it. Only values with no case end up here. openFileInput throws if the cache
            // file is missing.
            default:
                return new JsonParser().parse(FileUtils.readFully(AppComponent2.current().appContext.openFileInput("profile_header_cache")).toString());
            case 0:
                return AppComponent2.current().getAuthManager().getAccountInfo();
            case 1:
                // Hard-coded sample campaign
                final JsonObject asJsonObject = new JsonParser().parse(
                        "{\n" +
                            "    \"campaignId\": 16815165,\n" +
                            "    \"giftItem\": {\n" +
                            "        \"giftType\": 1,\n" +
                            "        \"key\": \"9d16:20180501\",\n" +
                            "        \"claimKey\": \"9d16:20180501\",\n" +
                            "        \"cid\": \"9d16\",\n" +
                            "        \"issueKey\": \"9d162018050100000000001001\",\n" +
                            "        \"issueDate\": \"2018-05-01T00:00:00\",\n" +
                            "        \"firstPage\": {\n" +
                            "            \"width\": 567,\n" +
                            "            \"height\": 774\n" +
                            "        }\n" +
                            "    },\n" +
                            "    \"owner\": {\n" +
                            "        \"profileId\": \"SampleUser\",\n" +
                            "        \"nickname\": \"SampleUser\",\n" +
                            "        \"photoUrl\": \"social/photo?photoid=nrZXD6DE7ID85eeZ0Dc6ag%3d%3d\",\n" +
                            "        \"enAccountNumber\": \"h-KioR2OtrRlrPyMuaVjTw\"\n" +
                            "    },\n" +
                            "    \"user\": {\n" +
                            "        \"claimed\": false,\n" +
                            "        \"hasAccess\": false,\n" +
                            "        \"following\": false,\n" +
                            "        \"canManage\": false,\n" +
                            "        \"canShare\": true\n" +
                            "    },\n" +
                            "    \"offer\": {\n" +
                            "        \"logoImageId\": \"gifts-images/517214ea-2d4a-4637-a8a4-197301566692\",\n" +
                            "        \"text\": \"Please follow us on NewsHub and receive a gift\",\n" +
                            "        \"motto\": null\n" +
                            "    },\n" +
                            "    \"theme\": {\n" +
                            "        \"cover\": {\n" +
                            "            \"fileId\": null\n" +
                            "        },\n" +
                            "        \"colors\": {\n" +
                            "            \"background\": \"#ecb29c\",\n" +
                            "            \"text\": null,\n" +
                            "            \"buttons\": \"#7814df\"\n" +
                            "        }\n" +
                            "    },\n" +
                            "    \"claims\": {\n" +
                            "        \"remaining\": 9\n" +
                            "    },\n" +
                            "    \"status\": 40,\n" +
                            "    \"videoAd\": {\n" +
                            "        \"provider\": \"YouTube\",\n" +
                            "        \"parameters\": {\n" +
                            "            \"videoId\": \"Wdnk8F7nXIc\"\n" +
                            "        },\n" +
                            "        \"minWatchingTime\": 10\n" +
                            "    },\n" +
                            "    \"placement\": {\n" +
                            "        \"homeFeed\": true,\n" +
                            "        \"articleLanding\": true,\n" +
                            "        \"ownerChannel\": true\n" +
                            "    }\n" +
                        "}").getAsJsonObject();
                // Keys are lowercased in place before Campaign reads the object.
                JsonUtils.lowercaseKeys(asJsonObject);
                // Each call parses the literal again, so every caller gets a separate Campaign
                // built from a separate JsonObject.
                return new Campaign(asJsonObject);
            case 2:
                final CatalogRepository catalog = CatalogRepository.getInstance();
                // The lock is the cache object itself, so the lookup, the repository load and the
                // put run as one step. Threads locking the same cache can't load the same filter
                // twice at once.
                synchronized (catalog.servicesCache) {
                    final LruCache<NewspaperFilter, List<Category>> cache = catalog.servicesCache;
                    final NewspaperFilter defaultFilter = CatalogRepository.defaultFilter;
                    List list;
                    // Load from the repository when nothing is cached yet
                    if (((list = cache.get(defaultFilter)) == null || list.isEmpty())) {
                        // The two false flags are passed unchanged to the repository. The list it
                        // returns is both cached and copied below.
                        list = catalog.repository.getCategories(defaultFilter, false, false);
                        try {
                            // If put throws IllegalStateException, the default-filter entry is
                            // removed so no entry stays behind for that key. The list just loaded
                            // is still returned.
                            catalog.servicesCache.put(defaultFilter, list);
                        } catch (IllegalStateException e) {
                            catalog.servicesCache.remove(CatalogRepository.defaultFilter);
                        }
                    }
                    // A new ArrayList is returned so callers can change their list without
                    // changing the list held in the cache.
                    return new ArrayList(list);
                }
            case 3:
                // A new object is built per call, so a caller that changes it doesn't affect the
                // next call's result.
                final JsonObject object = new JsonObject();
                object.addProperty("ok", Boolean.TRUE);
                return object;
            case 4:
                // The draft is returned as the raw file text, unlike the profile header branch,
                // which parses its file as JSON.
                return FileUtils.readFully(AppComponent2.current().appContext.openFileInput("post_draft_cache")).toString();
        }
    }
}
