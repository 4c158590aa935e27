/*
 * One class plays many unrelated roles: each constructor stores a kind number and two
 * collaborators in primary and secondary, and each method casts those fields back to the types it
 * needs. then() and zza() branch on kind. The other methods cast without checking kind, so they
 * need an instance from the matching constructor or the casts fail. Some roles are stateful and
 * call-ordered: tryLock() hands out a kind-15 lock holder that release2() later releases, and
 * registerFunctions() fills the name map that resolveFunction() consults. Newspaper methods build
 * lazy Rx chains that do nothing until subscribed.
 */
package app.store;

import io.reactivex.Single;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;

import app.bookdetails.ResultMapper;

import com.appboy.R;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.r_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import e8.q_2;

import app.publication.tasks.NewspaperFollowAction;

import app.analytics.g4_2;
import app.analytics.k_2;
import app.analytics.l_2;
import app.analytics.s_2;
import app.analytics.t_2;

import io.reactivex.internal.operators.completable.CompletableFromSingle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.engine.Resource;

import app.callbacks.BookFlowFunction;
import app.authorization.ResultCallback2;

import p6.t5_2;

import z7.b1_2;
import z7.j0_2;
import z7.k0_2;
import z7.m0_2;
import z7.n0_2;
import z7.o0_2;
import z7.p0_2;
import z7.q0_2;
import z7.s1_2;
import z7.u1_2;

import app.di3.AppComponent2;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleFlatMapCompletable;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import io.reactivex.schedulers.Schedulers;

