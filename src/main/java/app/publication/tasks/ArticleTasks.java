package app.publication.tasks;

import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;


/**
 * Loads articles by id (articles/GetItems). The reply is a JSON object whose "Articles" array
 * holds the articles; viewType names the feed that asks for them (topnews, bookmarks, ...).
 * entries holds the requests still running, one Entry each.
 */
public final class ArticleTasks {

    /** One running request: the service asked, the article ids and the feed that asked. */
    public static final class Entry {
        public final String serviceName;
        public final List<String> ids;
        public final String viewType;

        public Entry(String serviceName, List<String> ids, String viewType) {
            this.serviceName = serviceName;
            this.ids = ids;
            this.viewType = viewType;
        }
    }

    public static final List<Entry> entries = Collections.synchronizedList(new ArrayList<>());

    private ArticleTasks() {
    }

    public static io.reactivex.Single<JsonElement> fetchArticles(Service service, Collection<String> ids, String viewType,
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
        Entry entry = new Entry(service == null ? null : service.getName(), new ArrayList<>(ids), viewType);
        return Singles.of(request.execute()
                .doOnSubscribe(disposable -> entries.add(entry))
                .doFinally(() -> entries.remove(entry)));
    }
}
