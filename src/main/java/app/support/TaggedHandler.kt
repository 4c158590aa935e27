/*
 * Gives one class many interface roles: an integer kind and a single value object hold all state,
 * and each method reads value as the type its role expects. The constructors fix the kind from the
 * argument type, or from an explicit integer. Most interface methods cast value without checking
 * kind, so a method works only on an instance built with the matching constructor; a mismatch
 * throws ClassCastException. onSuccess is the one method that branches on kind: 14 handles asset
 * pack folders, and every other kind is read as Firebase messaging. onFailure and getSnapshot
 * synchronize on the collection they read before touching it.
 */
package app.support

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.PopupWindow
import app.apiclient.ClientConnectionCallbacks
import app.callbacks.TaskCallback
import androidx.collection.ArrayMap
import app.config.ConfigContentLoader
import app.config.ConfigSource
import app.handles.ResourceHandle
import app.indexing.QueuedOperation
import app.di3.ServiceLocator
import app.settings.AppSettings
import app.targets.WorkTarget
import app.swipe.BlockMetrics
import app.ui.UiUtils
import app.twitter.TwitterKit
import app.twitterauth.AuthorizationHandler
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.h_2
import com.google.android.gms.common.internal.TelemetryData
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem
import io.reactivex.disposables.CompositeDisposable
import locale.LanguageCodes
import logging.Logger
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnectionPool
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Multi-purpose handler: [kind] selects the behaviour and [value] holds the state that belongs to it.
 */
