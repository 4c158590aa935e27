/*
 * Builds requests for the home feed, its token registration and a preload payload. fetchHomeFeed
 * and registerFeedToken go to the current provider and return Rx types, while fetchPreloaded
 * blocks on the network and keeps replies in ViewModelStore for 15 minutes, guarded by the shared
 * cacheLock.
 */
package app.publication.tasks;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.dravino.dispatch.ServiceProvider;

import java.util.Date;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public class HomeFeedApi {
	/**
	 * Held across the cache read, the blocking fetch and the write, so concurrent callers wait and
	 * a later caller finds the earlier one's reply instead of fetching again.
	 */
	public static final Object cacheLock = new Object();

	public static io.reactivex.Single<JsonElement> fetchHomeFeed(
			int direction,
			String continueToken,
			String injectArticleId,
			int limit,
			boolean feedContinues
	) {
		ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(), "v1/homefeed/items");
		String directionValue = String.valueOf(direction);
		request.uriBuilder.appendQueryParameter("direction", directionValue == null ? "" : directionValue);
		request.uriBuilder.appendQueryParameter("token", continueToken == null ? "" : continueToken);
		String limitValue = String.valueOf(limit);
		request.uriBuilder.appendQueryParameter("limit", limitValue == null ? "" : limitValue);
		String includeValue = Boolean.toString(feedContinues);
		request.uriBuilder.appendQueryParameter("include", includeValue == null ? "" : includeValue);
		request.uriBuilder.appendQueryParameter("injectArticleId", injectArticleId == null ? "" : injectArticleId);
		String articleFields = Integer.toString(3439);
		request.uriBuilder.appendQueryParameter("articleFields", articleFields != null ? articleFields : "");
		return Singles.of(request.get());
	}

	/**
	 * flag true skips the cache read but still stores the fresh reply. Returns null for a null or
	 * offline service, or when the fetch fails, since any Throwable is swallowed.
	 */
	public static JsonElement fetchPreloaded(boolean flag, Service service) {
		JsonElement element = null;

		if (service != null && !service.offline) {
			ServiceRequest2 request = new ServiceRequest2(service, "preload");
			// cache key is the request url, plus the body hash when a body is set
			String eventKey;
			if (request.body == null) {
				eventKey = request.buildUrl();
			} else {
				eventKey = request.buildUrl() + request.body.hashCode();
			}

			if (eventKey != null) {
				synchronized (cacheLock)
				{
					if (!flag) {
						element = (JsonElement) ViewModelStore.INSTANCE.get(eventKey);
					}

					if (element == null) {
						try {
							element = (JsonElement) request.get().blockingGet();
						} catch (Throwable ignore) {}

						if (element != null) {
							// Expiry is an absolute time: now plus 900000 ms, which is 15 minutes.
							ViewModelStore.INSTANCE.put(eventKey, (new Date()).getTime() + 900000L, element);
						}
					}
				}
			}
		}

		return element;
	}

	public static io.reactivex.Completable registerFeedToken(String token) {
		JsonObject json = new JsonObject();
		json.addProperty("token", token);

		ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(), "v1/homefeed/token");
		request.setBody(json);

		io.reactivex.Single single = Singles.of(request.post());

		// The reply body is discarded; only success or error reaches the caller.
		return new CompletableFromSingle<>(single);
	}
}
