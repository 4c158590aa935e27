/*
 * Wraps one collaborator object in the target field and exposes it through many interface methods,
 * each of which casts target to the type it needs, so an instance works only through the methods
 * that match the constructor that built it. The interest methods build ServiceRequest2 calls to
 * the personalization endpoints. They turn Category lists into id arrays and map responses through
 * TagListMapper, and they read the page size from a PagingParams target. Other methods forward to
 * a Google API client under its lock, an analytics Tracker, a WebView provider factory, Glide
 * Resources, a listener helper or a task callback.
 */
package app.interests2;

import java.util.Map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.widget.NestedScrollView;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineDispatcher;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import viewmodel.ViewModelHolder;

import analytics.AnalyticProfile;

import app.paging.PagingParams;

import app.interests.model.Category;

import publications.remote.TagListMapper;

import nn.Intrinsics;

import app.navigation.NavigationBarHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import m5.k0_2;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

import z9.c0_2;
import z9.d0_2;

import app.di3.AppComponent2;

import app.json.JsonUtils;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public class InterestsRepository implements
        w1.e_2,
        com.bumptech.glide.load.resource.transcode.ResourceTranscoder<Bitmap, BitmapDrawable>,
        n5.o_2,
        k0_2,
        s9.a_2.a_3,
        com.google.android.gms.tasks.OnCompleteListener,
        app.analytics.PageTracker,
        ResourcesList
{
    /**
     * The single collaborator for this instance; its runtime type, fixed by the constructor used,
     * decides which methods can run without a ClassCastException, and the int constructor leaves
     * it null for codes 9 to 11.
     */
    public Object target;

    /** Type 17: the encryption manifest, encrypted resource path to its compressed flag. */
    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Boolean> getFiles()
    {
        // Unchecked cast: a target that is not a map only fails when an entry is read, not here.
        return (Map<String, Boolean>) target;
    }

    @Override
    public boolean isCompressed(String href)
    {
        // Boolean.TRUE.equals turns both a missing key and an explicit false into false, so
        // unknown paths count as uncompressed.
        return Boolean.TRUE.equals(getFiles().get(href));
    }

    // Kotlin default-argument bridge: always fetches without a token.
    public static io.reactivex.Single fetchUserTags$default(InterestsRepository repository, Service service, String token, int mask)
    {
        // The mask argument is ignored too, so this bridge never forwards the token it was given.
        return repository.fetchUserTags(service, null);
    }

    @Override
    public boolean a()
    {
        // Returns false when d is null instead of calling c() on it.
        return ((com.google.android.gms.common.api.internal.n_2) target).d != null ? ((com.google.android.gms.common.api.internal.n_2) target).d.c() : false;
    }

    @Override
    public void b(Bundle bundle)
    {
        ((com.google.android.gms.common.api.internal.h_2 )target).m.lock();
        // The lock on m is released in finally, so an exception from o still leaves it unlocked.
        try
        {
            ((com.google.android.gms.common.api.internal.h_2 )target).k = ConnectionResult.RESULT_SUCCESS;
            // k is set to RESULT_SUCCESS before o runs, so o sees the success result; the Bundle
            // argument is not used.
            com.google.android.gms.common.api.internal.h_2.o((com.google.android.gms.common.api.internal.h_2 )target);
        } finally
        {
            ((com.google.android.gms.common.api.internal.h_2 )target).m.unlock();
        }
    }

    @Override
    public void c(String s)
    {
        // The cast sits inside the try, so a wrong target type is caught and printed like any send
        // failure, and analytics errors never reach the caller.
        try
        {
            // Sets the screen name parameter first, so the screen view built below is sent under
            // that name.
            if (((Tracker )target) != null)
            {
                ((Tracker )target).set("&cd", s);
                HitBuilders.HitBuilder<HitBuilders.ScreenViewBuilder> builder = new HitBuilders.ScreenViewBuilder();
                ((Tracker )target).send(builder.build());
            }
        } catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }

    @Override
    public String[] d()
    {
        return ((WebViewProviderFactoryBoundaryInterface )target).getSupportedFeatures();
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<BitmapDrawable> transcode(com.bumptech.glide.load.engine.Resource<Bitmap> bitmapResource, com.bumptech.glide.load.Options options)
    {
        // Wraps the bitmap lazily with the Resources held in target; this needs the Resources
        // constructor.
        return com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource.obtain((Resources)target, bitmapResource);
    }

    public io.reactivex.Single<List<Category>> recommendTags(Service service,
                                                List<Category> displayedInterests,
                                                List<Category> selectedInterests)
    {
        Intrinsics.e(service, "service");
        Intrinsics.e(displayedInterests, "displayedInterests");
        Intrinsics.e(selectedInterests, "selectedInterests");

        // collectionSizeOrDefault uses the list size as capacity for a Collection and 10
        // otherwise; ids keep input order and duplicates are kept.
        List<Integer> selected = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedInterests, 10));
        for (Category category : selectedInterests)
        {
            selected.add(category.id);
        }
        List<Integer> displayed = new ArrayList(CollectionsKt.collectionSizeOrDefault(displayedInterests, 10));
        for (Category category : displayedInterests)
        {
            displayed.add(category.id);
        }

        ServiceRequest2 request = new ServiceRequest2(service, "personalization/v1/tags/recommend");
        JsonObject jsonObject = new JsonObject();
        // The page size comes from the PagingParams target, so recommendations need an instance
        // built with PagingParams.
        jsonObject.addProperty("limit", ((PagingParams )target).limit);
        jsonObject.add("selectedTags", JsonUtils.toJsonArray(selected));
        jsonObject.add("displayedTags", JsonUtils.toJsonArray(displayed));
        request.setBody(jsonObject);

        // POST request; TagListMapper is built with 2 here, 0 for user tags and 1 for search, one
        // value per endpoint.
        return request.post().map(new TagListMapper(this, 2));
    }

    @Override
    public void g(int cause, boolean retry)
    {
        ((com.google.android.gms.common.api.internal.h_2)target).m.lock();
        try
        {
            // l toggles on each call: when set, it is cleared, the call is forwarded to b and k
            // and j are reset to null; when clear, it is set and only d.h gets the cause.
            if (((com.google.android.gms.common.api.internal.h_2 )target).l)
            {
                ((com.google.android.gms.common.api.internal.h_2 )target).l = false;
                ((com.google.android.gms.common.api.internal.h_2 )target).b.g(cause, retry);
                ((com.google.android.gms.common.api.internal.h_2 )target).k = null;
                ((com.google.android.gms.common.api.internal.h_2 )target).j = null;
            } else {
                ((com.google.android.gms.common.api.internal.h_2 )target).l = true;
                ((com.google.android.gms.common.api.internal.h_2 )target).d.h(cause);
            }
        } finally {
            ((com.google.android.gms.common.api.internal.h_2)target).m.unlock();
        }
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter()
    {
        // The factory returns a plain handler object, so it is adapted to the converter boundary
        // interface before it is returned.
        return org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil.castToSuppLibClass(
                WebkitToCompatConverterBoundaryInterface.class,
                ((WebViewProviderFactoryBoundaryInterface )target).getWebkitToCompatConverter()
        );
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task task)
    {
        // Completion of any task is routed to h, which does not inspect the task's result.
        h(task);
    }

    @Override
    public void h(com.google.android.gms.tasks.Task task)
    {
        // Needs the d0_2.a_2 constructor; the task argument is not read and only a() is called.
        d0_2.a_2 request = (d0_2.a_2) target;
        int value = c0_2.b;
        request.a();
    }

    public io.reactivex.Single<List<Category>> fetchUserTags(Service service, String ifNoneMatchToken)
    {
        Intrinsics.e(service, "service");
        ServiceRequest2 request = new ServiceRequest2(service, "personalization/v1/user/tags");
        // The token goes out with the GET; fetchUserTags$default always passes null here.
        request.ifNoneMatch = ifNoneMatchToken;
        return request
                .get()
                .map(new TagListMapper(this, 0));
    }

    @Override
    public void j(ConnectionResult k)
    {
        ((com.google.android.gms.common.api.internal.h_2)target).m.lock();
        try
        {
            ((com.google.android.gms.common.api.internal.h_2 )target).k = k;
            // Same steps as b but stores the given result, so o sees this failure or success
            // rather than RESULT_SUCCESS.
            com.google.android.gms.common.api.internal.h_2.o((com.google.android.gms.common.api.internal.h_2 )target);
        } finally {
            ((com.google.android.gms.common.api.internal.h_2)target).m.unlock();
        }
    }

    public boolean isFileChecked(String file)
    {
        Intrinsics.e(file, "file");
        // Needs a HashMap target such as the one type code 17 creates; a file with no entry counts
        // as unchecked.
        Boolean isChecked = ((HashMap<String, Boolean>) target).get(file);
        if (isChecked == null)
            isChecked = Boolean.FALSE;
        return isChecked;
    }

    public void flushListeners(com.google.android.gms.dynamic.LifecycleDelegate delegate)
    {
        ((v5.a_2) target).a = delegate;
        for (Iterator iterator = ((v5.a_2) target).c.iterator(); iterator.hasNext();)
        {
            v5.h_2 listener = (v5.h_2) iterator.next();
            listener.a(((v5.a_2) target).a);
        }
        ((v5.a_2) target).c.clear();
        ((v5.a_2) target).b = null;
    }

    public void parseInterests(JsonArray jsonArray, List<Category> destination)
    {
        for (JsonElement element : jsonArray)
        {
            // Non-object elements such as strings or nulls are skipped silently.
            if (element.isJsonObject())
            {
                JsonObject json = element.getAsJsonObject();
                Intrinsics.d(json, "json.asJsonObject");
                // Missing fields fall back to -1 and null, so the check below rejects them:
                // {"id":0,"displayName":"Art"} is dropped, while {"id":5,"displayName":"Art"} adds
                // a Category with null description and imageId.
                int id = JsonUtils.getIntOr(json, "id", -1);
                String displayName = JsonUtils.getStringOr(json, "displayName", null);
                Category category = null;
                if (id > 0 && displayName != null)
                {
                    String description = JsonUtils.getStringOr(json, "description", null);
                    String imageId = JsonUtils.getStringOr(json, "imageId", null);
                    category = new Category(id, displayName, description, imageId);
                }
                // Appends to destination without clearing it, so callers control whether earlier
                // entries remain.
                if (category != null)
                   destination.add(category);
            }
        }
    }

    public io.reactivex.Completable saveUserTags(Service service, List<Category> tags)
    {
        Intrinsics.e(service, "service");
        List<Integer> ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(tags, 10));
        for (Category category : tags)
        {
            ids.add(category.id);
        }

        JsonObject request = new JsonObject();
        // Sends the full id list as "tags" in list order; an empty list sends an empty array.
        request.add("tags", JsonUtils.toJsonArray((Collection) ids));
        ServiceRequest2 serviceRequest = new ServiceRequest2(service, "personalization/v1/user/tags");
        serviceRequest.setBody(request);

        // PUT request; CompletableFromSingle drops the response value and passes on only
        // completion or error.
        return new CompletableFromSingle<>(serviceRequest.put());
    }

    public io.reactivex.Single<List<Category>> searchTags(Service service, String query, int offset)
    {
        Intrinsics.e(service, "service");
        Intrinsics.e(query, "query");
        ServiceRequest2 request = new ServiceRequest2(service, "personalization/v1/tags/search");
        // With query "art", offset 20 and a PagingParams limit of 10, the request carries
        // query=art, offset=20 and limit=10 as URL parameters.
        request.uriBuilder.appendQueryParameter("query", query);
        request.uriBuilder.appendQueryParameter("offset", String.valueOf(offset));
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(((PagingParams )target).limit));

        // GET request, mapped with TagListMapper built with 1.
        return request
                .get()
                .map(new TagListMapper(this, 1));
    }

    public InterestsRepository(NestedScrollView view) {
        Intrinsics.e(view, "view");
        this.target = view;
    }

    public InterestsRepository(NavigationBarHelper.NavigationItem name) {
        Intrinsics.e(name, "name");
        this.target = name;
    }

    public InterestsRepository(AnalyticProfile settings) {
        // Creates a new Tracker for settings.trackerID from the application context; c() later
        // needs this Tracker target.
        Context context = AppComponent2.current().appContext;
        this.target = GoogleAnalytics.getInstance(context).newTracker(settings.trackerID);
    }

    public InterestsRepository(PagingParams target) {
        this.target = target;
    }

    public InterestsRepository(final CoroutineDispatcher dispatcher)
    {
        this.target = dispatcher;
    }

    public InterestsRepository(WebViewProviderFactoryBoundaryInterface factory)
    {
        this.target = factory;
    }

    public InterestsRepository(final Resources resources) {
        this.target = resources;
    }

    public InterestsRepository(d0_2.a_2 request) {
        this.target = request;
    }

    public InterestsRepository(final com.google.android.gms.common.api.internal.n_2 client)
    {
        this.target = client;
    }

    public InterestsRepository(ViewModelHolder viewModelHolder) {
        this.target = viewModelHolder;
    }

    public InterestsRepository(v5.a_2 helper) {
        this.target = helper;
    }

    public InterestsRepository(l6.e_2 config) {
        // A null config throws here with the message "delegate" instead of failing later at a
        // cast.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(config, "delegate");
        this.target = config;
    }

    public InterestsRepository(com.google.android.gms.common.api.internal.h_2 client) {
        this.target = client;
    }

    public InterestsRepository(int type) {
        switch (type){
            case 2:
                // From API 28 on, Handler.createAsync gives an asynchronous main-looper handler
                // without reflection.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    this.target = Handler.createAsync(Looper.getMainLooper());
                }
                else {
                    Constructor<Handler> constructor;
                    try {
                        // Before API 28, the three-argument constructor is reached through
                        // reflection, with true asking for an asynchronous handler.
                        constructor = Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, boolean.class});
                        this.target = constructor.newInstance(new Object[]{Looper.getMainLooper(), null, true});
                    }
                    catch (IllegalAccessException | InstantiationException | NoSuchMethodException ex) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", ex);
                        // The fallback is an ordinary main-looper Handler, so messages are no
                        // longer asynchronous, but target is never left null.
                        this.target = new Handler(Looper.getMainLooper());
                    }
                    catch (InvocationTargetException ex2) {
                        // The constructor's own exception is unwrapped: runtime exceptions and
                        // errors are rethrown as they are, and checked causes are wrapped in
                        // RuntimeException.
                        final Throwable cause = ex2.getCause();
                        if (cause instanceof RuntimeException) {
                            throw (RuntimeException)cause;
                        }
                        if (cause instanceof Error) {
                            throw (Error)cause;
                        }
                        throw new RuntimeException(cause);
                    }
                }
                break;
            // Codes 9, 10 and 11 leave target null, so any method that uses target on such an
            // instance throws.
            case 9:
                break;
            case 10:
                break;
            case 11:
                break;
            case 17:
                this.target = new HashMap<String,Boolean>();
                break;
            default:
                // Any code not listed above, such as 0 or 5, gets an empty ArrayDeque.
                this.target = new ArrayDeque<>();
                break;
        }
    }

    public InterestsRepository(FirebaseMessaging messaging) {
        this.target = messaging;
    }
    public InterestsRepository(bo.g_2 reader) {
        this.target = reader;
    }
}