open class TaggedHandler private constructor(
    @JvmField var kind: Int,
    @JvmField var value: Any?
) :
    Encoder<Any>,
    ClientConnectionCallbacks,
    ConfigSource<Any>, TaskCallback,
    OnFailureListener,
    OnSuccessListener<Any?>,
    Continuation<Any?, Any?>,
    OnCompleteListener<Any?>,
    PopupWindow.OnDismissListener {
    /**
     * Each single-argument constructor ties the kind to the argument's type: 8 resource handle, 4
     * and 3 the two webkit boundary interfaces, 24 library item, 12 work target, 9 the loader that
     * loadAll reads.
     */
    constructor(handle: ResourceHandle) : this(8, handle)
    constructor(converter: WebkitToCompatConverterBoundaryInterface) : this(4, converter)
    constructor(settings: WebSettingsBoundaryInterface) : this(3, settings)
    constructor(item: MyLibraryItem) : this(24, item)
    constructor(target: WorkTarget) : this(12, target)
    constructor(loader: ConfigContentLoader) : this(9, loader)
    constructor(
        connectivityManager: ConnectivityManager,
    ) : this(21, connectivityManager)

    /**
     * Kinds 1 and 10 start with an empty HashMap, 13 with null, 25 with a CompositeDisposable,
     * 26 with an empty AtomicReference and 28 with a pool built from 5, 5 and MINUTES. Every other kind
     * gets a HashSet. The casts in the methods below only succeed when kind and value match.
     */
    constructor(kind: Int) : this(
        kind, when (kind) {
            1 -> HashMap<Any?, Any?>()
            10 -> HashMap<Any?, Any?>()
            13 -> null
            // Five idle connections kept for five minutes, the same pool the (Int, Long, TimeUnit)
            // constructor builds when given those arguments.
            28 -> RealConnectionPool(TaskRunner.INSTANCE, 5, 5L, TimeUnit.MINUTES)
            25 -> CompositeDisposable()
            26 -> AtomicReference<Any?>(null)
            else -> HashSet<Any?>()
        }
    )

    /**
     * Kind 16 holds the FirebaseMessaging that the non-14 branch of onSuccess reads.
     */
    constructor(firebaseMessaging: FirebaseMessaging) : this(16, firebaseMessaging)
    constructor(rpc: com.google.firebase.messaging.b_2) : this(17, rpc)
    /**
     * With kind 23 the context is replaced by the placeholder string list, so context-reading
     * methods such as getAppVersionCode and getScreenSize throw on that kind; every other kind
     * keeps the context.
     */
    constructor(context: Context, kind: Int) : this(
        kind, when (kind) {
            23 -> placeholders(context)
            else -> context
        }
    )

    /**
     * Kind 5 supplies the pool that encode borrows its copy buffer from and returns it to.
     */
    constructor(arrayPool: ArrayPool) : this(5, arrayPool)
    constructor(telemetryData: TelemetryData) : this(7, telemetryData)
    constructor(connection: AppSettings.ReadingSettings) : this(22, connection)
    /**
     * Kind 6 serves the three connection callbacks, which all lock m before touching the object.
     */
    constructor(client: h_2) : this(6, client)
    /**
     * Kind 14 is the branch of onSuccess that walks asset pack folders.
     */
    constructor(
        assetPacks: com.google.android.play.core.assetpacks.b_2
    ) : this(14, assetPacks)

    /**
     * Kind 15 serves onFailure, which advances the operation's queue.
     */
    constructor(operation: QueuedOperation) : this(15, operation)

    /**
     * Kind 18 serves onComplete, which cancels this future.
     */
    constructor(executor: ScheduledFuture<*>) : this(18, executor)
    /**
     * The Int becomes the pool's maximum idle connection count, and the Long with its unit the
     * keep-alive time, in OkHttp's constructor order.
     */
    constructor(interval: Int, from: Long, unit: TimeUnit) : this(
        28,
        RealConnectionPool(TaskRunner.INSTANCE, interval, from, unit)
    )

    constructor(pool: RealConnectionPool) : this(28, pool)

    /**
     * Under the queue's lock, the operation is removed only if it is still at the head; then d is
     * reset and the new head is read. The failure is reported and the next operation executed
     * after the lock is released. Example: queue [A, B] and A fails, so the queue becomes [B], A's
     * completion gets e, and B runs. If A was no longer first, next stays null and only the
     * failure is reported.
     */
    override fun onFailure(e: Exception) {
        val value = value as QueuedOperation
        var next: QueuedOperation? = null
        synchronized(value.client.c) {
            if (value.client.c.peek() === value) {
                value.client.c.remove()
                value.client.d = 0
                next = value.client.c.peek()
            }
        }
        value.completion.a(e)
        next?.execute()
    }

    /**
     * Under lock m, the first hint is stored as is. A later non-null hint is merged with putAll,
     * so equal keys are overwritten, and a null hint changes nothing. Then j is set to success and
     * h_2.o runs before the lock is released.
     */
    override fun onConnected(connectionHint: Bundle?) {
        (value as h_2).apply {
            this.m.lock()
            try {
                if (this.i == null) {
                    this.i = connectionHint
                } else if (connectionHint != null) {
                    this.i!!.putAll(connectionHint)
                }
                this.j = ConnectionResult.RESULT_SUCCESS
                h_2.o(this)
            } finally {
                this.m.unlock()
            }
        }
    }

    /**
     * Does not read value. Joins the normalized default language and the default country with a
     * dash, then lowercases the result. For example, en and US give en-us, and an empty country
     * leaves a trailing dash.
     */
    fun getLocaleTag() =
        "${LanguageCodes.normalize(Locale.getDefault().language)}-${Locale.getDefault().country}"
            .lowercase(Locale.getDefault())

    /**
     * Needs a Context value. From API 28 the long version code is read; older releases only expose
     * the int versionCode, which is widened. The lookup is for the app's own package.
     */
    fun getAppVersionCode(): String {
        val context = value as Context
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val version: Long = if (Build.VERSION.SDK_INT >= 28) pInfo.longVersionCode
        else @Suppress("DEPRECATION") pInfo.versionCode.toLong()
        return version.toString()
    }

    /**
     * The task result must be a Bundle, and getResult rethrows an IOException failure unchanged.
     * registration_id is preferred, then unregistered. Otherwise an error of RST becomes
     * INSTANCE_ID_RESET and any other error text becomes the message. A null bundle, or one with
     * none of the three keys, ends as SERVICE_NOT_AVAILABLE; the second case is also logged with a
     * stack trace.
     */
    override fun then(task: Task<Any?>): Any? {
        val response = task.getResult(IOException::class.java) as Bundle?
            ?: throw IOException("SERVICE_NOT_AVAILABLE")
        var registrationToken = response.getString("registration_id")
        if (registrationToken == null) {
            registrationToken = response.getString("unregistered")
            if (registrationToken == null) {
                val error = response.getString("error")
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                } else if (error != null) {
                    throw IOException(error)
                }
                Log.w("FirebaseMessaging", "Unexpected response: $response", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return registrationToken
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            // The result lists pack names to keep. A folder from h() is passed to j only if its
            // name is absent from the list and d(file, true) differs from b.a(). Example: keep [x]
            // with folders x and y, and y's value differs, so only y goes to j.
            14 -> {
                val assetPacks = value as com.google.android.play.core.assetpacks.b_2
                val packNames = result as List<String>
                val expireTime = assetPacks.b.a()
                for (file in assetPacks.h() as ArrayList<File>) {
                    if (!packNames.contains(file.name) && com.google.android.play.core.assetpacks.b_2.d(
                            file,
                            true
                        ) != expireTime
                    ) com.google.android.play.core.assetpacks.b_2.j(file)
                }
            }
            else -> {
                // Only with auto-init on and a non-null h.a(): g is read while holding the
                // subscriber's monitor, and g(0L) is called only when that read gave false.
                val messaging = value as FirebaseMessaging
                val subscriber = result as com.google.firebase.messaging.h_2
                if (messaging.isAutoInitEnabled && subscriber.h.a() != null) {
                    val flag = synchronized(subscriber) {
                        subscriber.g
                    }
                    if (!flag) {
                        subscriber.g(0L)
                    }
                }
            }
        }
    }

    /**
     * Runs on completion in any state. Passing false means a run already in progress is not
     * interrupted.
     */
    override fun onComplete(task: Task<Any?>) {
        (value as ScheduledFuture<*>).cancel(false)
    }

    /**
     * Kind 24, the page picker of a text feed: the item's page is already saved when the picker
     * opens and when a page is picked (setCurrentPageNumber), so closing it leaves nothing to do.
     */
    override fun onDismiss() {
    }

    /**
     * Stores the failing result in j and then runs h_2.o, the same step onConnected takes after
     * success.
     */
    override fun onConnectionFailed(result: ConnectionResult) {
        (value as h_2).apply {
            this.m.lock()
            try {
                this.j = result
                h_2.o(this)
            } finally {
                this.m.unlock()
            }
        }
    }

    /**
     * Under lock m, a set l, a null k or an unsuccessful k clears l and passes cause and flag to
     * h_2.n. Only an unset l with a successful k sets l and calls e.h. So repeated suspensions
     * after a successful k alternate between the two branches.
     */
    override fun onConnectionSuspended(cause: Int, flag: Boolean) {
        (value as h_2).apply {
            this.m.lock()
            try {
                if (this.l || this.k == null || !this.k!!.isSuccess) {
                    this.l = false
                    h_2.n(this, cause, flag)
                } else {
                    this.l = true
                    this.e.h(cause)
                }
            } finally {
                this.m.unlock()
            }
        }
    }

    /**
     * Copies the stream into the file through a 64 KiB buffer from the pool, and returns true only
     * if every read, write and the close succeed. An IOException is logged when debug logging is
     * on, and the method returns false. The finally block closes the file again, a no-op after
     * success, and always gives the buffer back. The input stream is read to its end but left
     * open.
     */
    override fun encode(data: Any, file: File, options: Options): Boolean {
        data as InputStream
        val arrayPool = value as ArrayPool
        var result = false

        var fos: OutputStream? = null
        val buffer = arrayPool.get(65_536, ByteArray::class.java)
        try {
            fos = FileOutputStream(file)
            var bytesRead: Int
            // read returns -1 only at end of stream. Each chunk writes just the bytesRead bytes,
            // so stale bytes left in the reused buffer are never written.
            while (data.read(buffer).also { bytesRead = it } != -1) {
                fos.write(buffer, 0, bytesRead)
            }
            fos.close()
            result = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            fos?.let {
                try {
                    it.close()
                } catch (_: IOException) {
                }
            }
            arrayPool.put(buffer)
        }
        return result
    }

    /**
     * Column 0 of each row is the key and column 1 the value, and a later row with an equal key
     * overwrites an earlier one. A null cursor also yields an empty map.
     */
    override fun loadAll(): Any {
        val loader = value as ConfigContentLoader
        val cursor: Cursor? =
            loader.contentResolver.query(loader.uri, ConfigContentLoader.PROJECTION, null, null, null)
        return cursor?.let { cursor ->
            try {
                val count = cursor.count
                // Zero rows return an empty map without allocating one. With 300 rows the map is
                // HashMap(300, 1.0f); 256 or fewer rows use an ArrayMap sized to the count.
                if (count == 0) {
                    emptyMap()
                } else {
                    // Small result sets use the compact map, larger ones a plain HashMap.
                    val map: MutableMap<String, String> = if (count > 256) HashMap(count, 1.0f)
                    else ArrayMap(count)
                    while (cursor.moveToNext()) {
                        map[cursor.getString(0)] = cursor.getString(1)
                    }
                    map
                }
            } finally {
                // Closing here also covers a read that throws partway through.
                cursor.close()
            }
        } ?: emptyMap<Any?, Any>()
    }

    /**
     * Kind 25 disposes its container; a null value, as with kind 13, is skipped. A disposed
     * CompositeDisposable disposes anything added to it later.
     */
    fun release() {
        (value as CompositeDisposable?)?.dispose()
    }

    /**
     * Kind 26: a non-null reference means an authorization is already under way. In that case the
     * method only warns (level 5 is WARN) and returns false. Otherwise the handler's authorize
     * runs first, and only on success is the handler stored with compareAndSet. If another caller
     * stored first, the swap fails, a warning is logged and false is returned.
     */
    fun authorize(activity: Activity, authHandler: AuthorizationHandler): Boolean {
        val reference = value as AtomicReference<Any?>
        var authorized = false
        if (reference.get() != null) {
            if (TwitterKit.getLogger().isLoggable(5)) Log.w("Twitter", "Authorize already in progress", null)
        } else if (authHandler.authorize(activity)) {
            authorized = reference.compareAndSet(null, authHandler)
            if (!authorized && TwitterKit.getLogger().isLoggable(5)) {
                Log.w("Twitter", "Failed to update authHandler, authorize already in progress.", null)
            }
        }
        return authorized
    }

    /**
     * {account_id} takes serviceId, or activationId when serviceId is 0; {activation_id} always
     * takes activationId. Example: serviceId 0 and activationId abc fill both placeholders with
     * abc.
     */
    fun buildUrl(service: Service): String {
        val format = (value as AppSettings.ReadingSettings).accountUrlTemplate
        val values = mapOf(
            "{account_id}" to (service.serviceId.takeIf { it != 0L }?.toString() ?: service.activationId),
            "{activation_id}" to service.activationId
        )
        return BlockMetrics.format(format, values)
    }

    /**
     * Kinds 1 or 10: the map is keyed by id, then by type, down to a float array. NaN is returned
     * for an unknown id, a null inner map, a missing or null array, or an index at or past the
     * array's size. For example, an array of length 2 gives NaN at index 2. The index must not be
     * negative.
     */
    fun getFloatValue(id: Any?, type: String, index: Int): Float {
        val values = value as HashMap<Any?, HashMap<String, FloatArray?>?>
        if (!values.containsKey(id)) {
            return Float.NaN
        }
        val map = values[id]
        if (map != null && map.containsKey(type)) {
            val floats = map[type] ?: return Float.NaN
            if (floats.size > index) {
                return floats[index]
            }
        }
        return Float.NaN
    }

    /**
     * Set kinds: the set is copied while its monitor is held, and the copy is wrapped as
     * read-only. Later changes to the live set do not appear in the returned set.
     */
    fun getSnapshot(): Set<Registration> = (value as MutableSet<Registration>).let {
        synchronized(it) {
            Collections.unmodifiableSet(HashSet(it))
        }
    }

    /**
     * Each side is divided by UiUtils.density and truncated toward zero. For example, 1080 by 1920
     * at density 3.0 gives 360x640.
     */
    fun getScreenSize(): String {
        val point = UiUtils.getDisplaySize(value as Context)
        val density = UiUtils.density
        return "${(point.x / density).toInt()}x${(point.y / density).toInt()}"
    }

    companion object {
        /**
         * Volatile, so a value written on one thread is seen by reads on any other.
         */
        @Volatile
        @JvmField
        var instance: TaggedHandler? = null

        /**
         * The list follows the configured order. Indices 0 to 4 are mapped, as for the other two
         * placeholder orders of the onboarding configuration, a repeated index
         * adds its text again, and any other index is logged and skipped.
         */
        private fun placeholders(context: Context): ArrayList<String> =
            arrayListOf<String>().apply {
                // The order is read from configuration when the kind-23 handler is built, so later
                // changes do not reach it. Example: order [2, 0, 2, 7] yields placeholders 3, 1
                // and 3, and logs 7.
                ServiceLocator.getInstance().getAppConfiguration().onboarding.searchPlaceholderOrder.forEach { index ->
                    when (index) {
                        0 -> add(context.getString(R.string.onboarding_publication_search_placeholder_1))
                        1 -> add(context.getString(R.string.onboarding_publication_search_placeholder_2))
                        2 -> add(context.getString(R.string.onboarding_publication_search_placeholder_3))
                        3 -> add(context.getString(R.string.onboarding_publication_search_placeholder_4))
                        4 -> add(context.getString(R.string.onboarding_publication_search_placeholder_5))
                        else -> Logger.error("PublicationSearchPlaceholders", "Wrong index in order param: $index")
                    }
                }
            }
    }
}
