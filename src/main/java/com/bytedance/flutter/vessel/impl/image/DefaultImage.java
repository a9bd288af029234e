/*
 * Serves image operations that arrive as JSON parameters and answer through result maps passed to
 * callbacks. Network images are fetched into the disk cache and reported as a local file path,
 * drawables as raw bytes or a density scale, and decoded images as a bitmap or a frame-by-frame
 * codec. Encoded fetches are tracked by request id in a static map so they can be cancelled. When
 * the file is not yet on disk, a PendingResult is parked until the disk-cache listener reports the
 * write. Subscriber callbacks and listener work both run on the main looper, which is where the
 * pending list is read and changed.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.animated.base.AnimatedImage;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ss.android.image.TTCacheEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultImage {
    private static final String TAG = "ImagePlugin";
    private Context mContext;

    /**
     * Main-looper handler; disk-cache listener events and decoded frames are posted through it, so
     * their callbacks run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String SCHEMA = "://";
    private static final String FILE = "file";
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    /**
     * Package searched for drawables that the host package does not contain; this class only reads
     * it.
     */
    public static String sPluginPackageName;
    /**
     * Static, so it is shared by every instance. fetchEncodedImage adds an entry only when a
     * request id is given. cancelImage, or either subscriber callback of the fetch, removes it
     * again.
     */
    private static final Map<Number, DataSource<ImageRequest>> requestSourceMap = new ConcurrentHashMap<>();
    /**
     * Executor for every data-source subscription here, so subscriber callbacks, and with them the
     * writes to mPendingResults, happen on the main thread.
     */
    private static final MainThreadExecutor sMainThreadExecutor = new MainThreadExecutor();
    /**
     * Chunk size, in bytes, that readStream copies per read.
     */
    private static final int BYTE_COUNT = 1024;

    /**
     * Stays null until the first getFrame call, which fills it through initDecodeExecutor.
     */
    private Executor mDecodeExecutor;

    // Reuses the pipeline's decode executor via reflection, otherwise creates an own pool.
    private void initDecodeExecutor() {
        // Reads the private "mConfig" field of the object from Fresco.b() by reflection and takes
        // the executor reached from it. Any exception, such as a missing field, is swallowed and
        // leaves mDecodeExecutor null.
        try {
            Class imagePipelineFactoryClass = Fresco.b().getClass();
            Field field = imagePipelineFactoryClass.getDeclaredField("mConfig");
            field.setAccessible(true);
            ImagePipelineConfig config = (ImagePipelineConfig) field.get(Fresco.b());
            mDecodeExecutor = config.i().c();
        } catch (Exception e) {

        }

        // Fallback when reflection failed or yielded null: a fixed pool of two threads made by
        // PriorityThreadFactory.
        if (mDecodeExecutor == null) {
            mDecodeExecutor = Executors.newFixedThreadPool(2, new PriorityThreadFactory(10, "BDFrescoDecodeExecutor", true));
        }
    }

    /**
     * Pairs a callback with the disk-cache key whose write it is waiting for; the listener matches
     * incoming keys against mCacheKey.
     */
    private static class PendingResult {
        Calls.RCallBack<Map> mCallBack;
        CacheKey mCacheKey;

        PendingResult(CacheKey cacheKey, Calls.RCallBack<Map> callBack) {
            mCacheKey = cacheKey;
            mCallBack = callBack;
        }
    }

    /**
     * Not synchronized. Entries are added in subscriber callbacks and removed in runnables posted
     * to mHandler, and both run on the main looper.
     */
    private LinkedList<PendingResult> mPendingResults = new LinkedList<PendingResult>();

    /**
     * Reference-counted bitmap references, keyed by the caller's context id.
     */
    private final Map<String, LoadContext> loadContexts = new HashMap<String, LoadContext>();

    /**
     * The argument is used as the loadContexts key, which loadByNative fills with contextId. An
     * empty argument or an unknown key does nothing. Each call removes one reference, and the
     * entry is dropped only when its count reaches zero.
     */
    public void releaseNativeCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        LoadContext loadContext = null;
        synchronized (loadContexts) {
            loadContext = loadContexts.get(url);
            if (loadContext == null) {
                return;
            }
            // The decrement and the removal happen under the same lock that loadByNative takes, so
            // a concurrent load cannot raise the count of an entry that is being dropped. Example:
            // two loads with one id give a count of 2; the first release leaves 1 and the second
            // release removes the entry.
            if (loadContext.decreaseRef() <= 0) {
                loadContexts.remove(url);
                if (loadContext.bitmapCloseableReference != null) {
                    loadContext.bitmapCloseableReference.close();
                }
                // Runs only for the last release, after the stored bitmap reference is closed, and
                // passes the URL that was stored when the entry was first created.
                Fresco.c().a(Uri.parse(loadContext.url));
            }
        }
    }

    /**
     * The callback gets an empty map once both pipeline calls have returned; any exception from
     * them reaches the caller instead of the callback.
     */
    public void clearDiskCache(JsonObject params, Calls.RCallBack<Map> callback) {
        Map result = new HashMap();
        ImagePipelineFactory.a().i().a();
        ImagePipelineFactory.a().i().b();
        callback.onResult(result);
    }

    /**
     * A missing request_id or an unknown id still answers with an empty map. Only a data source
     * that is still registered is closed and unregistered.
     */
    public void cancelImage(JsonObject params, Calls.RCallBack<Map> callback) {
        JsonElement jeRequestId = params.get("request_id");
        Number requestId = jeRequestId != null ? jeRequestId.getAsNumber() : null;

        DataSource<ImageRequest> dataSource = requestId != null ? requestSourceMap.get(requestId) : null;
        if (dataSource != null) {
            dataSource.close();
            requestSourceMap.remove(requestId);
        }
        callback.onResult(new HashMap());
    }

    public void fetchImage(JsonObject params, Calls.RCallBack<Map> callback) {
        String url = params.get("url").getAsString();
        if (TextUtils.isEmpty(url)) {
            callback.onError(new IllegalArgumentException("image url is empty!"));
            return;
        }

        int schemaEnd = url.indexOf(SCHEMA);
        if (schemaEnd < 0) {
            callback.onError(new IllegalArgumentException("image url has no scheme: " + url));
            return;
        }
        String schema = url.substring(0, schemaEnd);
        switch (schema) {
            case HTTP:
            case HTTPS:
                fetchNetwork(url, params, callback);
                break;
            default:
                callback.onError(new IllegalArgumentException("unsupported image url scheme: " + schema));
                break;
        }
    }

    /**
     * h() is the main FileCache, as getCachedImageOnDisk shows. The answer is shaped as
     * {"extraInfo": {"size": n}}.
     */
    public void getDiskCacheSize(JsonObject params, Calls.RCallBack<Map> callback) {
        Map result = new HashMap();
        long size = ImagePipelineFactory.a().h().a();

        Map extraInfo = new HashMap();
        // A negative value from the cache is reported as 0.
        extraInfo.put("size", size < 0 ? 0 : size);

        result.put("extraInfo", extraInfo);

        callback.onResult(result);
    }

    /**
     * Resolves the name to a resource id and returns the whole raw resource as a byte array under
     * "data". An id of 0 or less fails before any read.
     */
    public void fetchDrawable(JsonObject params, Calls.RCallBack<Map> callback) {
        String drawableName = params.get("drawableName").getAsString();
        int id = getIdFromDrawableName(drawableName);
        if (id <= 0) {
            callback.onError(new IllegalAccessException("drawableName: " + drawableName + "'s id is invalid!"));
            return;
        } else {
            try {
                Map result = new HashMap();

                byte[] data = readStream(mContext.getResources().openRawResource(id));

                result.put("data", data);
                callback.onResult(result);
            } catch (Exception e) {
                callback.onError(e);
            }
        }
    }

    /**
     * Reports the density of the resolved resource divided by 160, the Android baseline density,
     * so the caller can tell which density bucket supplied the drawable.
     */
    public void getScale(JsonObject params, Calls.RCallBack<Map> callback) {
        String drawableName = params.get("drawableName").getAsString();
        if (TextUtils.isEmpty(drawableName)) {
            callback.onError(new IllegalAccessException("drawable name is null!"));
            return;
        }
        int id = getIdFromDrawableName(drawableName);
        if (id <= 0) {
            callback.onError(new IllegalAccessException("drawableName: " + drawableName + "'s id is invalid!"));
            return;
        }
        try {
            TypedValue value = new TypedValue();
            mContext.getResources().getValueForDensity(id, 0, value, true);
            Map result = new HashMap();
            // Example: a resource resolved from a 480 dpi bucket gives 480 / 160 = 3.0, and one
            // from 160 dpi gives 1.0.
            result.put("scale", (double) value.density / 160);
            callback.onResult(result);
        } catch (Exception e) {
            callback.onError(e);
        }
    }


    /**
     * Copies the stream into memory in BYTE_COUNT chunks until read returns -1, then closes both
     * streams. The result holds exactly the bytes read, even when the last chunk is partial.
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[BYTE_COUNT];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        bout.close();
        inputStream.close();

        byte[] data = bout.toByteArray();
        return data;
    }

    /**
     * The application context is kept so the instance holds no reference to an Activity's context.
     */
    public DefaultImage(Context context) {
        mContext = context.getApplicationContext();
        // mOnDiskCacheListener is set by its field initializer, which Java runs before this
        // constructor body, so a non-null listener is registered.
        TTCacheEventListener.getInstance().registerOnDiskCacheListener(mOnDiskCacheListener);
    }

    /**
     * Returns 0 for an empty name; callers treat any id of 0 or less as invalid.
     */
    private int getIdFromDrawableName(String drawableName) {
        if (TextUtils.isEmpty(drawableName)) {
            return 0;
        }

        // getIdentifier returns 0 when the host package has no drawable of that name, and that 0
        // triggers the plugin lookup.
        int id = mContext.getResources().getIdentifier(drawableName, "drawable", mContext.getPackageName());

        if (id == 0) {
            // fall back to the plugin package
            id = ImageHelper.getDrawableId(sPluginPackageName, drawableName);
        }
        return id;
    }

    /**
     * Same flow as fetchNetwork, but without a scheme check. On failure, a missing cause is
     * replaced with an IllegalStateException before onError is called.
     */
    public void loadEncodeByNative(JsonObject params, final Calls.RCallBack<Map> callback) {
        final Map result = new HashMap<String, Object>();
        String url = params.get("url").getAsString();
        final JsonElement jeRequestId = params.get("request_id");
        JsonElement jeHeaders = params.get("request_headers");
        JsonObject headers = null;
        if (jeHeaders != null && jeHeaders.isJsonObject()) {
            headers = jeHeaders.getAsJsonObject();
        }

        Map<String, String> headerMap = new HashMap<>();
        if (headers != null) {
            Set<Map.Entry<String, JsonElement>> headerSet = headers.entrySet();
            for (Map.Entry<String, JsonElement> entry : headerSet) {
                String headerName = entry.getKey();
                // strip the surrounding quotes of the JSON value
                String headerValue = entry.getValue().toString();
                // Gson's toString of a JSON string includes its quotes, so the first and last
                // characters are dropped. Example: "\"abc\"" becomes "abc".
                headerValue = headerValue.substring(1, entry.getValue().toString().length() - 1);
                headerMap.put(headerName, headerValue);
            }
        }

        // A request id is optional; without one, the fetch cannot be cancelled through
        // cancelImage.
        final Number requestId = jeRequestId != null ? jeRequestId.getAsNumber() : null;

        fetchEncodedImage(url, requestId, headerMap,
                new BaseDataSubscriber<ImageRequest>() {
                    @Override
                    protected void onFailureImpl(DataSource<ImageRequest> dataSource) {
                        // Unregisters the request before reporting, so a later cancelImage with
                        // this id finds nothing and only replies.
                        if (requestId != null) {
                            requestSourceMap.remove(requestId);
                        }

                        Throwable err = dataSource.getFailureCause() != null ? dataSource.getFailureCause()
                                : new IllegalStateException("unknown error");
                        callback.onError(err);
                    }

                    @Override
                    protected void onNewResultImpl(DataSource<ImageRequest> dataSource) {
                        if (requestId != null) {
                            requestSourceMap.remove(requestId);
                        }

                        // The wrapped data source's result is the ImageRequest itself, so
                        // getResult here returns the original request rather than image data.
                        if (!dataSource.isFinished() || dataSource.getResult() == null) {
                            callback.onError(new IllegalStateException("image fetch error"));
                            return;
                        } else {
                            ImageRequest imageRequest = dataSource.getResult();
                            // If the file is already on disk, the path is returned at once.
                            // Otherwise the callback waits for the listener's write event.
                            File cacheFile = getCachedImageOnDisk(imageRequest);
                            if (cacheFile != null) {
                                result.put("filePath", cacheFile.getAbsolutePath());
                                callback.onResult(result);
                            } else {
                                // The key is built with the same call that getCachedImageOnDisk
                                // uses, so it lines up with the keys that later reach the listener
                                // for this request.
                                mPendingResults.add(new PendingResult(Fresco.c().d()
                                        .c(imageRequest, null), callback));
                            }
                        }
                    }
                });
    }

    /**
     * Completes parked requests when the disk cache reports a write for their key. Each event is
     * posted to the main looper, where mPendingResults is otherwise touched.
     */
    private TTCacheEventListener.OnDiskCacheListener mOnDiskCacheListener = new TTCacheEventListener.OnDiskCacheListener() {

        @Override
        public void onWriteSuccess(final CacheKey cacheKey) {
            final Map result = new HashMap<String, Object>();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPendingResults.isEmpty())
                        return;
                    // Matches are collected and removed after the loop, because removing from a
                    // LinkedList during for-each iteration throws ConcurrentModificationException.
                    List consumed = new LinkedList<PendingResult>();
                    for (PendingResult pendingResult : mPendingResults) {
                        // Matches by hashCode equality, and every pending result with a matching
                        // hash is completed by this one event.
                        if (pendingResult.mCacheKey.hashCode() == cacheKey.hashCode()) {
                            File cacheFile = getCachedImageOnDisk(cacheKey);
                            // The single result map from the enclosing method is passed to every
                            // matching callback, so all of them get the same map object.
                            if (cacheFile != null) {
                                result.put("filePath", cacheFile.getAbsolutePath());
                                pendingResult.mCallBack.onResult(result);
                            } else {
                                pendingResult.mCallBack.onError(new IllegalStateException("can not get cached image file"));
                            }
                            consumed.add(pendingResult);
                        }
                    }
                    mPendingResults.removeAll(consumed);
                }
            });
        }

        @Override
        public void onWriteException(final CacheKey cacheKey) {
            new HashMap<String, Object>();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPendingResults.isEmpty())
                        return;
                    List consumed = new LinkedList<PendingResult>();
                    for (PendingResult pendingResult : mPendingResults) {
                        // Unlike onWriteSuccess, this listener matches keys with equals, and every
                        // matching callback gets an error.
                        if (pendingResult.mCacheKey.equals(cacheKey)) {
                            pendingResult.mCallBack.onError(new IllegalStateException("can not handle image cache"));
                            consumed.add(pendingResult);
                        }
                    }
                    mPendingResults.removeAll(consumed);
                }
            });
        }
    };

    /**
     * Decodes one frame of an AnimatedImageCodec off the main thread and posts the bitmap back
     * under "bitmap". The executor is created lazily on the first call.
     */
    public void getFrame(final Object codec, final int currentFrame, final Calls.RCallBack<Map> callBack) {
        if (mDecodeExecutor == null) {
            initDecodeExecutor();
        }

        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null codec or one of another type returns without calling callBack.
                if (codec == null || !(codec instanceof AnimatedImageCodec)) {
                    return;
                }
                Bitmap bitmap = ((AnimatedImageCodec) codec).getFrame(currentFrame);
                final Map result = new HashMap<String, Object>();
                result.put("bitmap", bitmap);
                // The result is posted to mHandler so callBack runs on the main thread, like the
                // other callbacks here.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onResult(result);
                    }
                });
            }
        });
    }


    /**
     * Parses the optional request_id and request_headers, then starts an encoded fetch. The
     * subscriber answers with the cached file path, or parks the callback in mPendingResults until
     * the disk write is reported.
     */
    private void fetchNetwork(String url, JsonObject params, final Calls.RCallBack<Map> callback) {
        final Map result = new HashMap<String, Object>();

        JsonElement jeRequestId = params.get("request_id");
        final Number requestId = jeRequestId != null ? jeRequestId.getAsNumber() : null;

        JsonElement jeHeaders = params.get("request_headers");
        JsonObject headers = null;
        if (jeHeaders != null && jeHeaders.isJsonObject()) {
            headers = jeHeaders.getAsJsonObject();
        }

        Map<String, String> headerMap = new HashMap<>();
        if (headers != null) {
            Set<Map.Entry<String, JsonElement>> headerSet = headers.entrySet();
            for (Map.Entry<String, JsonElement> entry : headerSet) {
                String headerName = entry.getKey();
                // strip the surrounding quotes of the JSON value
                String headerValue = entry.getValue().toString();
                headerValue = headerValue.substring(1, entry.getValue().toString().length() - 1);
                headerMap.put(headerName, headerValue);
            }
        }

        fetchEncodedImage(url, requestId, headerMap,
                new BaseDataSubscriber<ImageRequest>() {
                    @Override
                    protected void onFailureImpl(DataSource<ImageRequest> dataSource) {
                        if (requestId != null) {
                            requestSourceMap.remove(requestId);
                        }
                        // The failure cause is passed on as is, with no substitute error as in
                        // loadEncodeByNative.
                        callback.onError(dataSource.getFailureCause());
                    }

                    @Override
                    protected void onNewResultImpl(DataSource<ImageRequest> dataSource) {
                        if (requestId != null) {
                            requestSourceMap.remove(requestId);
                        }

                        if (!dataSource.isFinished() || dataSource.getResult() == null) {
                            callback.onError(new IllegalStateException("image fetch error"));
                            return;
                        } else {
                            ImageRequest imageRequest = dataSource.getResult();
                            File cacheFile = getCachedImageOnDisk(imageRequest);
                            if (cacheFile != null) {
                                result.put("filePath", cacheFile.getAbsolutePath());
                                callback.onResult(result);
                            } else {
                                mPendingResults.add(new PendingResult(Fresco.c().d()
                                        .c(imageRequest, null), callback));
                            }
                        }
                    }
                });
    }

    /**
     * Builds the request, setting HTTP headers only when the map is non-empty, and subscribes on
     * the main-thread executor. When an id is given, the data source is registered for
     * cancellation.
     */
    private static void fetchEncodedImage(String url, Number requestId, Map headers, DataSubscriber<ImageRequest> subscriber) {
        ImageRequest imageRequest;
        if (headers.isEmpty()) {
            imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .u();
        } else {
            imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setHttpHeader(headers)
                    .u();
        }

        // Wraps the pipeline's data source so subscribers get the ImageRequest as the result.
        // hasResult is answered by Fresco.c().b with the request instead of by the wrapped source.
        DataSource<ImageRequest> dataSource = new CustomResultDataSource<ImageRequest, Void>(Fresco.c().a(imageRequest, null,
                Priority.HIGH), imageRequest) {
            @Override
            public boolean hasResult() {
                return Fresco.c().b(imageRequest);
            }
        };
        dataSource.subscribe(subscriber, sMainThreadExecutor);

        // Registration happens after subscribe. Because callbacks are posted to the main looper, a
        // caller on the main thread registers the source before either callback can remove it.
        if (requestId != null) {
            requestSourceMap.put(requestId, dataSource);
        }
    }

    /**
     * Here the headers arrive as a JSON string, and only its nested "requestHeaders" object is
     * used as HTTP headers. Width and height become resize options when either one is positive.
     */
    private static void fetchDecodeImage(String url, int width, int height, String headers,
                                         DataSubscriber<CloseableReference<CloseableImage>> subscriber) {

        JsonObject headersMap = null;
        // A null or empty string means no headers. A non-object JSON string makes getAsJsonObject
        // throw on the calling thread.
        if (headers != null && !headers.isEmpty()) {
            JsonParser parser = new JsonParser();
            headersMap = parser.parse(headers).getAsJsonObject();
        }

        Map<String, Object> items = new HashMap<>();
        Map<String, String> requestHeaders = new HashMap<>();
        if (headersMap != null) {
            Iterator iter = headersMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Object key = entry.getKey();
                Object val = entry.getValue();
                items.put(key.toString(), val);
            }
        }

        if (!items.isEmpty()) {
            // Keys other than "requestHeaders" are copied into items but never read. Each header
            // value loses its surrounding quotes, as in fetchNetwork.
            JsonElement headerObj = (JsonElement) items.get("requestHeaders");
            if (headerObj != null && headerObj.isJsonObject()) {
                JsonObject obj = headerObj.getAsJsonObject();
                if (obj != null) {
                    Iterator iter = obj.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String headerName = entry.getKey().toString();
                        String headerValue = ((JsonElement) entry.getValue()).toString();
                        headerValue = headerValue.substring(1, ((JsonElement) entry.getValue()).toString().length()
                                - 1);
                        requestHeaders.put(headerName, headerValue);
                    }
                }
            }
        }

        ImageRequestBuilder builder;
        if (requestHeaders.isEmpty()) {
            builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        } else {
            builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setHttpHeader(requestHeaders);
        }

        // A missing dimension is passed as 1. Example: width 200 and height 0 give
        // ResizeOptions(200, 1), and width 0 and height 0 set no resize.
        if (width > 0 && height <= 0) {
            builder.setResizeOptions(new ResizeOptions(width, 1));
        } else if (height > 0 && width <= 0) {
            builder.setResizeOptions(new ResizeOptions(1, height));
        } else if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest imageRequest = builder.u();
        // The subscriber receives a CloseableReference to the decoded image on the main-thread
        // executor.
        ImagePipelineFactory.a().i().a(imageRequest, (Object) null).subscribe(subscriber, sMainThreadExecutor);

    }

    /**
     * One cached bitmap reference per context id, with a count of the loads that still hold it.
     * The count starts at 1 for the load that created the entry.
     */
    private static class LoadContext {
        final String url;
        final CloseableReference<Bitmap> bitmapCloseableReference;
        final AtomicInteger refCount;

        public int decreaseRef() {
            return refCount.decrementAndGet();
        }

        public int increaseRef() {
            return refCount.incrementAndGet();
        }

        LoadContext(String url, CloseableReference<Bitmap> bitmapCloseableReference) {
            this.url = url;
            this.bitmapCloseableReference = bitmapCloseableReference;
            this.refCount = new AtomicInteger(1);
        }
    }

    /**
     * Decodes the image and answers with either an animated codec or a static bitmap under
     * "codec". Static bitmaps are also kept in loadContexts under contextId until
     * releaseNativeCache drops them.
     */
    public void loadByNative(final String url, final int width, final int height, final float scale, final String headers,
                             final Calls.RCallBack<Map> callback, final String contextId) {
        final Map result = new HashMap<String, Object>();

        fetchDecodeImage(url, width, height, headers,
                new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>>
                                                         dataSource) {
                        callback.onError(dataSource.getFailureCause() != null ? dataSource.getFailureCause()
                                : new IllegalAccessException("unknown error"));
                    }

                    @Override
                    protected void onNewResultImpl(
                            DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // When the source reports no result, nothing is sent to the callback.
                        if (dataSource.hasResult()) {
                            // Animated images are handed over as a codec that decodes frames on
                            // demand. A one-frame image is returned directly as the bitmap of
                            // frame 0.
                            // The reference is taken once; it stays open for the animated codec.
                            CloseableReference<CloseableImage> imageRef = dataSource.getResult();
                            if (imageRef.a() instanceof CloseableAnimatedImage) {
                                CloseableAnimatedImage closeableAnimatedImage =
                                        (CloseableAnimatedImage) imageRef
                                                .a();
                                AnimatedImage animatedImage =
                                        closeableAnimatedImage.g();
                                AnimatedImageCodec codec =
                                        new AnimatedImageCodec(closeableAnimatedImage, width, height);
                                // If intCodec returns false, the image reference is passed to
                                // CloseableReference.c and an error is reported.
                                if (codec.intCodec(mContext)) {
                                    int frameCount = animatedImage.d();
                                    // A one-frame animation is sent as the bitmap of frame 0, with
                                    // frameCount -1, so it looks like a static image to the
                                    // caller. Example: 1 frame gives a bitmap and -1, while 12
                                    // frames give the codec and 12.
                                    result.put("codec", frameCount == 1 ? codec.getFrame(0) : codec);
                                    result.put("frameCount", frameCount > 1 ? frameCount : -1);
                                    result.put("repeatCount", animatedImage.f());
                                    result.put("frameDurations", animatedImage.e());
                                    result.put("width", animatedImage.b());
                                    result.put("height", animatedImage.c());
                                    callback.onResult(result);
                                } else {
                                    CloseableReference.c(imageRef);
                                    callback.onError(new IllegalAccessException("unknown"));
                                    return;
                                }
                            } else if (imageRef.a() instanceof CloseableStaticBitmap) {
                                // Static path: the bitmap reference comes from the
                                // CloseableStaticBitmap's g(). frameCount and repeatCount of -1
                                // and null frameDurations mark the result as non-animated.
                                CloseableReference<CloseableImage> cref = imageRef;
                                CloseableReference<Bitmap> bitmapCloseableReference = null;
                                try {
                                    if (cref != null && cref.a() instanceof CloseableStaticBitmap) {
                                        CloseableStaticBitmap bitmapCloseableImage = (CloseableStaticBitmap) cref.a();
                                        bitmapCloseableReference = bitmapCloseableImage.g();
                                    }

                                    // The first load for a contextId stores the value of
                                    // bitmapCloseableReference.b() with a count of 1. Later loads
                                    // only raise the count and keep the first stored reference,
                                    // even if they decode a different bitmap.
                                    synchronized (loadContexts) {
                                        if (!loadContexts.containsKey(contextId)) {
                                            loadContexts.put(contextId, new LoadContext(url, bitmapCloseableReference.b()));
                                        } else {
                                            LoadContext loadContext = loadContexts.get(contextId);
                                            loadContext.increaseRef();
                                        }
                                    }
                                    Bitmap bitmap = bitmapCloseableReference.a();
                                    result.put("codec", bitmap);
                                    result.put("frameCount", -1);
                                    result.put("repeatCount", -1);
                                    result.put("width", bitmap.getWidth());
                                    result.put("height", bitmap.getHeight());
                                    result.put("frameDurations", null);
                                    callback.onResult(result);
                                } finally {
                                    // The finally block passes both local references to
                                    // CloseableReference.c whether or not the callback throws. The
                                    // entry in loadContexts keeps its own stored reference.
                                    CloseableReference.c(bitmapCloseableReference);
                                    CloseableReference.c(cref);
                                }
                            } else {
                                // For an image of any other type, the reference is passed to
                                // CloseableReference.c and the callback is never called.
                                CloseableReference.c(imageRef);
                            }
                        }
                    }
                });

    }

    // Forwards the wrapped subscriber's events, reporting the result data source instead.
    private static class CustomResultDataSubscriber<R, D> implements DataSubscriber<D> {
        /**
         * Every event from the inner source is forwarded with mResultDataSource in place of the
         * source that raised it, so subscribers see the wrapper's result and its state.
         */
        private DataSubscriber<R> mDataSubscriber;
        private DataSource<R> mResultDataSource;

        @Override
        public void onCancellation(DataSource<D> dDataSource) {
            mDataSubscriber.onCancellation(mResultDataSource);
        }

        @Override
        public void onFailure(DataSource<D> dDataSource) {
            mDataSubscriber.onFailure(mResultDataSource);
        }

        @Override
        public void onNewResult(DataSource<D> dDataSource) {
            mDataSubscriber.onNewResult(mResultDataSource);
        }

        @Override
        public void onProgressUpdate(DataSource<D> dDataSource) {
            mDataSubscriber.onProgressUpdate(mResultDataSource);
        }

        CustomResultDataSubscriber(DataSubscriber<R> subscriber, DataSource<R> resultDataSource) {
            mDataSubscriber = subscriber;
            mResultDataSource = resultDataSource;
        }
    }

    // Delegates to another data source but reports a fixed result.
    private static class CustomResultDataSource<R, D> implements DataSource<R> {

        /**
         * mDataSource supplies all state and lifecycle calls, while mResult is fixed at
         * construction and does not depend on the inner source's data.
         */
        private DataSource<D> mDataSource;
        private R mResult;

        @Override
        public R getResult() {
            // Returns the value given at construction on every call; in fetchEncodedImage this is
            // the ImageRequest.
            return mResult;
        }

        @Override
        public boolean close() {
            return mDataSource.close();
        }

        @Override
        public boolean isClosed() {
            return mDataSource.isClosed();
        }

        @Override
        public boolean hasResult() {
            // The anonymous subclass in fetchEncodedImage replaces this delegation.
            return mDataSource.hasResult();
        }

        @Override
        public boolean isFinished() {
            return mDataSource.isFinished();
        }

        @Override
        public boolean hasFailed() {
            return mDataSource.hasFailed();
        }

        @Override
        public Throwable getFailureCause() {
            return mDataSource.getFailureCause();
        }

        @Override
        public float getProgress() {
            return mDataSource.getProgress();
        }

        @Override
        public boolean hasMultipleResults() {
            return mDataSource.hasMultipleResults();
        }

        CustomResultDataSource(DataSource<D> dataSource, R result) {
            mDataSource = dataSource;
            mResult = result;
        }

        @Override
        public void subscribe(final DataSubscriber<R> dataSubscriber, Executor executor) {
            // Subscribes to the inner source through a forwarding subscriber that reports this
            // wrapper, so callbacks see getResult() return mResult.
            mDataSource.subscribe(new CustomResultDataSubscriber<R, D>(dataSubscriber, this), executor);
        }
    }

    /**
     * Posts every task to the main looper, even when it is called from the main thread, so the
     * task always runs on a later pass of the loop. A null runnable is ignored.
     */
    static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            if (runnable != null) {
                handler.post(runnable);
            }
        }
    }

    /**
     * Returns null for a null request. Otherwise it derives the key in the same way as the
     * pending-result code and then looks for the file.
     */
    private static File getCachedImageOnDisk(ImageRequest imageRequest) {
        if (imageRequest != null) {
            CacheKey cacheKey = Fresco.c().d().c(imageRequest, null);
            return getCachedImageOnDisk(cacheKey);
        }
        return null;
    }

    /**
     * The main file cache is consulted before the small-image cache. Only a FileBinaryResource
     * yields a File, and any other outcome, including a null key, returns null.
     */
    private static File getCachedImageOnDisk(CacheKey cacheKey) {
        File localFile = null;
        if (cacheKey != null) {
            ImagePipelineFactory imagePipelineFactory = ImagePipelineFactory.a();
            FileCache mainFileCache = imagePipelineFactory.h();
            FileCache smallImageFileCache = imagePipelineFactory.l();
            BinaryResource resource = null;
            if (mainFileCache != null && mainFileCache.d(cacheKey)) {
                resource = mainFileCache.getResource(cacheKey);
            } else if (smallImageFileCache != null && smallImageFileCache.d(cacheKey)) {
                resource = smallImageFileCache.getResource(cacheKey);
            }
            if (resource instanceof FileBinaryResource) {
                localFile = ((FileBinaryResource) resource).c();
            }
        }
        return localFile;
    }
}
