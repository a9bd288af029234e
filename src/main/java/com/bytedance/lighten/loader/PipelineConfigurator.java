/*
 * Turns a LightenConfig into the image pipeline configuration returned by buildPipelineConfig, the
 * one non-private method, which calls the private helpers in a fixed order. Three disk-cache
 * builders (main, small, and one per custom-map entry) share the same optional cache event
 * forwarder. The network, memory, decoder and statistics helpers add their parts to the same
 * pipeline builder. The frame-scheduler, logger and animated-cache helpers instead hand their
 * settings to static methods rather than to the builder. The frame-scheduler resolver matches a
 * per-request id against the configured ProcessorConfig list and trims its frame indices through
 * filterValidFrames.
 */
package com.bytedance.lighten.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.fresco.heif.HeifDecoder;
import com.bytedance.lighten.core.ProcessorConfig;
import com.bytedance.lighten.core.CacheEntry;
import com.bytedance.lighten.core.LightenConfig;
import com.bytedance.lighten.core.listener.ColorCallback;
import com.bytedance.lighten.core.listener.RequestLifecycleListener;
import com.bytedance.lighten.imageformat.BitmapPostProcessor;
import com.bytedance.lighten.imageformat.DngFormatChecker;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.fresco.animation.bitmap.BitmapAnimationBackend;
import com.facebook.imagepipeline.memory.ab;
import com.facebook.imagepipeline.memory.ac;
import com.optimize.statistics.StatisticsManager;
import com.optimize.statistics.StatisticsRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

class PipelineConfigurator {
    /**
     * 创建 CacheEventListener
     *
     * @param listener 生命周期回调
     * @return CacheEventListener
     */
    private static CacheEventListener createCacheEventListener(
            final RequestLifecycleListener listener) {
        // Every callback checks listener before forwarding the same key, so a null listener yields
        // one that ignores all events; the cache builders below only call this when a listener is
        // configured.
        return new CacheEventListener() {
            @Override
            public void onHit(com.facebook.cache.common.b key) {
                if (listener != null) {
                    listener.onHit(key);
                }
            }

            @Override
            public void onMiss(com.facebook.cache.common.b key) {
                if (listener != null) {
                    listener.onMiss(key);
                }
            }

            @Override
            public void onWriteAttempt(com.facebook.cache.common.b key) {
                if (listener != null) {
                    listener.onWriteAttempt(key);
                }
            }

            @Override
            public void onWriteSuccess(com.facebook.cache.common.b key) {
                if (listener != null) {
                    listener.onWriteSuccess(key);
                }
            }

            @Override
            public void onReadException(com.facebook.cache.common.b key) {
                if (listener != null) {
                    listener.onReadException(key);
                }
            }

            @Override
            public void onWriteException(com.facebook.cache.common.b key) {
                if (listener != null) {
                    listener.onWriteException(key);
                }
            }

            @Override
            public void onEviction(com.facebook.cache.common.b b) {
                if (listener != null) {
                    listener.onEviction(b);
                }
            }

            @Override
            public void onCleared() {
                if (listener != null) {
                    listener.onCleared();
                }
            }
        };
    }

    private static void setUpLogger(final LightenConfig config) {
        if (config.getLogger() == null) {
            return;
        }

        // Nothing is passed when there is no logger. The callback reads config.getLogger() again
        // for every message instead of holding the logger checked above.
        com.facebook.imageutils.b.a(new com.facebook.imageutils.b.a() {
            @Override
            public void a(String text) {
                config.getLogger().log(text);
            }
        });
    }

    private static void configureAnimatedImages(LightenConfig config) {
        // A negative size leaves this setting untouched; zero and positive values are passed
        // through.
        if (config.getAnimatedImageCacheSize() >= 0) {
            com.facebook.imagepipeline.animated.a.b.a(config.getAnimatedImageCacheSize());
        }
    }