public class TaskDispatcher
        implements ResourceEncoder, com.google.android.gms.tasks.Continuation, q_2, p0_2, com.google.android.play.core.tasks.OnCompleteListener {
    // Chooses which behaviour the shared methods take; set by each constructor
    public final int kind;
    /**
     * What these hold depends on kind. For example, kind 15 holds a FileChannel and FileLock, and
     * kind 6 holds Resources and a package name. The kind-9 constructor leaves primary null.
     */
    public Object primary, secondary;
    /** Kind 18: the catalog screen told when a followed newspaper has been loaded. */
    public Object view;

    /**
     * Kind 16 holds a Context and an Intent; then() uses them in its default branch.
     */
    public TaskDispatcher(Context context, Intent intent) {
        this.kind = 16;
        this.primary = context;
        this.secondary = intent;
    }

    /**
     * Opens or creates the file under the app's files directory and takes an exclusive lock with
     * FileChannel.lock(), which blocks until the lock is free. On success it returns a kind-15
     * holder whose release2() must later be called. On IOException, Error or
     * OverlappingFileLockException (this process already holds an overlapping lock), it logs,
     * frees whatever was acquired and returns null, so callers must treat null as "no lock held".
     */
    public static TaskDispatcher tryLock(Context context, String fileName) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
            fileLock = fileChannel.lock();
            return new TaskDispatcher(fileChannel, fileLock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // Cleanup runs in reverse order of acquisition. Each step swallows its own IOException
            // so the channel is still closed if releasing the lock fails.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException unused) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException unused) {
                }
            }
            return null;
        }
    }

    /**
     * Calls the function with a one-element argument list. Only a result of type g6.e_2 is
     * converted to an int; any other result gives -1, which applyRules() handles the same way as
     * 2.
     */
    public static final int evaluateToInt(e2.g_2 ctx,
                                          k_2 function, l_2 arg) {
        l_2 result = function.c(ctx, Collections.singletonList(arg));
        if (result instanceof g6.e_2) return e1_2.d(result.a());
        return -1;
    }

    /**
     * Kind 14. createNewFile() returns false when the file already exists, so true means this call
     * created the marker. An IOException is logged with the marker name from primary and yields
     * false.
     */
    public boolean createMarkerFile() {
        boolean created = false;
        try {
            created = markerFile().createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", new StringBuilder("Error creating marker: ").append((String) this.primary).toString(), e);
        }
        return created;
    }

    /**
     * Builds the request, attaches the caller's cache header, and maps the response to a list of
     * strings through ResultMapper.FOLLOW_STATE. It reads none of this object's fields.
     */
    public io.reactivex.Single<List<String>> fetchMyNewspapers(Service service, String networkCacheHeader) {
        ServiceRequest2 serviceRequest2 = new ServiceRequest2(service, "mynewspapers/GetMyNewspapers");
        serviceRequest2.networkCacheHeader = networkCacheHeader;
        return serviceRequest2.execute()
                .map(ResultMapper.FOLLOW_STATE);
    }

    /**
     * The chosen field is cast to Map unchecked, so it must really hold a Map for the caller's use
     * to succeed.
     */
    public Map<Key, ?> selectMap(boolean useSecondary) {
        if (useSecondary) return (Map) this.secondary;
        return (Map) this.primary;
    }

    @Override
    public Object then(com.google.android.gms.tasks.Task task) {
        // Only kind 5 takes the first branch. Every other kind falls to the default branch, which
        // expects a Context and an Intent (kind 16).
        switch (this.kind) {
            case 5:
                com.google.android.gms.cloudmessaging.Rpc rpc = (com.google.android.gms.cloudmessaging.Rpc) this.primary;
                Bundle data = (Bundle) this.secondary;
                // Fails fast with NullPointerException if the kind-5 constructor was given a null
                // Rpc.
                Objects.requireNonNull(rpc);
                // Failed tasks pass through unchanged. A successful task is sent again through
                // rpc.send(data) only when its result bundle is non-null and contains
                // "google.messenger".
                if (!task.isSuccessful()) return task;
                Bundle result = (Bundle) task.getResult();
                if (!(result == null || !result.containsKey("google.messenger"))) {
                    return rpc.send(data);
                }
                return task;
            default:
                // On Android O or later, a task result of 402 replaces the task with the one
                // returned by a_2.a(context, intent). The Runnable::run executor runs the
                // continuation on the thread that completes that task. Any other result returns
                // the original task.
                Context context = (Context) this.primary;
                Intent intent = (Intent) this.secondary;
                Object staticRef = com.google.firebase.messaging.a_2.b;
                // Because of short-circuiting, the result is unboxed only after isAtLeastO() is
                // true. A null result would then throw NullPointerException.
                if (com.google.android.gms.common.util.PlatformVersion.isAtLeastO() && ((Integer) task.getResult()).intValue() == 402)
                    return com.google.firebase.messaging.a_2.a(context, intent)
                            .continueWith(Runnable::run, z9.g_2.a);
                return task;
        }
    }

    /**
     * Kind 3. Unwraps the Glide resource's BitmapDrawable and rewraps its Bitmap as a
     * BitmapResource backed by the pool in primary. The encoder in secondary writes it, and that
     * encoder's result is returned.
     */
    @Override // ResourceEncoder
    public boolean encode(Object resource, File file, Options options) {
        return ((ResourceEncoder) this.secondary).encode(new BitmapResource(
                ((BitmapDrawable) ((Resource) resource).get()).getBitmap(),
                (BitmapPool) this.primary), file, options);
    }

    /**
     * Kind 14: returns the File that the store in secondary gives for the name in primary.
     * createMarkerFile() creates that file.
     */
    public File markerFile() {
        return ((g9.c_2) this.secondary).a((String) this.primary);
    }

    /**
     * Kind 6. getIdentifier() returns 0 when the package stored at construction has no string
     * resource with that name. That case returns null instead of letting getString() throw
     * Resources.NotFoundException.
     */
    public String getStringByName(String name) {
        int identifier =
                ((Resources) this.primary).getIdentifier(name, "string",
                        (String) this.secondary);
        if (identifier == 0) return null;
        return ((Resources) this.primary).getString(identifier);
    }

    @Override // ResourceEncoder
    public EncodeStrategy getEncodeStrategy(Options options) {
        // Delegates so that the wrapped encoder decides the strategy, matching the delegation in
        // encode().
        return ((ResourceEncoder) this.secondary).getEncodeStrategy(options);
    }

    /**
     * Kind 15, created by tryLock(). The lock is released before its channel is closed, and
     * IOExceptions are logged instead of thrown.
     */
    public void release2() {
        try {
            ((FileLock) this.secondary).release();
            ((FileChannel) this.primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock",
                    "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Returns a lazy Completable. On subscription it first runs the local NewspaperFollowAction.
     * Only if that completes does andThen subscribe to the server request: AddByCid when
     * following, DeleteMyNewspaper otherwise. A request error is passed to ResultCallback2 with
     * the same newspaper, service and follow state, and still reaches the subscriber, because
     * doOnError does not swallow it.
     */
    public io.reactivex.Completable addOrRemoveNewspaper(Service service,
                                       CatalogItem newspaper,
                                       boolean followState) {
        nn.h_2.e(newspaper, "newspaper");
        NewspaperFollowAction completable =
                new NewspaperFollowAction(followState, this, newspaper, service);
        // CompletableFromAction defers the action, so no local change happens until the returned
        // Completable is subscribed.
        io.reactivex.Completable localUpdate = new CompletableFromAction(completable);
        ServiceRequest2 serviceRequest2 = new ServiceRequest2(service,
                followState ? "mynewspapers/AddByCid"
                        : "mynewspapers/DeleteMyNewspaper");
        String cid = newspaper.cid;
        // A null cid is sent as an empty cid query parameter instead of being omitted.
        if (cid == null) cid = "";
        serviceRequest2.uriBuilder.appendQueryParameter("cid", cid);
        return localUpdate.andThen(new CompletableFromSingle<>(serviceRequest2.execute())
                .doOnError(new ResultCallback2(this,
                        newspaper,
                        service,
                        followState)));
    }

    /**
     * Nothing runs until subscription. The callable then runs on the subscribing thread, its value
     * is delivered on the computation scheduler, and BookFlowFunction turns it into the
     * Completable that is returned.
     */
    public io.reactivex.Completable toggleNewspaperByCid(
            Service service, String cid, boolean followState) {
        nn.h_2.e(cid, "cid");
        return new SingleFlatMapCompletable(
                new SingleFromCallable<>(new com.appboy.e_2(this, cid))
                        .observeOn(Schedulers.computation()),
                new BookFlowFunction(this, service, followState));
    }

    /**
     * Kind 7. Any value that is not a g6.m_2 call is returned unchanged. For a call, the name is
     * looked up in the map filled by registerFunctions(). A registered handler processes it; an
     * unknown name goes to the fallback t_2 in secondary, which is t_2(2) for kind 7.
     */
    public l_2 resolveFunction(e2.g_2 ctx, l_2 value) {
        e1_2.g(ctx);
        if (!(value instanceof g6.m_2)) return value;
        g6.m_2 call = (g6.m_2) value;
        String name = call.a;
        ArrayList args = call.b;
        return (((Map) this.primary).containsKey(name) ?
                (s_2) ((Map) this.primary).get(name) :
                (t_2) this.secondary).a(name, ctx, args);
    }

    /**
     * Kind 13. The listener is removed from owner.e while holding owner.f, so the removal is
     * serialized with other code that locks the same object.
     */
    @Override
    public void onComplete(com.google.android.play.core.tasks.Task completedTask) {
        e8.k_2 owner = (e8.k_2) this.primary;
        j8.g_2 listener = (j8.g_2) this.secondary;
        synchronized (owner.f) {
            owner.e.remove(listener);
        }
    }

    /**
     * Kind 8. The TreeMaps are walked in ascending Integer key order. Before each rule in primary
     * runs, event.b is cloned; a result of 2 or -1 puts the clone back, discarding that rule's
     * changes. For example, with keys 1 and 3, if rule 1 returns 2, rule 3 sees event.b as it was
     * before rule 1. Rules in secondary run afterwards, and their results are ignored.
     */
    public void applyRules(e2.g_2 ctx, com.google.android.gms.internal.measurement.b_2 event) {
        g4_2 wrapper = new g4_2(event);
        for (Integer key : (Set<Integer>) ((TreeMap) this.primary).keySet()) {
            com.google.android.gms.internal.measurement.a_2 snapshot = event.b.clone();
            int evaluateToInt = evaluateToInt(ctx,
                    (k_2) ((TreeMap) this.primary).get(key),
                    wrapper);
            if (evaluateToInt == 2 || evaluateToInt == -1) {
                event.b = snapshot;
            }
        }
        for (Integer key : (Set<Integer>) ((TreeMap) this.secondary).keySet()) {
            evaluateToInt(ctx, (k_2) ((TreeMap) this.secondary).get(key), wrapper);
        }
    }

    /**
     * Maps each name listed in function.a to the function. Map.put overwrites, so for a duplicate
     * name the last registration wins.
     */
    public void registerFunctions(s_2 function) {
        for (com.google.android.gms.internal.measurement.d_2 name : (List<com.google.android.gms.internal.measurement.d_2>) function.a) {
            String key = name.zzb().toString();
            ((Map) this.primary).put(key, function);
        }
    }

    /**
     * Kind 11 builds an assetpacks.b_2 from the context supplied by primary and the b1_2 supplied
     * by secondary. Every other kind takes the default branch, which expects the kind-12 state
     * manager and Bundle. It returns FALSE only when session_id is 0, and TRUE once the bundle has
     * been applied to an existing session or stored as a new one.
     */
    @Override
    public Object zza() {
        switch (this.kind) {
            case 11:
                Context context = ((s1_2) this.primary).a();
                Object provider = this.secondary;
                return new com.google.android.play.core.assetpacks.b_2(context,
                        (b1_2) ((q_2) provider).zza());
            default:
                q0_2 stateManager = (q0_2) this.primary;
                Bundle bundle = (Bundle) this.secondary;
                Objects.requireNonNull(stateManager);
                // Bundle.getInt() returns 0 for a missing key, so a bundle without session_id is
                // rejected the same way as an explicit 0.
                int sessionId = bundle.getInt("session_id");
                if (sessionId == 0) return Boolean.FALSE;
                if (stateManager.e.containsKey(sessionId)) {
                    n0_2 session = stateManager.a(sessionId);
                    int status = bundle.getInt(
                            n5.a_2.t("status", session.c.a));
                    int previousStatus = session.c.d;
                    // When u6.g_2.m judges the new status stale against the stored one, the stored
                    // status is left as it is. The stored status then selects the call made on the
                    // u1_2 from stateManager.b: 4 calls a(), 5 calls d(), 6 calls g(); any other
                    // status only logs.
                    if (u6.g_2.m(previousStatus, status)) {
                        q0_2.g.a(
                                "Found stale update for session %s with status %d.",
                                Integer.valueOf(sessionId), previousStatus);
                        m0_2 packState = session.c;
                        String packName = packState.a;
                        int packStatus = packState.d;
                        if (packStatus == 4) {
                            ((u1_2) stateManager.b.zza()).a(sessionId, packName);
                        } else if (packStatus == 5) {
                            ((u1_2) stateManager.b.zza()).d(sessionId);
                        } else if (packStatus == 6) {
                            ((u1_2) stateManager.b.zza())
                                    .g(Arrays.asList(packName));
                        }
                    } else {
                        // Otherwise the new status is stored. If u6.g_2.n accepts it, a j0_2 is
                        // passed to stateManager.b() and c.a() is called with the pack name. If
                        // not, chunks are marked from the bundle's chunk intents instead.
                        session.c.d = status;
                        if (u6.g_2.n(status)) {
                            stateManager.b(
                                    new j0_2(stateManager, sessionId, 0));
                            stateManager.c.a(session.c.a);
                        } else {
                            for (o0_2 slice : (List<o0_2>) session.c.f) {
                                List<Intent> chunkIntents =
                                        bundle.getParcelableArrayList(
                                                n5.a_2.w(
                                                        "chunk_intents",
                                                        session.c.a,
                                                        slice.a));
                                // Position i in the intent list marks chunk i of slice.d, so
                                // slice.d needs at least as many entries as intents. Marking only
                                // sets true and never clears an earlier mark.
                                if (chunkIntents != null) {
                                    for (int index = 0;
                                         index < chunkIntents.size();
                                         index++) {
                                        if (chunkIntents.get(index) !=
                                                null &&
                                                chunkIntents.get(index)
                                                        .getData() != null) {
                                            ((k0_2) slice.d.get(index))
                                                    .a = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // TRUE is returned for an existing session whether or not the update was
                    // stale.
                    return Boolean.TRUE;
                }
                // For an unknown session, a new state is built entirely from pack-scoped bundle
                // keys. A missing slice_ids list becomes empty, giving a session with no slices.
                String packName = q0_2.c(bundle);
                long packVersion = bundle.getLong(
                        n5.a_2.t("pack_version", packName));
                String versionTag = bundle.getString(
                        n5.a_2.t("pack_version_tag", packName), "");
                int packStatus =
                        bundle.getInt(n5.a_2.t("status", packName));
                long totalBytes =
                        bundle.getLong(n5.a_2.t(
                                "total_bytes_to_download", packName));
                List sliceIds =
                        bundle.getStringArrayList(
                                n5.a_2.t("slice_ids", packName));
                if (sliceIds == null)
                    sliceIds = Collections.emptyList();
                ArrayList slices = new ArrayList();
                for (Object sliceIdValue : sliceIds) {
                    String sliceId = (String) sliceIdValue;
                    List<Intent> sliceChunkIntents =
                            bundle.getParcelableArrayList(
                                    n5.a_2.w(
                                            "chunk_intents",
                                            packName, sliceId));
                    ArrayList chunks = new ArrayList();
                    if (sliceChunkIntents == null)
                        sliceChunkIntents = Collections.emptyList();
                    // The flag is reset after each chunk, so each k0_2 reflects only its own
                    // intent. For example, intents [x, null, y] give flags true, false, true.
                    // Unlike the existing-session path, this path does not require the intent's
                    // data.
                    boolean hasIntent = false;
                    for (Intent intent : sliceChunkIntents) {
                        if (intent != null) hasIntent = true;
                        chunks.add(new k0_2(hasIntent));
                        hasIntent = false;
                    }
                    String hash = bundle.getString(
                            n5.a_2.w(
                                    "uncompressed_hash_sha256",
                                    packName, sliceId));
                    long uncompressedSize =
                            bundle.getLong(n5.a_2.w(
                                    "uncompressed_size", packName, sliceId));
                    int patchFormat =
                            bundle.getInt(n5.a_2.w(
                                    "patch_format", packName, sliceId), 0);
                    // The two formats are exclusive. A non-zero patch_format is stored with
                    // compression 0. Otherwise compression_format (default 0) is read and patch
                    // format 0 is stored.
                    o0_2 sliceState = (patchFormat != 0 ?
                            new o0_2(sliceId, hash, uncompressedSize, chunks, 0, patchFormat) :
                            new o0_2(sliceId, hash, uncompressedSize, chunks,
                                    bundle.getInt(
                                            n5.a_2.w(
                                                    "compression_format",
                                                    packName, sliceId),
                                            0), 0));
                    slices.add(sliceState);
                }
                n0_2 newSession = new n0_2(sessionId,
                        bundle.getInt("app_version_code"),
                        new m0_2(packName, packVersion, packStatus, totalBytes, slices,
                                versionTag));
                // No entry existed for this id, so this adds the session that later bundles with
                // the same id will update.
                stateManager.e.put(sessionId, newSession);
                return Boolean.TRUE;
        }
    }

    /**
     * Kind 1 keeps a list and a BillingResult; none of the methods here read them.
     */
    public TaskDispatcher(com.android.billingclient.api.BillingResult listener, List list) {
        this.kind = 1;
        this.primary = list;
        this.secondary = listener;
    }

    /**
     * Kind 5 holds the Rpc and the Bundle that then() resends.
     */
    public TaskDispatcher(com.google.android.gms.cloudmessaging.Rpc rpc, Bundle bundle) {
        this.kind = 5;
        this.primary = rpc;
        this.secondary = bundle;
    }

    /**
     * Kind 10 stores the callback in primary and the service in secondary, the reverse of the
     * parameter order.
     */
    public TaskDispatcher(AppMeasurementDynamiteService appMeasurementDynamiteService, r_2 callback) {
        this.kind = 10;
        this.secondary = appMeasurementDynamiteService;
        this.primary = callback;
    }

    /**
     * Kind 13 pairs an owner with the listener that onComplete() removes from it.
     */
    public TaskDispatcher(e8.k_2 owner, j8.g_2 listener) {
        this.kind = 13;
        this.primary = owner;
        this.secondary = listener;
    }

    /**
     * Kind 11 holds the two providers that zza() reads.
     */
    public TaskDispatcher(q_2 contextProvider, q_2 dependencyProvider) {
        this.kind = 11;
        this.primary = contextProvider;
        this.secondary = dependencyProvider;
    }

    /**
     * Kind 9 sets only secondary; primary stays null.
     */
    public TaskDispatcher(t5_2 source) {
        this.kind = 9;
        this.secondary = source;
    }

    /**
     * Kind 12 holds the state manager and the status Bundle that zza()'s default branch applies.
     */
    public TaskDispatcher(q0_2 stateManager, Bundle bundle) {
        this.kind = 12;
        this.primary = stateManager;
        this.secondary = bundle;
    }

    /**
     * The package name comes from a library string resource, so getStringByName() searches the
     * package that owns that resource, which need not be the app's own package.
     */
    public TaskDispatcher(Context context) {
        this.kind = 6;
        Objects.requireNonNull(context, "null reference");
        Resources resources = context.getResources();
        this.primary = resources;
        this.secondary = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue);
    }

    /**
     * Kinds 4, 18, 7 and 8 get dedicated setups. Kind 18 requires AppComponent2.current() to be
     * initialized. Any other kind gets two empty HashMaps, and the early return skips the
     * remaining branches.
     */
    public TaskDispatcher(int kind) {
        this.kind = kind;
        if (kind == 4) {
            this.primary = new AtomicReference();
            this.secondary = new androidx.collection.ArrayMap();
        } else if (kind == 18) {
            this.primary = AppComponent2.current()
                    .getNewspaperProvider();
            this.secondary = AppComponent2.current()
                    .analyticsTracker;
        } else if (kind != 7) {
            if (kind != 8) {
                this.primary = new HashMap();
                this.secondary = new HashMap();
                return;
            }
            this.primary = new TreeMap();
            this.secondary = new TreeMap();
        } else {
            // primary must be set before the registerFunctions() calls, which write into it. The
            // seven registrations run in a fixed order, so on a name clash the later one wins.
            this.primary = new HashMap();
            this.secondary = new t_2(2);
            registerFunctions(new g6.r_2(0));
            registerFunctions(new t_2(0));
            registerFunctions(new g6.r_2(1));
            registerFunctions(new g6.r_2(2));
            registerFunctions(new t_2(1));
            registerFunctions(new g6.r_2(3));
            registerFunctions(new g6.r_2(4));
        }
    }

    /**
     * Kind 3 pairs the bitmap pool with the encoder that encode() delegates to.
     */
    public TaskDispatcher(BitmapPool pool, ResourceEncoder encoder) {
        this.kind = 3;
        this.primary = pool;
        this.secondary = encoder;
    }

    /**
     * Kind 20 records the thread that constructed it alongside the value.
     */
    public TaskDispatcher(Object value) {
        this.kind = 20;
        this.primary = value;
        this.secondary = Thread.currentThread();
    }

    public TaskDispatcher(Object value, retrofit2.m_2 target) {
        this.kind = 19;
        this.primary = value;
        this.secondary = target;
    }

    /**
     * Kind 15 is created only by tryLock() after the lock is acquired.
     */
    public TaskDispatcher(FileChannel fileChannel, FileLock fileLock) {
        this.kind = 15;
        this.primary = fileChannel;
        this.secondary = fileLock;
    }

    /**
     * Kind 14 holds the marker name and the store that resolves it to a File.
     */
    public TaskDispatcher(String str, g9.c_2 fileStore) {
        this.kind = 14;
        this.primary = str;
        this.secondary = fileStore;
    }

    /**
     * Kind 17 keeps a synchronized map, so single get and put calls are safe across threads, while
     * iterating it needs the map's own lock.
     */
    public TaskDispatcher(t9.b_2 resourceItem) {
        this.kind = 17;
        this.secondary = Collections.synchronizedMap(new HashMap());
        this.primary = resourceItem;
    }
}
