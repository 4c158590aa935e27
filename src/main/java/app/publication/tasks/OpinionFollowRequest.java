/*
 * Sends a follow or unfollow call for one opinion, identified by its numeric id, to the current
 * service, and maps the reply with a MappingFunction that holds the opinion.
 */
package app.publication.tasks;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.dravino.dispatch.ServiceProvider;
import app.ui.MappingFunction;
import opinion.Opinion;

public class OpinionFollowRequest {
    public static io.reactivex.Single followOpinion(Opinion opinion, boolean follow) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("OpinionId", Long.valueOf(opinion.opinionId));

        ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(), follow ? "Opinions/FollowOpinionAsync" : "Opinions/UnFollowOpinionAsync");
        request.setBody(jsonObject);

        return request.execute().map(new MappingFunction(opinion));
    }
}
