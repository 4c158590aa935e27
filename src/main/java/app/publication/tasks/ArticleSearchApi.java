/*
 * Turns an article search query, a page and a sort order into the query string of a
 * search/GetArticles request for the current service, and returns the JSON reply as a Single.
 * Filter values come from the JSONObject in params.c, and each becomes a named query parameter,
 * most only when non-empty. Dates go out either as an explicit StartDate and StopDate pair or as a
 * named Range. Paging is a row offset plus a page size.
 */
package app.publication.tasks;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.core.net.SortOrder;

import org.json.JSONObject;

import app.dravino.dispatch.ServiceProvider;
import nn.h_2;

public final class ArticleSearchApi {
    /**
     * params.c must be a JSONObject, since every filter read casts it.
     */
    public final static io.reactivex.Single<JsonElement> buildSearchArticles(final app.search.ArticleSearchQuery params, final int pageSize, final int pageIndex, final SortOrder sorting) {
        h_2.e((Object)params, "params");
        h_2.e((Object)sorting, "sorting");
        final ServiceRequest2 r = new ServiceRequest2(ServiceProvider.current(), "search/GetArticles");

        // A null search text from params.o() is sent as an empty SearchText, so the parameter is
        // always present.
        String queryInfo = params.o();
        final Uri.Builder builder = r.queryBuilder;
        final String s = "SearchText";
        if (queryInfo == null) {
            queryInfo = "";
        }
        builder.appendQueryParameter(s, queryInfo);

        // optString with a fallback gives "ALL" when the key is missing, so SearchIn is always
        // sent.
        final String paramIn = ((JSONObject)params.c).optString("in", "ALL");
        final Uri.Builder builder2 = r.queryBuilder;
        final String s2 = "SearchIn";
        String s3;
        if (paramIn == null) {
            s3 = "";
        } else {
            s3 = paramIn;
        }
        builder2.appendQueryParameter(s2, s3);

        // optString without a fallback returns an empty string for a missing key, so searchAuthor
        // is added only when the query names an author.
        final boolean empty1 = TextUtils.isEmpty((CharSequence)((JSONObject)params.c).optString("author"));
        if (!empty1) {
            final String str = ((JSONObject)params.c).optString("author");
            final Uri.Builder builder3 = r.queryBuilder;
            String param = str;
            if (str == null) {
                param = "";
            }

            builder3.appendQueryParameter("searchAuthor", param);
        }
        final String languages = ((JSONObject)params.c).optString("languages");
        final boolean b3 = !TextUtils.isEmpty((CharSequence)languages);
        // Languages is also skipped when the h_2.a check against the text "null" succeeds.
        if (b3 && !h_2.a(languages, "null")) {
            final Uri.Builder builder4 = r.queryBuilder;
            final String s4 = "Languages";

            String param2;
            if (languages == null) {
                param2 = "";
            } else {
                param2 = languages;
            }

            builder4.appendQueryParameter(s4, param2);
        }
        // Newspapers and Countries follow the same rule: only a non-empty value is sent.
        final boolean b4 = TextUtils.isEmpty((CharSequence)((JSONObject)params.c).optString("newspapers"));
        if (!b4) {
            String str2 = ((JSONObject)params.c).optString("newspapers");

            final Uri.Builder builder5 = r.queryBuilder;
            final String s5 = "Newspapers";

            if (str2 == null) {
                str2 = "";
            }

            builder5.appendQueryParameter(s5, str2);
        }

        final boolean b5 = TextUtils.isEmpty((CharSequence)((JSONObject)params.c).optString("countries"));
        if (!b5) {
            final String str3 = ((JSONObject)params.c).optString("countries");
            final Uri.Builder builder6 = r.queryBuilder;

            final String s16 = "Countries";
            String str5;

            if (str3 == null) {
                str5 = "";
            } else {
                str5 = str3;
            }

            builder6.appendQueryParameter(s16, str5);
        }

        final boolean empty2 = TextUtils.isEmpty((CharSequence)((JSONObject)params.c).optString("start"));
        // Either date bound switches to an explicit range, and both StartDate and StopDate are
        // then sent; with only start set, StopDate goes out empty.
        if (!empty2 || !TextUtils.isEmpty((CharSequence)((JSONObject)params.c).optString("stop"))) {
            final String str7 = ((JSONObject)params.c).optString("start");
            final Uri.Builder builder8 = r.queryBuilder;

            final String s18 = "StartDate";
            String str9;

            if (str7 == null) {
                str9 = "";
            } else {
                str9 = str7;
            }

            builder8.appendQueryParameter(s18, str9);

            final String str10 = ((JSONObject)params.c).optString("stop");
            final Uri.Builder builder7 = r.queryBuilder;

            final String s19 = "StopDate";

            String str12;
            if (str10 == null) {
                str12 = "";
            } else {
                str12 = str10;
            }

            builder7.appendQueryParameter(s19, str12);
        } else {
            // With neither start nor stop set, the named Range is sent, and it is "Anytime" when
            // the query has no date key.
            final String str8 = ((JSONObject)params.c).optString("date", "Anytime");
            final Uri.Builder builder9 = r.queryBuilder;
            final String s20 = "Range";
            String str11;
            if (str8 == null) {
                str11 = "";
            } else {
                str11 = str8;
            }

            builder9.appendQueryParameter(s20, str11);
        }


        // hideSimilar is sent under the name HideSame, only when non-empty; HideSnippets below
        // works the same way.
        final boolean b6 = TextUtils.isEmpty((CharSequence)((JSONObject)params.c).optString("hideSimilar"));
        if (!b6) {
            final String str13 = ((JSONObject)params.c).optString("hideSimilar");
            final Uri.Builder builder10 = r.queryBuilder;

            final String s22 = "HideSame";
            String str14;
            if (str13 == null) {
                str14 = "";
            } else {
                str14 = str13;
            }

            builder10.appendQueryParameter(s22, str14);
        }

        if (!TextUtils.isEmpty((CharSequence)((JSONObject)params.c).optString("hideSnippets"))) {
            final String str15 = ((JSONObject)params.c).optString("hideSnippets");
            final Uri.Builder builder11 = r.queryBuilder;

            final String s23 = "HideSnippets";
            String str16;
            if (str15 == null) {
                str16 = "";
            } else {
                str16 = str15;
            }

            builder11.appendQueryParameter(s23, str16);
        }

        String orderBy;
        // Any order other than Relevance is sent as Date.
        if (sorting == SortOrder.Relevance) {
            orderBy = "Relevance";
        } else {
            orderBy = "Date";
        }

        r.queryBuilder.appendQueryParameter("OrderBy", orderBy);

        // RowNumber is pageSize times pageIndex, so page size 20 and page index 3 give 60, and
        // page index 0 gives 0.
        final String str17 = String.valueOf(pageSize * pageIndex);
        final Uri.Builder builder13 = r.queryBuilder;
        final String s25 = "RowNumber";
        String str19;
        if (str17 == null) {
            str19 = "";
        } else {
            str19 = str17;
        }

        builder13.appendQueryParameter(s25, str19);

        final String str18 = String.valueOf(pageSize);
        final Uri.Builder builder12 = r.queryBuilder;
        final String s24 = "PageSize";
        String str20;
        if (str18 == null) {
            str20 = "";
        } else {
            str20 = str18;
        }
        builder12.appendQueryParameter(s24, str20);


        // executeJson is called once, when the query is built, and each subscriber to the returned
        // Single subscribes to that same inner Single.
        final io.reactivex.Single<JsonElement> request = r.executeJson();
        return new io.reactivex.Single<JsonElement>() {
            @Override
            protected void subscribeActual(io.reactivex.SingleObserver<? super JsonElement> observer) {
                request.subscribe(observer);
            }
        };
    }

}
