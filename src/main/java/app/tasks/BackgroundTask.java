/*
 * Runs one of eight background jobs as a Callable, chosen by taskType, with the job's two inputs
 * kept in receiver and argument. Each constructor fixes the type and stores its own pair, and
 * call() casts receiver and argument back to that pair's types, so all three fields must come from
 * the same constructor. The jobs are: writing an object's text to a private file, authorizing a
 * device, fetching server info through XML response listeners, mapping or unpacking responses,
 * uploading a comment image, and deleting a collection and then reloading the cache. Any exception
 * a branch does not catch leaves call() to the caller.
 */
package app.tasks;

import android.net.Uri;

import app.auth.DeviceAuthorization;
import app.db.OfflineActionDbAdapter;
import app.feed.HomeFeedProvider;
import app.feed2.ElementTextListener;
import app.feed2.FirstFieldTextListener;
import app.feed2.HotspotManager;
import app.feed2.SecondFieldTextListener;
import app.feedback.OfflineActionStore;
import app.offline.action.DeleteCollectionAction;
import app.publication.tasks.AuthResponse;
import app.publication.tasks.ServiceInfoListener;
import app.social.CollectionsCache;
import app.sponsorship.MirovikInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.AuthService;
import com.evsanor.dravino.android.core.net.ServiceRequest;
import com.evsanor.dravino.android.reading.seltanix.comments.AddCommentView;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import comments.UploadProgress;

import di.AppServices;

import upload.MultipartRequest;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import loading.LoadPolicy;

import account.XmlMapper;
import xml.XmlNode;

import app.request.RequestResult;
import app.common.SuccessResult;

import files.FileUtils;

import paths.AppPaths;

public final class BackgroundTask implements Callable {
    /**
     * Second input of the job, the data it works on, such as a response, service, URI or
     * collection; its type depends on taskType.
     */
    public final Object argument;
    /**
     * First input of the job, the object that acts or is acted on; call() casts it to the type its
     * constructor took.
     */
    public final Object receiver;
    /** Selects which job {@link #call()} runs; each constructor sets its own value. */
    public final int taskType;

    /**
     * Type 1: call() asks the authorization's auth manager to authorize its url for the response's
     * service name.
     */
    public BackgroundTask(DeviceAuthorization authorization, AuthResponse response) {
        super();
        this.taskType = 1;
        this.receiver = authorization;
        this.argument = response;
        return;
    }

