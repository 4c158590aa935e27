package app.feed.viewholder;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;

public class IssueFetchFunction implements io.reactivex.functions.Function {
    public final Service service;

    @Override
    public Object apply(Object obj) throws Exception {
        // Reads the string "issue" from the response and requests that issue's info, whose
        // "Newspaper" part the consumer reads; a missing key throws.
        return com.evsanor.dravino.android.core.net.IssueRequestFactory.create(this.service, ((JsonElement) obj).getAsJsonObject().get("issue").getAsString());
    }

    public IssueFetchFunction(IssueViewHolder issueViewHolder, Service service) {
        this.service = service;
    }
}
