package com.bytedance.lighten.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import com.bytedance.lighten.core.CacheChoice;
import com.bytedance.lighten.core.CircleOptions;
import com.bytedance.lighten.core.ContextHolder;
import com.bytedance.lighten.core.ImageCache;
import com.bytedance.lighten.core.ImageEngine;
import com.bytedance.lighten.core.ImagePiplinePriority;
import com.bytedance.lighten.core.ImageRequest2;
import com.bytedance.lighten.core.ImageSize;
import com.bytedance.lighten.core.LightenConfig;
import com.bytedance.lighten.core.RequestBuilder;
import com.bytedance.lighten.core.RetryPolicy;
import com.bytedance.lighten.core.listener.BitmapListener;
import com.bytedance.lighten.core.listener.FileListener;
import com.bytedance.lighten.core.listener.ImageDisplayListener;
import com.bytedance.lighten.core.listener.RequestLifecycleListener;
import com.bytedance.lighten.imageformat.BitmapPostProcessor;
import com.bytedance.lighten.imageformat.DngFormatChecker;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.BaseCacheEventListener;
import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Executor;

/**
 * The image engine Lighten finds by reflection: Lighten's requests carried out by the Fresco image
 * pipeline (display into a drawee view, bitmap loads, downloads to the disk cache, cache trimming).
 * The pipeline runs on its Java decoders and Java memory, with no native library.
 */
public class FrescoImageLoaderDelegate implements ImageEngine {
    private static final String MAIN_DISK_CACHE_NAME = "fresco_cache";
    private static final String SMALL_DISK_CACHE_NAME = "fresco_small_cache";
    private static final int MAX_MEMORY_CACHE_ENTRIES = 256;

    /**
     * Every lookup goes through Fresco's static pipeline, so init must have run first.
     */
    private final ImageCache cache = new ImageCache() {
        @Override
        public File getFile(Uri uri) {
            return getCachedFile(ImageRequest.fromUri(uri));
        }

        @Override
        public void clear() {
            // Cleared together with the disk caches so contains stops reporting keys whose files
            // are gone.
            DiskCacheWriteRecorder.getInstance().clear();
            Fresco.getImagePipeline().clearDiskCaches();
        }

        @Override
        public void trim() {
            // Memory only; files on disk stay.
            Fresco.getImagePipeline().clearMemoryCaches();
        }

        @Override
        public boolean contains(Uri uri) {
            // Cheapest check first: the recorded keys, then the bitmap memory cache, and only then
            // a blocking disk lookup.
            return DiskCacheWriteRecorder.getInstance().contains(uri)
                    || Fresco.getImagePipeline().isInBitmapMemoryCache(uri)
                    || Fresco.getImagePipeline().isInDiskCacheSync(uri);
        }
    };

    @Override
    public void init(LightenConfig config) {
        // The application context, so the pipeline holds on to no activity.
        Context context = config.getContext().getApplicationContext();
        ContextHolder.init(context);
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(config.isResizeEnabled())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageDecoderConfig(ImageDecoderConfig.newBuilder()
                        .addDecodingCapability(DngFormatChecker.DNG, new DngFormatChecker(), new BitmapPostProcessor())
                        .build());
        // Goes with the buffer memory chunks above: decoding and memory stay in Java, with no
        // native library.
        builder.experiment().setNativeCodeDisabled(true);
        if (config.getBitmapConfig() != null) {
            builder.setBitmapsConfig(config.getBitmapConfig());
        }
        // With no cache directory, both disk caches keep the pipeline's default location and size.
        if (config.getCacheDir() != null) {
            // The main and small-image caches share one listener, so its events do not say which
            // cache they came from.
            CacheEventListener cacheEventListener = createCacheEventListener(config.getImageLoadListener());
            builder.setMainDiskCacheConfig(buildDiskCacheConfig(context, config, MAIN_DISK_CACHE_NAME, cacheEventListener));
            builder.setSmallImageDiskCacheConfig(buildDiskCacheConfig(context, config, SMALL_DISK_CACHE_NAME, cacheEventListener));
        }
        // Example: 32 MB gives a 32 MB cache with up to 256 entries, a 32 MB eviction queue with
        // up to 256 entries, and single entries up to 32 MB.
        final int memoryCacheSize = (int) config.getMemoryCacheSize();
        // A disabled cache or a size of zero or less keeps the pipeline's default memory cache.
        if (config.isMemoryCacheEnabled() && memoryCacheSize > 0) {
            builder.setBitmapMemoryCacheParamsSupplier(() -> new MemoryCacheParams(memoryCacheSize,
                    MAX_MEMORY_CACHE_ENTRIES, memoryCacheSize, MAX_MEMORY_CACHE_ENTRIES, memoryCacheSize));
        }
        Fresco.initialize(context, builder.build(), null, false);
    }

