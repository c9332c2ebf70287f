/*
 * Supplies one of two image-loader caches, chosen by variant. Variant 0 sizes an in-memory bitmap
 * cache from a share of the app's heap class and pairs it with a weak cache; low-RAM devices get a
 * smaller share. Any other variant returns the disk cache kept in DiskCacheHolder. That cache is
 * created on first use under the holder's lock, so every caller gets the same instance.
 */
package app.image;

import app.compat.ServiceLookup;

import app.coroutines.DispatcherRegistry;

import app.diskcache.DiskStore;
import app.diskcache.DiskStoreBuilder;

import app.files.FileUtils;

import app.imageutil.ContentUris;
import app.imageutil.DiskCacheHolder;

import app.io.FilePath;
import app.io.FileSystems;

import app.loader.ImageLoaderBuilder;

import image.cache.BitmapCache;
import image.cache.CachePair;

import app.paths.PathFactory;

import app.scheduling.IoDispatcher;
import app.scheduling.SharedScheduler;

import app.rows.TaggedListener;
import app.shared.PlayerPool;
import app.shared.TrackComparator;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the image loader's memory cache (variant 0) or the shared disk cache (any other variant).
 */
public final class CacheFactory implements Function0 {

    /**
     * 0 selects the memory cache; any other value selects the disk cache.
     */
    public final int variant;
    /**
     * Source of the Context used for both service lookups and the cache directory.
     */
    public final ImageLoaderBuilder builder;

    public CacheFactory(ImageLoaderBuilder builder, int variant) {
        this.variant = variant;
        this.builder = builder;
    }

    /**
     * Creates the cache selected by [variant].
     *
     * @return The memory cache or the disk cache.
     */
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                {
                    Context ctx = (Context) this.builder.context;
                    Bitmap.Config[] configs = ContentUris.bitmapConfigs;
                    // Share of the heap given to the memory cache: 20%, or 15% on low-RAM devices.
                    double percent = 0.2;
                    try {
                        // A missing service makes checkNotNull throw. That is caught like any
                        // other lookup failure and leaves the share at 0.2.
                        Object cam = ServiceLookup.getService(ctx, ActivityManager.class);
                        Intrinsics.checkNotNull(cam);
                        if (((ActivityManager) cam).isLowRamDevice()) {
                            percent = 0.15;
                        }
                    } catch (Exception e) {
                        // use the default
                    }
                    // Created first so that the strong cache and the returned pair hold this same
                    // instance.
                    TrackComparator weakCache = new TrackComparator(4);
                    int maxSize;
                    if (percent > 0.0) {
                        // Fallback memory class in megabytes, used when the ActivityManager lookup
                        // fails.
                        int mb = 256;
                        try {
                            Object am = ServiceLookup.getService(ctx, ActivityManager.class);
                            Intrinsics.checkNotNull(am);
                            ActivityManager manager = (ActivityManager) am;
                            boolean largeHeap = (ctx.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_LARGE_HEAP) != 0;
                            // Apps that declare largeHeap get the larger memory class.
                            mb = largeHeap ? manager.getLargeMemoryClass() : manager.getMemoryClass();
                        } catch (Exception e) {
                            // use the default
                        }
                        double kilo = 1024;
                        // Converts megabytes to bytes. With the default 256 and 0.2 this is 0.2 ×
                        // 256 × 1024 × 1024 = 53,687,091.2, truncated to 53,687,091; at 0.15 it is
                        // 40,265,318.
                        maxSize = (int) (percent * mb * kilo * kilo);
                    } else {
                        maxSize = 0;
                    }
                    // A positive size builds a PlayerPool bounded by maxSize. A zero size, for
                    // instance from a memory class of 0, falls back to TaggedListener.
                    BitmapCache strongCache = maxSize > 0 ? new PlayerPool(maxSize, weakCache) : new TaggedListener(weakCache, 21);
                    // The same weak cache is returned alongside so both share it.
                    return new CachePair(strongCache, weakCache);
                }
            default:
                {
                    ImageLoaderBuilder source = this.builder;
                    DiskCacheHolder holder = DiskCacheHolder.instance;
                    Context ctx = (Context) source.context;
                    DiskStore diskCache;
                    // Locking on the holder keeps two threads from each building a disk cache over
                    // the same directory.
                    synchronized (holder) {
                        diskCache = DiskCacheHolder.diskCache;
                        if (diskCache == null) {
                            DiskStoreBuilder diskBuilder = new DiskStoreBuilder();
                            diskBuilder.fileSystem = FileSystems.system;
                            // The builder gets a 0.02 share, 10 × 1024 × 1024 bytes as
                            // minSizeBytes and 262,144,000 bytes as maxSizeBytes.
                            diskBuilder.maxSizePercent = 0.02;
                            diskBuilder.minSizeBytes = 10485760L;
                            diskBuilder.maxSizeBytes = 262144000L;
                            SharedScheduler scheduler = DispatcherRegistry.shared;
                            diskBuilder.cleanupDispatcher = IoDispatcher.instance;
                            Bitmap.Config[] configs = ContentUris.bitmapConfigs;
                            File cacheDir = ctx.getCacheDir();
                            // With no cache directory there is nowhere to store files, so creation
                            // fails at once.
                            if (cacheDir == null) {
                                throw new IllegalStateException("cacheDir == null");
                            }
                            // Creates the directory if it is absent, before a child directory is
                            // resolved under it.
                            cacheDir.mkdirs();
                            File file = FileUtils.childDir(cacheDir);
                            String separator = FilePath.separator;
                            diskBuilder.directory = PathFactory.fromFile(file);
                            diskCache = diskBuilder.build();
                            // Stored before the lock is released, so later calls skip creation and
                            // return this instance.
                            DiskCacheHolder.diskCache = diskCache;
                        }
                    }
                    return diskCache;
                }
        }
    }
}