    private static void setUpFrameScheduler(final LightenConfig config) {
        // Passes a resolver to a static call. For each request it first tries the
        // ProcessorConfig-driven scheduler, then falls back to RepeatingFrameScheduler, but only
        // when the format is com.facebook.c.c.j and the frame cache count is positive; otherwise
        // it returns null.
        com.facebook.fresco.animation.b.a.a(new com.facebook.fresco.animation.c.c() {
            @Override
            public com.facebook.fresco.animation.c.b a(com.facebook.fresco.animation.a.a animationBackend,
                    Object frameScheduler, com.facebook.c.d imageFormat, int mode) {
                com.facebook.fresco.animation.c.b scheduler =
                        resolveAnimation(animationBackend, frameScheduler, imageFormat, mode);
                if (scheduler == null && imageFormat == com.facebook.c.c.j && config.getFrameCacheCount() > 0) {
                    scheduler = new RepeatingFrameScheduler(animationBackend, mode, config.getFrameCacheCount());
                }
                return scheduler;
            }

            private com.facebook.fresco.animation.c.b resolveAnimation(
                    com.facebook.fresco.animation.a.a animationBackend, Object frameScheduler,
                    com.facebook.c.d imageFormat, int mode) {
                // frameScheduler carries per-request extras; only a HashMap with an Integer under
                // frame_scheduler_id is considered. Any other shape returns null so the fallback
                // above can apply.
                if (!(frameScheduler instanceof HashMap)) {
                    return null;
                }

                if (config.getProcessorConfigs() == null || config.getProcessorConfigs().isEmpty()) {
                    return null;
                }

                HashMap map = (HashMap) frameScheduler;
                Object id = map.get("frame_scheduler_id");
                if (!(id instanceof Integer)) {
                    return null;
                }

                // The listener entry is optional; it is used further down only if it is a
                // ColorCallback.
                Object listener = map.get("frame_scheduler_listener");
                ProcessorConfig schedulerConfig = null;
                // Inside this loop, config names the ProcessorConfig, while the iterated
                // expression still reads the outer LightenConfig. The first config whose scheduler
                // id equals the request id wins, so later duplicates are ignored.
                for (ProcessorConfig config : config.getProcessorConfigs()) {
                    if ((int) id == config.getSchedulerId()) {
                        schedulerConfig = config;
                        break;
                    }
                }

                if (schedulerConfig == null) {
                    return null;
                }

                ReadableTypeOrdinalMap frameScheduler2;
                // The result of f() is cast to BitmapAnimationBackend; when it is null, no custom
                // scheduler is made.
                BitmapAnimationBackend animBackend = (BitmapAnimationBackend)
                        ((com.facebook.fresco.animation.a.b) animationBackend).f();
                if (animBackend == null) {
                    return null;
                }

                int[] frames = schedulerConfig.getFrameIndices();
                // Frame indices are cleaned before use; for example, {0, 3, 3, 9} for a 5-frame
                // image becomes {0, 3}.
                frames = filterValidFrames(animationBackend, frames, listener instanceof ColorCallback ? (ColorCallback) listener : null);

                // The same cleaned array goes to both the new scheduler and the object handed to
                // animBackend, so both see identical indices.
                frameScheduler2 = new ReadableTypeOrdinalMap(animationBackend, frames);
                animBackend.a(new StringUtils(frames, frameScheduler2));

                return frameScheduler2;
            }
        });
    }

    private static void registerDecoders(com.facebook.imagepipeline.core.h.a builder) {
        com.facebook.imagepipeline.decoder.c.a dngDecoder = new com.facebook.imagepipeline.decoder.c.a();

        // Gives the builder a decoder set holding only the DNG checker and BitmapPostProcessor;
        // buildPipelineConfig later passes a second set that lists DNG again plus HEIF.
        builder.a(dngDecoder.a(DngFormatChecker.DNG, new DngFormatChecker(), new BitmapPostProcessor()).a());
    }

    private static void setUpStatistics(LightenConfig config) {
        // The adapter forwards every statistics event to the configured statistics listener. Debug
        // is fixed off, and sampling follows getStatisticsSampleRate.
        StatisticsManager.init(config.getContext());
        StatisticsManager.setCallback(new StatisticsListenerAdapter(config.getStatisticsListener()));
        StatisticsManager.setDebug(false);
        StatisticsManager.setEnabled(true);
        StatisticsManager.setSampleRate(config.getStatisticsSampleRate());
    }

    private static com.facebook.cache.disk.b buildDiskCache(LightenConfig config) {

        // This cache and the small one share the directory, max size and low-space size; they
        // differ in the fresco_cache name and the optional size below.
        com.facebook.cache.disk.b.a builder = com.facebook.cache.disk.b.a(config.getContext())
                .a(config.getDiskCacheDir())
                .a("fresco_cache")
                .a(config.getDiskCacheMaxSize())
                .b(config.getDiskCacheLowSpaceSize());
        // Only a positive size reaches the builder; zero or negative skips the call.
        if (config.getDiskCacheSize() > 0) {
            builder.a(config.getDiskCacheSize());
        }
        builder.a(com.facebook.common.a.c.a());
        // The event forwarder is attached only when a lifecycle listener exists.
        if (config.getRequestLifecycleListener() != null) {
            builder.a(createCacheEventListener(config.getRequestLifecycleListener()));
        }

        return builder.a();
    }