    private static DiskCacheConfig buildDiskCacheConfig(Context context, LightenConfig config, String name,
            CacheEventListener cacheEventListener) {
        DiskCacheConfig.Builder builder = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(config.getCacheDir())
                .setBaseDirectoryName(name)
                .setCacheEventListener(cacheEventListener);
        // Zero or less keeps the library's default maximum size.
        if (config.getDiskCacheSize() > 0) {
            builder.setMaxCacheSize(config.getDiskCacheSize());
        }
        return builder.build();
    }

    /**
     * Hands the disk caches' events to the configured listener, with the cache event as the argument.
     */
    private static CacheEventListener createCacheEventListener(final RequestLifecycleListener listener) {
        // With a null listener every event is dropped.
        return new BaseCacheEventListener() {
            @Override
            public void onHit(CacheEvent cacheEvent) {
                if (listener != null) {
                    listener.onHit(cacheEvent);
                }
            }

            @Override
            public void onMiss(CacheEvent cacheEvent) {
                if (listener != null) {
                    listener.onMiss(cacheEvent);
                }
            }

            @Override
            public void onWriteAttempt(CacheEvent cacheEvent) {
                if (listener != null) {
                    listener.onWriteAttempt(cacheEvent);
                }
            }

            @Override
            public void onWriteSuccess(CacheEvent cacheEvent) {
                if (listener != null) {
                    listener.onWriteSuccess(cacheEvent);
                }
            }

            @Override
            public void onReadException(CacheEvent cacheEvent) {
                if (listener != null) {
                    listener.onReadException(cacheEvent);
                }
            }

            @Override
            public void onWriteException(CacheEvent cacheEvent) {
                if (listener != null) {
                    listener.onWriteException(cacheEvent);
                }
            }

            @Override
            public void onEviction(CacheEvent cacheEvent) {
                if (listener != null) {
                    listener.onEviction(cacheEvent);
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

    @Override
    public ImageCache getCache() {
        return cache;
    }

    @Override
    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }

    @Override
    public RequestBuilder load(Uri uri) {
        return new RequestBuilder(uri);
    }

    @Override
    public RequestBuilder load(int resId) {
        // A resource id becomes a res-scheme Uri that the pipeline reads from the app's resources.
        return new RequestBuilder(UriUtil.getUriForResourceId(resId));
    }

    @Override
    public void display(ImageRequest2 request) {
        final ImageDisplayListener listener = request.getDisplayListener();
        // Pipeline options, when set, take the place of the target.
        Object target = request.getPipelineOptions() != null ? request.getPipelineOptions() : request.getTarget();
        // A non-drawee target is reported through the listener, never thrown; with no listener the
        // request does nothing.
        if (!(target instanceof DraweeView)) {
            if (listener != null) {
                listener.onFailed(request.getUri(), target instanceof View ? (View) target : null,
                        new IllegalArgumentException("Lighten: the target is no drawee view: " + target));
            }
            return;
        }
        @SuppressWarnings("unchecked")
        final DraweeView<GenericDraweeHierarchy> view = (DraweeView<GenericDraweeHierarchy>) target;
        ImageRequest frescoRequest = toFrescoRequest(request);
        // Taken once from the built request, so every callback gets the same uri as the one
        // actually loaded.
        final Uri uri = frescoRequest.getSourceUri();
        // Rounding, fade, placeholder, failure image and scale type apply only to a view that
        // already has a hierarchy.
        if (view.hasHierarchy()) {
            applyHierarchyOptions(view.getHierarchy(), request);
        }
        // Passing the old controller lets the view reuse it, and the request's tag travels along
        // as the caller context.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(frescoRequest)
                .setOldController(view.getController())
                .setCallerContext(request.getTag())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        if (listener != null) {
                            listener.onStart(uri, view);
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                        if (listener != null) {
                            listener.onIntermediateImageSet(uri, toImageSize(imageInfo));
                        }
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        if (listener != null) {
                            listener.onIntermediateImageFailed(uri, throwable);
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        if (listener != null) {
                            listener.onComplete(uri, view, toImageSize(imageInfo), animatable);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (listener != null) {
                            listener.onFailed(uri, view, throwable);
                        }
                    }

                    @Override
                    public void onRelease(String id) {
                        if (listener != null) {
                            listener.onRelease(uri);
                        }
                    }
                })
                .build();
        view.setController(controller);
    }

    private static ImageSize toImageSize(ImageInfo imageInfo) {
        // Null image info gives null size, which the listener has to accept.
        if (imageInfo == null) {
            return null;
        }
        return new ImageSize(imageInfo.getWidth(), imageInfo.getHeight());
    }

    private static void applyHierarchyOptions(GenericDraweeHierarchy hierarchy, ImageRequest2 request) {
        CircleOptions circleOptions = request.getCircleOptions();
        if (circleOptions != null) {
            RoundingParams roundingParams;
            CircleOptions.Border corners = circleOptions.getBorder();
            // A circle takes precedence over per-corner radii, and per-corner radii over one
            // shared radius.
            if (circleOptions.isCircle()) {
                roundingParams = RoundingParams.asCircle();
            } else if (corners != null) {
                roundingParams = RoundingParams.fromCornersRadii(corners.getLeft(), corners.getTop(),
                        corners.getRight(), corners.getBottom());
            } else {
                roundingParams = RoundingParams.fromCornersRadius(circleOptions.getRadius());
            }
            // A border width of zero or less means no border.
            if (circleOptions.getBorderWidth() > 0) {
                roundingParams.setBorder(circleOptions.getBorderColor(), circleOptions.getBorderWidth());
            }
            roundingParams.setRoundingMethod(ImagePipelineUtils.toRoundingMethod(circleOptions.getRoundingMethod()));
            hierarchy.setRoundingParams(roundingParams);
        }
        // A negative duration keeps the hierarchy's own fade; zero turns the fade off.
        if (request.getFadeDuration() >= 0) {
            hierarchy.setFadeDuration(request.getFadeDuration());
        }
        if (request.getPlaceholder() != null) {
            hierarchy.setPlaceholderImage(request.getPlaceholder());
        }
        if (request.getErrorDrawable() != null) {
            hierarchy.setFailureImage(request.getErrorDrawable());
        }
        if (request.getScaleType() != null) {
            hierarchy.setActualImageScaleType(ScaleTypeConverter.toFrescoScaleType(request.getScaleType()));
        }
    }

    private static Uri sourceOf(ImageRequest2 request) {
        // An explicit Uri wins; otherwise the first converted url is used.
        if (request.getUri() != null) {
            return request.getUri();
        }
        return Uri.parse(request.getTransformation().getUrls().get(0));
    }

    private static ImageRequest toFrescoRequest(ImageRequest2 request) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(sourceOf(request))
                .setProgressiveRenderingEnabled(request.isProgressive())
                .setCacheChoice(request.getCacheChoice() == CacheChoice.SMALL
                        ? ImageRequest.CacheChoice.SMALL : ImageRequest.CacheChoice.DEFAULT)
                .setRequestPriority(toPriority(request.getPriority()));
        // Both sides must be positive; otherwise the image is decoded at full size.
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            builder.setResizeOptions(new ResizeOptions(request.getWidth(), request.getHeight()));
        }
        // A blur: the policy's first number is the blur radius, the second the number of passes.
        RetryPolicy blur = request.getResizeOptions();
        if (blur != null) {
            builder.setPostprocessor(new IterativeBoxBlurPostProcessor(blur.getMaxHeight(), blur.getMaxWidth()));
        }
        return builder.build();
    }

    private static Priority toPriority(ImagePiplinePriority priority) {
        if (priority == ImagePiplinePriority.LOW) {
            return Priority.LOW;
        }
        if (priority == ImagePiplinePriority.HIGH) {
            return Priority.HIGH;
        }
        return Priority.MEDIUM;
    }

    private static Executor callbackExecutor(ImageRequest2 request) {
        // By default callbacks run on the main thread, and inline when already there.
        return request.getExecutor() != null ? request.getExecutor() : UiThreadImmediateExecutorService.getInstance();
    }

    @Override
    public void loadBitmap(ImageRequest2 request) {
        final BitmapListener listener = request.getProgressListener();
        DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(toFrescoRequest(request), request.getTag());
        // Called before subscribing, so it precedes every result, failure and progress callback.
        listener.onStart();
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline closes its reference once this returns, so the listener must copy
                // the bitmap to keep it.
                listener.onBitmap(bitmap);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                listener.onError(dataSource.getFailureCause());
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                listener.onProgress(dataSource.getProgress());
            }
        }, callbackExecutor(request));
    }

    /**
     * A local file is handed over as it is; anything else is fetched into the disk cache and the
     * cache's file is handed over.
     */
    @Override
    public void download(ImageRequest2 request) {
        final FileListener listener = request.getErrorListener();
        final ImageRequest frescoRequest = toFrescoRequest(request);
        // A local file is handed over at once on the caller's thread; the callback executor is not
        // used.
        if (UriUtil.isLocalFileUri(frescoRequest.getSourceUri())) {
            listener.onFile(frescoRequest.getSourceFile());
            return;
        }
        Fresco.getImagePipeline().prefetchToDiskCache(frescoRequest, request.getTag())
                .subscribe(new BaseDataSubscriber<Void>() {
                    @Override
                    protected void onNewResultImpl(DataSource<Void> dataSource) {
                        // Intermediate results are skipped; the file is looked up only once the
                        // prefetch has finished.
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        File file = getCachedFile(frescoRequest);
                        if (file != null) {
                            listener.onFile(file);
                        } else {
                            listener.onError(new FileNotFoundException(frescoRequest.getSourceUri().toString()));
                        }
                    }

                    @Override
                    protected void onFailureImpl(DataSource<Void> dataSource) {
                        listener.onError(dataSource.getFailureCause());
                    }
                }, callbackExecutor(request));
    }

    /**
     * Builds the encoded key the same way the pipeline does, in the cache that matches the
     * request's choice. Returns null on a miss or when the resource is not backed by a file.
     */
    private static File getCachedFile(ImageRequest frescoRequest) {
        FileCache fileCache = frescoRequest.getCacheChoice() == ImageRequest.CacheChoice.SMALL
                ? ImagePipelineFactory.getInstance().getSmallImageFileCache()
                : ImagePipelineFactory.getInstance().getMainFileCache();
        BinaryResource resource = fileCache.getResource(
                DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(frescoRequest, null));
        if (resource instanceof FileBinaryResource) {
            return ((FileBinaryResource) resource).getFile();
        }
        return null;
    }

    @Override
    public void trimMemory(int level) {
        // The level is ignored: all memory caches are cleared every time.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void trimDisk(int level) {
        // The level is ignored: both disk caches are trimmed to their minimum.
        ImagePipelineFactory.getInstance().getMainFileCache().trimToMinimum();
        ImagePipelineFactory.getInstance().getSmallImageFileCache().trimToMinimum();
    }
}