    @Override
    public final Object call() throws Exception {
        switch (this.taskType) {
            case 0: {
                com.google.firebase.remoteconfig.internal.a_2 cache = (com.google.firebase.remoteconfig.internal.a_2) this.receiver;
                com.google.firebase.remoteconfig.internal.b_2 container = (com.google.firebase.remoteconfig.internal.b_2) this.argument;
                FileStore store = cache.b;
                // Locking on the FileStore serializes jobs that share one store, so two writes
                // cannot interleave bytes in the same file.
                synchronized (store) {
                    // Mode 0 is the private mode without append, so each run replaces the file's
                    // earlier content instead of adding to it.
                    FileOutputStream fos = store.context.openFileOutput(store.name, 0);
                    try {
                        String charset = "UTF-8";
                        fos.write(container.toString().getBytes(charset));
                    } finally {
                        // Closed in finally so a failing write still releases the file; the
                        // exception then leaves call().
                        fos.close();
                    }
                }
                return null;
            }
            case 1:
                return ((DeviceAuthorization) this.receiver).authManager.authorize(((DeviceAuthorization) this.receiver).url, ((AuthResponse) this.argument).serviceName);
            case 2: {
                HotspotManager manager = (HotspotManager) this.receiver;
                Service service = (Service) this.argument;
                MirovikInfo info = new MirovikInfo();
                ServiceRequest request = new ServiceRequest("get-mirovik-info", false, false);
                // The listeners are registered before the request is sent so they see the response elements.
                // info is returned in whatever state the listeners left it.
                request.responseElement.getChild("brought-to-you-message").setEndTextElementListener(new FirstFieldTextListener(manager, info));
                request.responseElement.getChild("sponsored-by-message").setEndTextElementListener(new SecondFieldTextListener(manager, info));
                request.responseElement.getChild("mirovik-name").setEndTextElementListener(new ElementTextListener(manager, info));
                request.sendRequest(service, null, 30000, 30000);
                return info;
            }
            case 3: {
                Service service = (Service) this.receiver;
                String parameter = (String) this.argument;
                AuthResponse response = new AuthResponse();
                ServiceRequest request = new ServiceRequest("get-service-info", false, false);
                // Both listeners get the same AuthResponse and are told apart by index 0 or 1;
                // that object is returned after sendRequest returns.
                request.responseElement.getChild("servicename").setEndTextElementListener(new ServiceInfoListener(response, 0));
                request.responseElement.getChild("authorizedRequire").setEndTextElementListener(new ServiceInfoListener(response, 1));
                // Sends the constructor's parameter, where the mirovik request passes null.
                request.sendRequest(service, parameter, 30000, 30000);
                return response;
            }
            case 4:
                // Assumes a successful result: a result that is not a SuccessResult, or data that
                // is not an XmlNode, fails with ClassCastException.
                return ((XmlMapper) this.receiver).map((XmlNode) ((SuccessResult) ((RequestResult) this.argument).result).data);
            case 5:
                ((HomeFeedProvider) this.receiver).offline = true;
                return ((JsonElement) this.argument).getAsJsonObject().get("items").getAsJsonArray();
            case 6: {
                AddCommentView view = (AddCommentView) this.receiver;
                Uri uri = (Uri) this.argument;
                Service service = view.target.service;
                // The image is opened before the try block, so a URI that cannot be opened throws
                // out of call() instead of yielding null.
                InputStream stream = view.getContext().getContentResolver().openInputStream(uri);
                UploadProgress progress = new UploadProgress(view);
                MultipartRequest upload = null;
                Object result = null;
                try {
                    // The upload URL carries the service's current auth token and targets the
                    // Social/UploadCommentImage endpoint.
                    String url = AppPaths.instance.buildServiceUrl(service, AuthService.getToken(service), "Social/UploadCommentImage");
                    upload = new MultipartRequest(new URL(url), true, null);
                    // The file name is photo followed by the current millisecond clock value and
                    // .jpg; UploadProgress passes upload progress to the view.
                    upload.addFilePart("fileToUpload", "photo" + System.currentTimeMillis() + ".jpg", stream, progress);
                    HttpURLConnection connection = upload.finish();
                    // Only HTTP 200 gives a parsed JSON object; any other status, and any
                    // exception while building, sending or parsing, leaves result null, so callers
                    // must handle null.
                    if (connection.getResponseCode() == 200) {
                        result = new JsonParser()
                                .parse(FileUtils.readFully(connection.getInputStream()).toString())
                                .getAsJsonObject();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // upload stays null if building the URL or the request failed, in which case
                    // there is no connection to disconnect.
                    if (upload != null) {
                        upload.connection.disconnect();
                    }
                }
                return result;
            }
            // Reached for taskType 7, the only constructor that stores a CollectionsCache and a
            // Collection.
            default: {
                CollectionsCache cache = (CollectionsCache) this.receiver;
                Collection collection = (Collection) this.argument;
                // Stored locally: drop the row; otherwise queue the deletion for the server.
                if (collection.localId.longValue() != -1L) {
                    OfflineActionDbAdapter.delete(AppServices.get().storage().database(), collection.localId);
                } else {
                    OfflineActionStore.enqueue(AppServices.get().storage().database(), new DeleteCollectionAction(String.valueOf(collection.collectionId)));
                }
                // The reload uses LoadPolicy.REFRESH after the deletion is recorded, and its
                // result is what the task returns.
                return cache.load(collection, LoadPolicy.REFRESH);
            }
        }
    }

    /**
     * Type 0: call() writes the container's text into the file of cache.b.
     */
    public BackgroundTask(com.google.firebase.remoteconfig.internal.a_2 cache, com.google.firebase.remoteconfig.internal.b_2 container) {
        super();
        this.taskType = 0;
        this.receiver = cache;
        this.argument = container;
        return;
    }

    /**
     * Type 2: call() sends get-mirovik-info on the service and returns a MirovikInfo.
     */
    public BackgroundTask(HotspotManager manager, Service service) {
        super();
        this.taskType = 2;
        this.receiver = manager;
        this.argument = service;
        return;
    }

    /**
     * Type 3: the string goes out with the get-service-info request on the service.
     */
    public BackgroundTask(Service service, String parameter) {
        super();
        this.taskType = 3;
        this.receiver = service;
        this.argument = parameter;
        return;
    }

    /**
     * Type 4: call() maps the data of a successful result with the mapper.
     */
    public BackgroundTask(XmlMapper mapper, RequestResult result) {
        super();
        this.taskType = 4;
        this.receiver = mapper;
        this.argument = result;
        return;
    }

    /**
     * Type 5: call() sets the provider offline and returns the element's items array.
     */
    public BackgroundTask(HomeFeedProvider provider, JsonElement element) {
        super();
        this.taskType = 5;
        this.receiver = provider;
        this.argument = element;
        return;
    }

    /**
     * Type 6: call() uploads the image at the URI for the view and returns the server's JSON
     * reply, or null.
     */
    public BackgroundTask(AddCommentView view, Uri uri) {
        super();
        this.taskType = 6;
        this.receiver = view;
        this.argument = uri;
        return;
    }

    public BackgroundTask(CollectionsCache cache, Collection collection) {
        super();
        this.taskType = 7;
        this.receiver = cache;
        this.argument = collection;
        return;
    }
}
