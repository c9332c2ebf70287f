/*
 * A single class stands in for many unrelated callbacks and wrappers: each instance holds an
 * untyped delegate plus an integer tag, and each interface method casts the delegate to the one
 * type that role needs. Constructors pick the tag and, where needed, build the delegate, sometimes
 * choosing an implementation by SDK level. Apart from toString, no method checks the tag, so the
 * caller must pair each instance with the methods that fit its delegate. For memory-cache reads,
 * computeCacheKey builds a key, findCachedBitmap looks it up and checks that the bitmap suits the
 * request, and createSuccessResult wraps a hit.
 */
package app.rows

import accessibility.NodeInfo
import accessibility.NodeProviderApi19
import accessibility.NodeProviderApi26
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaCodec
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import androidx.lifecycle.O_2
import app.cachekey.CacheKeyer
import app.catalog.CatalogItem
import app.catalog.Episode
import app.catalog.Season
import app.catalog.TitleDetail
import app.channels.ChannelViewHolder
import app.image.ImageLoadCallback
import app.imageload.ImageTarget
import app.imageload.LoadOptions
import app.imageload.LoadRequest
import app.imageload.SuccessResult
import app.drama.DramaLoader
import app.player.NextEpisode
import codec.SyncAdapterFactory
import connection.ConnectionPoolImpl
import connection.HttpCall
import decoder.SampleCryptoInfo
import diskcache.SnapshotHandle
import dispatch.DispatcherThreadFactory
import emoji.EmojiThreadFactory
import emoji.MetadataLoader
import fetch.DataOrigin
import http.HttpCallback
import http.HttpResponse
import image.cache.BitmapCache
import image.cache.CacheKey
import image.cache.CacheValue
import image.cache.ImageMemoryCache
import inputcontent.InputContentApi25
import intercept.InterceptorChain
import java.io.IOException
import java.util.ConcurrentModificationException
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.abs
import kotlinx.coroutines.CancellableContinuation
import loader.ImageLoaderImpl
import loader.LoadEventListener
import media.MimeTypeHelper
import ntp.NtpClient
import playback.PlaybackStopListener
import requests.RequestChecks
import runnables.LoaderRunnable
import scheduling.TaskScheduler
import shared.MetadataCallback
import shared.SizeDimension
import sizing.ImageSize
import sizing.PixelDimension
import sizing.ScaleMode
import storage.CacheEditor
import store.MapView
import store.MapViewState
import store.ValueStore
import throttle.RateLimit
import timesync.TimeSyncCallback
import upstream.LoadErrorAction
import upstream.Loadable
import upstream.Loader
import upstream.LoaderCallback
import util.Debug
import util.PlatformInfo
import video.FirstFrameRunnable
import video.VideoRenderer
import video.VideoSinkListener
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoImpl
import viewcompat.ContentInfoWrapper
import viewcompat.KeyboardControllerApi30
import viewcompat.KeyboardControllerLegacy

/**
 * The type field records the role chosen by the constructor. Any method called on an instance
 * whose delegate is of another type fails with a ClassCastException on its first cast.
 */
