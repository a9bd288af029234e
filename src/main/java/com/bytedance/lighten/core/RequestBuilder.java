/*
 * Collects the options for one image load through chained setters and turns them into an
 * ImageRequest2. Each instance takes a process-wide unique id from a static counter when it is
 * constructed. The three listener setters are terminal calls: each stores its listener, calls
 * build() and passes the result to Lighten's display, loadBitmap or download. build() first
 * converts a raw source through the configured converter and returns null when there is neither a
 * URI nor a non-empty converted source. Otherwise it fills defaults, picks a context, prefixes the
 * tag with the activity class name and wraps the builder in an ImageRequest2. Many numeric fields
 * use -1 to mean "not set".
 */
package com.bytedance.lighten.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.lighten.core.convert.ConvertedSource;
import com.bytedance.lighten.core.convert.Converter;
import com.bytedance.lighten.core.listener.BitmapListener;
import com.bytedance.lighten.core.listener.ColorCallback;
import com.bytedance.lighten.core.listener.FileListener;
import com.bytedance.lighten.core.listener.ImageDisplayListener;
import com.bytedance.lighten.core.utils.UriUtils;

import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestBuilder {
    /**
     * Shared by all builders, so each new builder gets a distinct id; incrementAndGet is atomic,
     * so builders made on different threads never share an id.
     */
    private static final AtomicInteger REQUEST_IDS = new AtomicInteger();
    /**
     * Declared after REQUEST_IDS, so the counter already exists when this constructor runs and
     * this builder draws the first id, 1. It is a single shared instance, so a setter called on it
     * changes it for every user. Its URI is non-null, so build() never skips it, and
     * resolveContext always gives it the application context.
     */
    public static final RequestBuilder EMPTY = new RequestBuilder(new ConvertedSource(Collections.emptyList())).setUri(Uri.parse(""));
    private Uri uri;
    /**
     * Raw source object; build() converts it through the registry's converter only while both uri
     * and converter are still null.
     */
    private Object source;
    private ConvertedSource converter;
    /**
     * When this is a View, resolveContext takes the context from it, and setting it satisfies the
     * check in setDisplayListener.
     */
    private PipelineOptions target;
    private ImageView imageView;
    private ImagePiplinePriority priority = ImagePiplinePriority.MEDIUM;
    private boolean loadOnly;
    private boolean skipDiskCache;
    private boolean retryOnFailure;
    private ListenerHolder listenerHolder;
    /**
     * Caller tag from setTag, rewritten by resolveTag and read through getTagValue(), not through
     * getTag().
     */
    private String tag;
    private ImageDecoder options;
    private LoadCallback callback;
    private RetryPolicy postProcessor;
    private ImageDisplayListener displayListener;
    private BitmapListener bitmapListener;
    private FileListener fileListener;
    private boolean prefetch = false;
    private ScaleType scaleType;
    private ScaleType errorScaleType;
    private int maxBitmapSize;
    private ScaleType progressiveScaleType;
    private boolean fadeEnabled = true;
    private boolean cacheOnly = false;
    /**
     * A context set through setContext wins over any lookup from the target or image view in
     * resolveContext.
     */
    private Context context;
    private CacheChoice cacheChoice;
    /**
     * Starts as null in every constructor and is the value getTag() returns.
     */
    private String requestTag;
    private int requestId;

    public Executor getExecutor() {
        return executor;
    }

    private Executor executor;

    /**
     * All four constructors set the same defaults and draw a new id; they differ only in which of
     * source, converter or uri they fill.
     */
    public RequestBuilder(Object source) {
        this.cacheChoice = CacheChoice.DEFAULT;
        this.requestId = REQUEST_IDS.incrementAndGet();
        this.requestTag = null;
        this.callback = null;
        this.source = source;
    }

    public RequestBuilder(ConvertedSource converter) {
        this.cacheChoice = CacheChoice.DEFAULT;
        this.requestId = REQUEST_IDS.incrementAndGet();
        this.requestTag = null;
        this.callback = null;
        this.converter = converter;
    }

    public RequestBuilder(Uri uri) {
        this.cacheChoice = CacheChoice.DEFAULT;
        this.requestId = REQUEST_IDS.incrementAndGet();
        this.requestTag = null;
        this.callback = null;
        this.uri = uri;
    }

    /**
     * Parses through UriUtils instead of calling Uri.parse directly.
     */
    public RequestBuilder(String uriStr) {
        this.cacheChoice = CacheChoice.DEFAULT;
        this.requestId = REQUEST_IDS.incrementAndGet();
        this.requestTag = null;
        this.callback = null;
        this.uri = UriUtils.parse(uriStr);
    }

    public CacheChoice getCacheChoice() {
        return cacheChoice;
    }

    public RequestBuilder setCacheChoice(CacheChoice choice) {
        this.cacheChoice = choice;
        return this;
    }

    public ImageDisplayListener getDisplayListener() {
        return displayListener;
    }

    public FileListener getFileListener() {
        return fileListener;
    }

    public BitmapListener getBitmapListener() {
        return bitmapListener;
    }

    public PipelineOptions getTarget() {
        return target;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean isLoadOnly() {
        return loadOnly;
    }

    public boolean isSkipDiskCache() {
        return skipDiskCache;
    }

    public boolean isRetryOnFailure() {
        return retryOnFailure;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public ScaleType getErrorScaleType() {
        return errorScaleType;
    }

    public int getMaxBitmapSize() {
        return maxBitmapSize;
    }

    public ScaleType getProgressiveScaleType() {
        return progressiveScaleType;
    }

    public ConvertedSource getConverter() {
        return converter;
    }

    /**
     * Returns requestTag; the activity-prefixed tag built by resolveTag is read through
     * getTagValue().
     */
    public String getTag() {
        return requestTag;
    }

    public LoadCallback getCallback() {
        return callback;
    }

    public Uri getUri() {
        return uri;
    }

    public int getRequestId() {
        return requestId;
    }

    public ColorCallback getPaletteListener() {
        return paletteListener;
    }

    public boolean isFadeEnabled() {
        return fadeEnabled;
    }

    public boolean isCacheOnly() {
        return cacheOnly;
    }

    public Context getContext() {
        return context;
    }

    public int getWidth() {
        return width;
    }

    public boolean isLowRes() {
        return lowRes;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMaxHeightLimit() {
        return this.maxHeightLimit;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getBorderWidth() {
        return this.borderWidth;
    }

    public Drawable getErrorImage() {
        return errorImage;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public ScaleType getPostScaleType() {
        return postScaleType;
    }

    public CircleOptions getCircleOptions() {
        return circleOptions;
    }

    public RetryPolicy getPostProcessor() {
        return postProcessor;
    }

    public ImageDecoder getOptionsValue() {
        return options;
    }

    public ImagePiplinePriority getPriority() {
        return priority;
    }

    public ListenerHolder getListenerHolder() {
        return listenerHolder;
    }

    public String getTagValue() {
        return tag;
    }


    /**
     * Throws IllegalArgumentException before storing the listener or building when neither a
     * target nor an image view has been set. The result of build(), which is null when there is
     * nothing to load, is handed straight to Lighten.display.
     */
    public void setDisplayListener(ImageDisplayListener listener) {
        if (target == null && imageView == null) {
            throw new IllegalArgumentException("Lighten:" +
                    "needs SmartImageView to display, use with(view)");
        }

        this.displayListener = listener;
        Lighten.display(build());
    }

    /**
     * Needs no view, because the result is delivered as a bitmap to the listener.
     */
    public void setBitmapListener(BitmapListener listener) {
        this.bitmapListener = listener;
        Lighten.loadBitmap(build());
    }

    /**
     * Same pattern as the other listener setters, but the built request goes to Lighten.download.
     */
    public void setFileListener(FileListener listener) {
        this.fileListener = listener;
        Lighten.download(build());
    }

    public boolean isPrefetch() {
        return prefetch;
    }

    public RequestBuilder setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
        return this;
    }

    /**
     * initialize the default value
     */
    private void initDefaults() {
        // A config the caller set with setBitmapConfig is kept; only a null one takes the global
        // default.
        if (bitmapConfig == null) {
            bitmapConfig = Lighten.getConfig().getBitmapConfig();
        }
        // Only width gets a default: -1 becomes the global maximum image size, while height and
        // the other -1 sizes stay -1.
        if (width == -1) {
            width = Lighten.getConfig().getMaxImageSize();
        }
    }

    /**
     * True when there is no URI and the converter is absent or empty. For example, a builder made
     * from an object with no converter registered still has uri and converter set to null after
     * resolveConverter, so build() returns null.
     */
    private boolean shouldSkipLoad() {
        return (uri == null && (converter == null || converter.isEmpty()));
    }

    /**
     * resolveConverter must run before shouldSkipLoad, because a source-only builder has no
     * converter until then, and resolveContext must run before resolveTag, because the tag prefix
     * comes from an Activity context. Each call returns a new ImageRequest2 built from the
     * builder's current state.
     */
    public ImageRequest2 build() {
        resolveConverter();
        if (shouldSkipLoad()) {
            return null;
        }
        initDefaults();
        resolveContext();
        resolveTag();
        return new ImageRequest2(this);
    }

    private void resolveConverter() {
        // Runs only for a raw source with no converter and no URI, and only when the global
        // registry and its converter both exist. Once a non-null result is stored, later build()
        // calls skip the conversion.
        if (source != null && converter == null && uri == null && Lighten.getConfig().getDecoderRegistry() != null
                && Lighten.getConfig().getDecoderRegistry().getConverter() != null) {
            Converter<Object, ConvertedSource> converter =
                    Lighten.getConfig().getDecoderRegistry().getConverter();
            this.converter = converter.convert(source, this);
        }
    }

    private void resolveContext() {
        // The shared EMPTY builder always gets the application context, which makes the null check
        // below return at once.
        if (this == RequestBuilder.EMPTY) {
            context = Lighten.getConfig().getContext().getApplicationContext();
        }

        // try to get context from view first
        if (context != null) {
            return;
        }

        // The target is checked before the image view. An Activity is kept as is; any other
        // ContextWrapper is unwrapped one level through getBaseContext. The Activity check must
        // come first, because an Activity is itself a ContextWrapper, and unwrapping it would
        // leave resolveTag with no activity name.
        if (target instanceof View) {
            context = ((View) target).getContext();
            if (context instanceof Activity) {
                return;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
        } else if (imageView != null) {
            context = imageView.getContext();
            if (context instanceof Activity) {
                return;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
        }

        // try to get context from application
        if (context == null) {
            // Reached when no context was set and neither the target nor the image view supplied
            // one, so the globally configured context is used.
            context = Lighten.getConfig().getContext();
        }
    }

    /**
     * With an Activity context named MainActivity, the tag "feed" becomes "MainActivity-feed" and
     * an unset tag becomes "MainActivity". With any other context the tag is left unchanged.
     */
    private void resolveTag() {
        String className = "";
        if (context != null && context instanceof Activity) {
            className = ((Activity) context).getClass().getSimpleName();
        }
        if (!TextUtils.isEmpty(className)) {
            if (!TextUtils.isEmpty(tag)) {
                tag = className + "-" + tag;
            } else {
                tag = className;
            }
        }
        TextUtils.isEmpty(tag);
    }

    /**
     * -1 marks a size as not set; initDefaults replaces only width, so the other sizes reach
     * ImageRequest2 as -1 unless a setter changed them.
     */
    private int width = -1;
    private boolean lowRes = false;
    private int height = -1;
    private int maxWidth = -1;
    private int maxHeight = -1;
    private int minWidth = -1;
    private int maxHeightLimit = -1;
    private int minHeight = -1;
    private int borderWidth = -1;
    private Drawable placeholder;
    private Drawable errorImage;
    private Bitmap.Config bitmapConfig;
    private ScaleType postScaleType;
    private CircleOptions circleOptions = null;
    private ColorCallback paletteListener;

    /**
     * -1 marks the fade duration as not set, separate from the fadeEnabled flag.
     */
    private int fadeDuration = -1;
    private boolean progressive;

    /**
     * Passing -1 makes build() fall back to the global maximum image size again.
     */
    public RequestBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public RequestBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    public RequestBuilder setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
        return this;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public RequestBuilder setProgressive(boolean progressive) {
        this.progressive = progressive;
        return this;
    }

    public RequestBuilder setMinHeight(int minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    public RequestBuilder setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    /**
     * A context given here is used as is; resolveContext then skips the target, image view and
     * global lookups.
     */
    public RequestBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public RequestBuilder setMaxHeightLimit(int maxHeightLimit) {
        this.maxHeightLimit = maxHeightLimit;
        return this;
    }

    public RequestBuilder setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
        return this;
    }

    public RequestBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public RequestBuilder setCircleOptions(CircleOptions circleOptions) {
        this.circleOptions = circleOptions;
        return this;
    }

    public RequestBuilder setPostProcessor(RetryPolicy postProcessor) {
        this.postProcessor = postProcessor;
        return this;
    }

    public RequestBuilder setTarget(PipelineOptions target) {
        this.target = target;
        return this;
    }

    /**
     * A null or empty tag is ignored, so an earlier tag cannot be cleared through this setter.
     */
    public RequestBuilder setTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            this.tag = tag;
        }
        return this;
    }
}