    private static com.facebook.cache.disk.b buildSmallDiskCache(LightenConfig config) {
        com.facebook.cache.disk.b.a builder = com.facebook.cache.disk.b.a(config.getContext())
                .a(config.getDiskCacheDir())
                .a("fresco_small_cache")
                .a(config.getDiskCacheMaxSize())
                .b(config.getDiskCacheLowSpaceSize());
        // Uses the small-cache limit rather than getDiskCacheSize, and applies it only when
        // positive.
        if (config.getSmallDiskCacheMaxSize() > 0) {
            builder.a(config.getSmallDiskCacheMaxSize());
        }
        builder.a(com.facebook.common.a.c.a());
        if (config.getRequestLifecycleListener() != null) {
            builder.a(createCacheEventListener(config.getRequestLifecycleListener()));
        }

        return builder.a();
    }


    static com.facebook.imagepipeline.core.h buildPipelineConfig(LightenConfig config) {
        com.facebook.drawee.backends.pipeline.c.d();
        configureAnimatedImages(config);
        // Main, small and custom disk caches plus the executor supplier are set first; the custom
        // map may be empty but is never null.
        com.facebook.imagepipeline.core.h.a pipelineBuilder = com.facebook.imagepipeline.core.h.a(config.getContext())
                .a(buildDiskCache(config))
                .b(buildSmallDiskCache(config))
                .a(buildDynamicDiskCaches(config))
                .a(config.getExecutorSupplier())
                .a(true);

        ac poolFactory = null;
        // With pooling on, ExecutorHolder.get() goes both to the builder and to the pool
        // parameters, and the resulting pool factory is handed to the builder.
        if (config.isPoolingEnabled()) {
            pipelineBuilder.a(ExecutorHolder.get());
            poolFactory = new ac(ab.l()
                    .a(ExecutorHolder.get()).a());
            pipelineBuilder.a(poolFactory);
        }
        // The remaining helpers run in this order; setUpFrameScheduler and setUpLogger work
        // through static calls and never touch pipelineBuilder.
        configureNetwork(config, pipelineBuilder);
        configureMemory(config, pipelineBuilder);
        registerDecoders(pipelineBuilder);
        configureStatistics(config, pipelineBuilder);
        setUpFrameScheduler(config);
        setUpLogger(config);

        // With pooling off, a factory with default parameters is built here only to supply the
        // HEIF decoder's argument; it is not given to pipelineBuilder.
        if (poolFactory == null) {
            poolFactory = new ac(ab.l().a());
        }
        // The HEIF decoder takes poolFactory.f(), which is why poolFactory must be non-null by
        // this point.
        pipelineBuilder.a(com.facebook.imagepipeline.decoder.c.c()
                .a(DngFormatChecker.DNG, new DngFormatChecker(), new BitmapPostProcessor())
                .a(HeifDecoder.HEIF_FORMAT, new HeifDecoder.HeifFormatChecker(),
                        new HeifDecoder.HeifFormatDecoder(poolFactory.f()))
                .a());

        return pipelineBuilder.a();
    }

    /**
     * Returns an empty map, never null, when no custom caches are configured. Otherwise it builds
     * one cache per entry, keyed by the entry's key, and that key is also passed into the cache
     * builder.
     */
    private static HashMap<String, com.facebook.cache.disk.b> buildDynamicDiskCaches(LightenConfig config) {
        HashMap<String, com.facebook.cache.disk.b> cacheHashMap = new HashMap<>();
        HashMap<String, CacheEntry> map = config.getCustomCacheMap();
        if (map == null || map.isEmpty()) {
            return cacheHashMap;
        } else {
            for (HashMap.Entry<String, CacheEntry> entry : map.entrySet()) {
                // These caches pass each CacheEntry's file, isValid and isComplete values to the
                // builder instead of the shared directory and size limits used by the main caches.
                com.facebook.cache.disk.b.a builder = com.facebook.cache.disk.b.a(config.getContext())
                        .a(entry.getValue().getFile())
                        .a(entry.getKey())
                        .b(entry.getValue().isValid())
                        .a(entry.getValue().isComplete());
                // Size, temp file and URL are optional: size is applied only when positive, the
                // temp file when non-null, and the URL when neither null nor empty per
                // TextUtils.isEmpty.
                long size = entry.getValue().getSize();
                if (size > 0) {
                    builder.a(size);
                }
                builder.a(com.facebook.common.a.c.a());
                if (config.getRequestLifecycleListener() != null) {
                    builder.a(createCacheEventListener(config.getRequestLifecycleListener()));
                }
                if (entry.getValue().getTempFile() != null) {
                    builder.b(entry.getValue().getTempFile());
                }
                if (!TextUtils.isEmpty(entry.getValue().getUrl())) {
                    builder.b(entry.getValue().getUrl());
                }
                com.facebook.cache.disk.b dynamicCache = builder.a();
                cacheHashMap.put(entry.getKey(), dynamicCache);
            }
            return cacheHashMap;
        }
    }

