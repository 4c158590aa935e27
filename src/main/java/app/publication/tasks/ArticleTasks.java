package app.publication.tasks;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.google.gson.JsonElement;

import java.util.Collection;
import java.util.Map;


/**
 * Loads articles by id (articles/GetItems). The reply is a JSON object whose "Articles" array
 * holds the articles; viewType names the feed that asks for them (topnews, bookmarks, ...).
 */
public final class ArticleTasks {

    private ArticleTasks() {
    }

    public static am.v_2<JsonElement> fetchArticles(Service service, Collection<String> ids, String viewType,
                                                   Map<String, String> extraParams) {
        ServiceRequest2 request = new ServiceRequest2(service, "articles/GetItems");
        request.uriBuilder.appendQueryParameter("articles", TextUtils.join(",", ids));
        request.uriBuilder.appendQueryParameter("pages", "");
        request.uriBuilder.appendQueryParameter("options", "1");
        request.uriBuilder.appendQueryParameter("viewType", viewType == null ? "" : viewType);
        if (extraParams != null) {
            for (Map.Entry<String, String> param : extraParams.entrySet()) {
                request.uriBuilder.appendQueryParameter(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
        }
        return Singles.of(request.execute());
    }
}
