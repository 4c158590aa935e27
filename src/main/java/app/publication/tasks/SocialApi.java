/*
 * Builds GET requests for social profiles on the current provider or a given service. The first
 * three return the raw JSON, while fetchProfileItem parses the reply on the computation scheduler
 * with ResponseMapper.infoParser and then runs an a_2 action built from profileId on success.
 */
package app.publication.tasks;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.dravino.dispatch.ServiceProvider;
import app.service.rx.ResponseMapper;
import profile.ChannelInfo;

import java.net.URLEncoder;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.schedulers.Schedulers;

public class SocialApi {

	public static io.reactivex.Single<JsonElement> fetchCurrentProfile() {
		return Singles.of(new ServiceRequest2(ServiceProvider.current(), "social/profiles/current")
				.get());
	}

	public static io.reactivex.Single<JsonElement> fetchProfileFull(String profileId) {
		// URLEncoder.encode is called without a charset, so the platform default applies; a space
		// becomes "+".
		return Singles.of(new ServiceRequest2(ServiceProvider.current(),
				"social/profiles/" + URLEncoder.encode(profileId) + "/full")
				.get());
	}

	public static io.reactivex.Single<JsonElement> fetchProfileFeed(String profileId, String bookmarkId, boolean preview, String token, int itemCount) {
		ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(), "social/profiles/" + URLEncoder.encode(profileId) + "/feed");
		// Direction is fixed at "1"; a null token or bookmarkId is sent as an empty value.
		request.uriBuilder.appendQueryParameter("direction", "1");
		request.uriBuilder.appendQueryParameter("token", token == null ? "" : token);
		String pageSize = String.valueOf(itemCount);
		request.uriBuilder.appendQueryParameter("pageSize", pageSize == null ? "" : pageSize);
		request.uriBuilder.appendQueryParameter("bookmarkId", bookmarkId == null ? "" : bookmarkId);
		request.preview = preview;
		return Singles.of(request.get());
	}

	public static io.reactivex.Single<ChannelInfo> fetchProfileItem(Service service, String profileId, String cid) {
		// profileId and cid go into the path without encoding, unlike the other profile calls.
		String path = "social/profiles/" + profileId + "/" + cid;
		io.reactivex.Single single = Singles.of(new ServiceRequest2(service, path).get()
				.observeOn(Schedulers.computation())
				.map(ResponseMapper.infoParser));
		com.appboy.a_2 mapper = new com.appboy.a_2(profileId, 3);
		io.reactivex.Single<ChannelInfo> result = new SingleDoOnSuccess<>(single, mapper);
		return result;
	}
}