open class TaggedListener(@JvmField var delegate: Any?, @JvmField val type: Int) :
    CodecAdapterFactory,
    BufferEnqueuer,
    PlaybackStopListener,
    LoaderCallback,
    VideoSinkListener,
    ContentInfoBuilder,
    ContentInfoImpl,
    ImageTarget,
    BitmapCache,
    HttpCallback,
    ImageLoadCallback,
    TileItemCallback,
    MetadataLoader {

    /**
     * Tag 16 wraps a finished ContentInfo; the getters below and toString read it.
     */
    constructor(contentInfo: ContentInfo) : this(contentInfo, 16)

    /**
     * Tag 15 wraps a ContentInfo.Builder; the setters and buildContentInfo act on it, and the
     * built result is rewrapped as tag 16.
     */
    constructor(data: ClipData, source: Int) : this(ContentInfo.Builder(data, source), 15)

    constructor(imageLoader: ImageLoaderImpl, requestService: RequestService) : this(imageLoader, 22)

    /**
     * Tag 17 starts with a null delegate and fills it at once with a keyboard controller chosen by
     * SDK level.
     */
    constructor(view: View) : this(null, 17) {
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = KeyboardControllerApi30(view)
            controller.view = view
            delegate = controller
        } else {
            delegate = KeyboardControllerLegacy(view)
        }
    }

    /**
     * Tags 4 and any unlisted value differ: tag 4 leaves the delegate null, while every tag not
     * named here gets a connection pool.
     */
    constructor(type: Int) : this(null, type) {
        when (type) {
            4 -> {}
            5 -> delegate = O_2(10)
            8 -> delegate = LinkedHashSet<Any>()
            9 -> delegate = CopyOnWriteArrayList<Any>()
            20 -> delegate = if (Build.VERSION.SDK_INT >= 26) {
                NodeProviderApi26(this)
            } else {
                NodeProviderApi19(this)
            }
            else -> {
                val unit = TimeUnit.MINUTES
                delegate = ConnectionPoolImpl(TaskScheduler.INSTANCE, unit)
            }
        }
    }

    /**
     * Only the application context is kept, under tag 29; createCodecAdapter reads it to query
     * system features.
     */
    constructor(context: Context) : this(context.applicationContext, 29)

    /**
     * Tag 26 picks the input-content holder by SDK level, using the API 25 class from SDK 25 up.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) : this(
        if (Build.VERSION.SDK_INT >= 25) {
            InputContentApi25(contentUri, description, linkUri)
        } else {
            RequestService(contentUri, description, linkUri)
        },
        26
    )

    /**
     * Core size 0 with a SynchronousQueue means a task is handed straight to an idle thread or a
     * new thread is started; idle threads end after 60 seconds.
     */
    constructor(threadFactory: DispatcherThreadFactory) : this(
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory),
        6
    )

    override fun toString(): String {
        val i = this.delegate
        return when (type) {
            // Only tag 16 gets a custom string; its cast fails if the delegate is not a
            // ContentInfo.
            16 -> "ContentInfoCompat{" + i as ContentInfo + "}"
            else -> super.toString()
        }
    }

    override fun getContentInfo(): ContentInfo = delegate as ContentInfo

    override fun getFlags2(): Int = (delegate as ContentInfo).flags

    override fun getClipData(): ClipData = (delegate as ContentInfo).clip

    override fun getSource2(): Int = (delegate as ContentInfo).source

    override fun buildContentInfo(): ContentInfoWrapper =
        ContentInfoWrapper(TaggedListener((delegate as ContentInfo.Builder).build()))

    override fun setPlaceholder(drawable: Drawable?) {}

    override fun onPlaceholder(drawable: Drawable?) {}

    /**
     * The fade assumes the view was made transparent before the load; here only the target alpha
     * of 1.0 is set, over 160 ms.
     */
    override fun onSuccess(drawable: Drawable) {
        val imageView = delegate as ImageView
        imageView.setImageDrawable(drawable)
        imageView.animate().alpha(1.0f).setDuration(160L).start()
    }

    fun findCachedBitmap(
        request: LoadRequest,
        key: CacheKey,
        size: ImageSize,
        scale: ScaleMode
    ): CacheValue? {
        // When the request disables memory-cache reads, no lookup happens and the caller must load
        // the image another way.
        if (!request.memoryCachePolicy.readEnabled) {
            return null
        }
        val memoryCache = (delegate as ImageLoaderImpl).memoryCacheLazy.value as ImageMemoryCache?
        val cacheValue: CacheValue? = if (memoryCache != null) {
            // The strong cache is tried first; the weak cache is consulted only on a miss there.
            memoryCache.strongCache.get(key) ?: run {
                val weakCache = memoryCache.weakCache
                // Held on the weak cache itself so the entry list and the cleanup counter change
                // together.
                synchronized(weakCache) {
                    val entries = weakCache.cache[key]
                    var found: CacheValue? = null
                    if (entries != null) {
                        // Entries whose bitmap has been garbage collected are skipped; the first
                        // live one wins.
                        for (index in 0 until entries.size) {
                            val entry = entries[index]
                            val bitmap = entry.bitmap.get()
                            val value = if (bitmap != null) CacheValue(bitmap, entry.extras) else null
                            if (value != null) {
                                found = value
                                break
                            }
                        }
                        // The count is compared before it is incremented, so cleanUp runs on the
                        // access after it reached 10. Misses with no entry list leave the counter
                        // untouched.
                        if (weakCache.operationsSinceCleanUp++ >= 10) {
                            weakCache.cleanUp()
                        }
                    }
                    found
                }
            }
        } else {
            null
        }
        if (cacheValue != null) {
            val bitmap = cacheValue.bitmap
            val isValid: Boolean
            // A bitmap with no config is checked as ARGB_8888; one the request cannot use is
            // rejected regardless of size.
            if (RequestService.isConfigValidForHardware(request, bitmap.config ?: Bitmap.Config.ARGB_8888)) {
                val isSampled = (cacheValue.extras["coil#is_sampled"] as? Boolean) ?: false
                // For an ORIGINAL size request, only a bitmap that was not downsampled when
                // decoded counts.
                if (size == ImageSize.ORIGINAL) {
                    isValid = !isSampled
                } else {
                    val transformationSize = key.extras["coil#transformation_size"] as String?
                    if (transformationSize != null) {
                        // With transformations the key records the target size as a string, so
                        // only an exact match of that string is accepted.
                        isValid = transformationSize == size.toString()
                    } else {
                        val srcWidth = bitmap.width
                        val srcHeight = bitmap.height
                        // A dimension that is not in pixels becomes Int.MAX_VALUE, which the exact
                        // check below treats as matching any size.
                        val dstWidth = (size.width as? PixelDimension)?.px ?: Int.MAX_VALUE
                        val dstHeight = (size.height as? PixelDimension)?.px ?: Int.MAX_VALUE
                        val multiplier = SizeDimension.computeSizeMultiplier(srcWidth, srcHeight, dstWidth, dstHeight, scale)
                        val allowInexactSize = RequestChecks.allowInexactSize(request)
                        // A cached bitmap within one pixel of the target size is accepted as is.
                        val matchesTarget = if (allowInexactSize) {
                            // Upscaling is never assumed: a multiplier above 1.0 is clamped to
                            // 1.0. For example, with a multiplier of 0.5, a 200 px wide bitmap
                            // scales to 100 and matches a 100 px target.
                            val downsample = if (multiplier > 1.0) 1.0 else multiplier
                            abs(dstWidth - srcWidth * downsample) <= 1.0 || abs(dstHeight - downsample * srcHeight) <= 1.0
                        } else {
                            (dstWidth == Int.MIN_VALUE || dstWidth == Int.MAX_VALUE || abs(dstWidth - srcWidth) <= 1) &&
                                (dstHeight == Int.MIN_VALUE || dstHeight == Int.MAX_VALUE || abs(dstHeight - srcHeight) <= 1)
                        }
                        // A bitmap that misses the target still passes when the multiplier is
                        // exactly 1.0, or when inexact sizes are allowed and it would not need
                        // upscaling of a sampled bitmap (multiplier above 1.0 with the sampled
                        // flag).
                        isValid = matchesTarget ||
                            !(multiplier != 1.0 && !allowInexactSize || multiplier > 1.0 && isSampled)
                    }
                }
            } else {
                isValid = false
            }
            if (isValid) {
                return cacheValue
            }
        }
        return null
    }

    fun computeCacheKey(
        request: LoadRequest,
        data: Any,
        options: LoadOptions,
        eventListener: LoadEventListener
    ): CacheKey? {
        // Keyers are tried in registration order; only those whose declared type accepts the
        // data's class are asked.
        val keyers = (delegate as ImageLoaderImpl).components.keyers
        var key: String? = null
        for (index in 0 until keyers.size) {
            val (keyer, keyerType) = keyers[index]
            if (keyerType.isAssignableFrom(data.javaClass)) {
                key = (keyer as CacheKeyer<Any>).key(data, options)
                // A keyer may return null, letting later keyers try; with no key from any keyer
                // the request is not cacheable in memory.
                if (key != null) {
                    break
                }
            }
        }
        if (key == null) {
            return null
        }
        val parameters = request.parameters.entries
        val parameterKeys: Map<String, String> = if (parameters.isEmpty()) {
            emptyMap()
        } else {
            val keys = LinkedHashMap<String, String>()
            val iterator = parameters.entries.iterator()
            while (iterator.hasNext()) {
                // Parameter values cannot provide memory cache keys, so each one is skipped.
                iterator.next()
            }
            keys
        }
        val transformations = request.transformations
        if (transformations.isEmpty() && parameterKeys.isEmpty()) {
            // The common case: no transformations gives a key with empty extras.
            return CacheKey(key, emptyMap())
        }
        val extras = parameterKeys.toMutableMap()
        if (transformations.isNotEmpty()) {
            // Each transformation's key is stored under its index so both order and identity
            // affect cache equality.
            for (index in 0 until transformations.size) {
                extras["coil#transformation_$index"] = transformations[index].cacheKey
            }
            // The size is added only when transformations exist, because a transformed bitmap is
            // valid only at the size it was made for; findCachedBitmap compares against this
            // string.
            extras["coil#transformation_size"] = options.size.toString()
        }
        return CacheKey(key, extras)
    }

    override fun onStop() {}

    override fun onAttach() {}

    override fun onDetach() {}

    override fun onTileSelected(item: CatalogItem) {
        // Each tile callback forwards to the row listener with the current row; when the holder
        // has no row bound the event is dropped, and a long press then reports false.
        val holder = delegate as TileRowHolder
        val row = holder.row ?: return
        val listener = holder.host as TileRowListener
        listener.onTileClick(row, item)
    }

    override fun onTileFocused(item: CatalogItem) {
        val holder = delegate as TileRowHolder
        val row = holder.row ?: return
        val listener = holder.host as TileRowListener
        listener.onTileFocused(row, item)
    }

    override fun onTileRemoveClicked(item: CatalogItem) {
        val holder = delegate as TileRowHolder
        val row = holder.row ?: return
        val listener = holder.host as TileRowListener
        listener.onTileRemoveClicked(row, item)
    }

    override fun onTileLongPressed(item: CatalogItem): Boolean {
        val holder = delegate as TileRowHolder
        val row = holder.row ?: return false
        val listener = holder.host as TileRowListener
        return listener.onTileLongPressed(row, item)
    }

    override fun onActionSelected(action: ItemAction) {
        val holder = delegate as TileRowHolder
        val row = holder.row ?: return
        val listener = holder.host as TileRowListener
        listener.onRowActionSelected(row, action)
    }

    override fun onCallFailure(call: HttpCall, failure: IOException) {
        val continuation = delegate as CancellableContinuation<String?>
        // Resumed only while active, so a cancelled or already resumed continuation is left alone.
        if (continuation.isActive) {
            continuation.resumeWithException(failure)
        }
    }

    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val continuation = delegate as CancellableContinuation<String?>
        try {
            // use closes the response even when reading the body throws; any exception goes to the
            // catch below.
            val body = response.use {
                if (it.code == 429) {
                    // Back off for a minute after a rate-limit response.
                    RateLimit.blockedUntil = System.currentTimeMillis() + 60000L
                }
                // A non-successful status resumes the caller with null rather than an exception.
                if (it.isSuccessful) it.body?.text() else null
            }
            if (continuation.isActive) {
                continuation.resume(body)
            }
        } catch (e: Exception) {
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }
    }

    override fun onLoadStarted(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {}

    override fun onLoadCompleted(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        // The initialized flag is read under the client lock; the loader finishing without it
        // being set is reported as an IOException wrapping a ConcurrentModificationException.
        val callback = delegate as TimeSyncCallback
        val initialized = synchronized(NtpClient.LOCK) {
            NtpClient.initialized
        }
        if (!initialized) {
            val error = IOException(ConcurrentModificationException())
            callback.source.onTimeSyncError(error)
        } else {
            callback.onInitialized()
        }
    }

    override fun onLoadError(
        loadable: Loadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): LoadErrorAction {
        (delegate as TimeSyncCallback).source.onTimeSyncError(error)
        // Time-sync errors are reported once and the loader is told not to retry.
        return Loader.DONT_RETRY
    }

    override fun setFlags(flags: Int) {
        (delegate as ContentInfo.Builder).setFlags(flags)
    }

    override fun setExtras(extras: Bundle?) {
        (delegate as ContentInfo.Builder).setExtras(extras)
    }

    override fun setLinkUri(linkUri: Uri?) {
        (delegate as ContentInfo.Builder).setLinkUri(linkUri)
    }

    override fun setCodecParameters(params: Bundle) {
        (delegate as MediaCodec).setParameters(params)
    }

    override fun queueInput(index: Int, size: Int, presentationTimeUs: Long, flags: Int) {
        val codec = delegate as MediaCodec
        // The payload always starts at offset 0 of the input buffer.
        codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    override fun queueSecureInput(index: Int, cryptoInfo: SampleCryptoInfo, presentationTimeUs: Long, flags: Int) {
        val codec = delegate as MediaCodec
        codec.queueSecureInputBuffer(index, 0, cryptoInfo.frameworkCryptoInfo, presentationTimeUs, flags)
    }

    override fun start() {}

    override fun flush() {}

    override fun onFrameDropped() {
        (delegate as VideoRenderer).updateDroppedBufferCounters(0, 1)
    }

    override fun renderFrame() {
        val renderer = delegate as VideoRenderer
        // Fails here if no display surface is set, before any event is posted.
        Debug.checkStateNotNull(renderer.displaySurface)
        val surface = renderer.displaySurface
        val dispatcher = renderer.eventDispatcher
        val handler = dispatcher.handler
        // With no handler the listener is not told, but the first frame is still marked as
        // reported below.
        if (handler != null) {
            val renderTimeMs = SystemClock.elapsedRealtime()
            handler.post(FirstFrameRunnable(dispatcher, surface, renderTimeMs))
        }
        renderer.firstFrameReported = true
    }

    override fun trim(level: Int) {}

    override fun put(key: CacheKey, bitmap: Bitmap, extras: Map<String, Any>) {
        // The bitmap's allocation byte count is passed as the entry size for the weak cache's
        // bookkeeping.
        val size = MetadataCallback.allocationByteCountOf(bitmap)
        (delegate as WeakBitmapCache).set(key, bitmap, extras, size)
    }

    override fun get(key: CacheKey): CacheValue? = null

    fun onPerformAction(action: Int, flags: Int, extras: Bundle?): Boolean = false

    override fun onLogoFailed() {
        val binding = (delegate as ChannelViewHolder).binding
        // A failed logo load swaps the logo for the text title.
        binding.logo.visibility = View.GONE
        binding.fallbackTitle.visibility = View.VISIBLE
    }

    override fun initializeAsync(callback: MetadataCallback) {
        val threadFactory = EmojiThreadFactory("EmojiCompatInitializer", 0)
        // At most one worker thread, with a 15 second keep-alive and core timeout allowed, so the
        // thread ends once the load is idle; the executor is handed to the runnable with the
        // callback.
        val executor = ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque<Runnable>(), threadFactory)
        executor.allowCoreThreadTimeOut(true)
        executor.execute(LoaderRunnable(this, callback, executor, 3))
    }

    fun createHeaders(): MapView {
        val map = (delegate as ValueStore).asMap()
        // Each call wraps the store's map in a new view with fresh state, so views do not share
        // state.
        val state = MapViewState()
        val view = MapView(map)
        view.state = state
        return view
    }

    fun openDiskSnapshot(): SnapshotHandle? {
        val editor = delegate as CacheEditor
        val cache = editor.cache
        // Completing the edit and reading the entry happen under the cache lock, so no other edit
        // can slip in between; a null snapshot means the entry could not be read back.
        val snapshot = synchronized(cache) {
            editor.complete(true)
            cache.get(editor.entry.key)
        }
        return if (snapshot != null) SnapshotHandle(snapshot) else null
    }

    fun resolveLoader(index: Int): NodeInfo? = null

    fun resolveFallback(index: Int): NodeInfo? = null

    @Throws(IOException::class)
    override fun createCodecAdapter(configuration: CodecAdapterConfig): CodecAdapter {
        // Below SDK 23 the synchronous adapter is used. From 23 to 30 it is used too, unless the
        // SDK is 28 or higher and the device reports the named system feature. For example, SDK 29
        // without the feature gives synchronous, SDK 29 with it gives asynchronous, and SDK 31 or
        // higher always gives asynchronous.
        val sdkInt = PlatformInfo.sdkInt
        if (sdkInt >= 23) {
            if (sdkInt < 31) {
                val context = delegate as Context
                if (sdkInt < 28 || !context.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")) {
                    return SyncAdapterFactory(2).createCodecAdapter(configuration)
                }
            }
            val trackType = MimeTypeHelper.trackTypeOf(configuration.format.sampleMimeType)
            Debug.info(
                "DMCodecAdapterFactory",
                "Creating an asynchronous MediaCodec adapter for track type " + PlatformInfo.trackTypeName(trackType)
            )
            return AsyncCodecAdapterFactory(trackType).createCodecAdapter(configuration)
        }
        return SyncAdapterFactory(2).createCodecAdapter(configuration)
    }

    companion object {
        @JvmStatic
        fun obtainCollection(rowCount: Int, columnCount: Int, selectionMode: Int): TaggedListener {
            // Builds a non-hierarchical collection description and wraps it under tag 19.
            val node = AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode)
            return TaggedListener(node as Any, 19)
        }

        @JvmStatic
        fun createSuccessResult(
            chain: InterceptorChain?,
            request: LoadRequest,
            key: CacheKey,
            cacheValue: CacheValue
        ): SuccessResult {
            // Missing extras fall back to no disk cache key and not sampled; with no interceptor
            // chain the result is marked as not placeholder-cached. The origin is always the
            // memory cache.
            val drawable = BitmapDrawable(request.context.resources, cacheValue.bitmap)
            val extras = cacheValue.extras
            val diskCacheKey = extras["coil#disk_cache_key"] as? String
            val isSampled = (extras["coil#is_sampled"] as? Boolean) ?: false
            val isPlaceholderCached = chain != null && chain.isPlaceholderCached
            return SuccessResult(
                drawable,
                request,
                DataOrigin.MEMORY_CACHE,
                key,
                diskCacheKey,
                isSampled,
                isPlaceholderCached
            )
        }
    }
}