    private static void configureNetwork(LightenConfig config, com.facebook.imagepipeline.core.h.a builder) {
        // A configured fetcher is wrapped in JsonResultListenerFetcher; without one, a
        // com.facebook.net.b instance is tried instead.
        if (config.getNetworkFetcher() != null) {
            builder.a(new JsonResultListenerFetcher(config.getNetworkFetcher()));
        } else {
            // Any Throwable from creating or passing it, errors included, is swallowed, leaving
            // the builder without a fetcher from this helper.
            try {
                builder.a(new com.facebook.net.b());
            } catch (Throwable ignore) {
                // ignore
            }
        }
    }

    private static void configureStatistics(LightenConfig config, com.facebook.imagepipeline.core.h.a builder) {
        // Everything here, setUpStatistics included, is skipped unless statistics are enabled, so
        // the statistics listener is wrapped only in that case.
        if (config.isStatisticsEnabled()) {
            Set<com.facebook.imagepipeline.f.c> listeners = new HashSet<>();
            // The set holds just the listener read back from RequestListenerProvider after init
            // with a new StatisticsRequestListener.
            RequestListenerProvider.init(new StatisticsRequestListener());
            listeners.add(RequestListenerProvider.get());
            builder.a(listeners);
            // configure statistics
            setUpStatistics(config);
        }
    }

    private static void configureMemory(LightenConfig config, com.facebook.imagepipeline.core.h.a builder) {
        // The (int) casts below keep only the low 32 bits of the long sizes, so configured sizes
        // must stay at or below Integer.MAX_VALUE.
        ActivityManager activityManager = ImagePipelineUtils.getSystemServiceOf(config.getContext(), Context.ACTIVITY_SERVICE);
        // main cache
        builder.a(new AccountManager(activityManager, (int) config.getMemoryCacheSize()));
        // small image cache
        builder.b(new LynxMediaRegistry((int) config.getSmallMemoryCacheSize()));
        // optimize
        if (config.isOptimizeEnabled()) {
            builder.a(DeclarativeVideoConfig.getInstance());
        }
        // set new animation backend
        if (config.isAnimationBackendEnabled()) {
            // Passes true plus the progressive rendering config; the decode-suspend switch below
            // uses the same static call chain independently, so both can apply.
            com.facebook.imagepipeline.b.j.a().a(true, config.getProgressiveRenderingConfig());
        }
        // set decode suspend
        if (config.isDecodeSuspendEnabled()) {
            com.facebook.imagepipeline.b.j.a().a(true);
        }
    }

    /**
     * Keeps indices in [0, frameCount) and drops any index equal to the last kept one. For
     * example, frameCount 5 and {1, 9, 1, 4} keep {1, 4} with invalidCount 2, because 9 is out of
     * range and the second 1 repeats the kept 1.
     */
    private static int[] filterValidFrames(com.facebook.fresco.animation.a.a animationBackend, int[] mode,
            @Nullable ColorCallback listener) {
        final int frameCount = animationBackend.d();
        List<Integer> validFrames = new ArrayList<>();
        int invalidCount = 0;
        int previousFrame = -1;
        for (int frame : mode) {
            if (frame >= frameCount || frame <= -1 || frame == previousFrame) {
                invalidCount++;
            } else {
                validFrames.add(frame);
                previousFrame = frame;
            }
        }

        // This check scans the raw input, not the kept list.
        boolean containsLastFrame = false;
        for (int frame : mode) {
            if (frame == frameCount - 1) {
                containsLastFrame = true;
                break;
            }
        }
        // The callback receives the unfiltered array when anything was dropped or frameCount - 1
        // never appears. Empty input returns an empty array and still fires a given listener,
        // since containsLastFrame stays false.
        boolean keepOriginColor = invalidCount != 0 || !containsLastFrame;
        if (keepOriginColor && listener != null) {
            listener.onColors(frameCount, mode);
        }

        int[] array = new int[validFrames.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = validFrames.get(i);
        }

        return array;
    }
}
