/*
 * Settings for Lighten, created through LightenConfig.builder(context) and read by Lighten.init
 * and the engine. The private constructor copies every Builder field once. Only twelve fields have
 * Builder setters, and the rest keep their Builder defaults. For example, isLoggingEnabled and
 * isResizeEnabled always return true, threadCount is 5 unless set, and the listener provider,
 * scheduler and disk entries are always null.
 */
package com.bytedance.lighten.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.bytedance.lighten.core.convert.Converter;
import com.bytedance.lighten.core.listener.JsonResultListener;
import com.bytedance.lighten.core.listener.RequestLifecycleListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 图片框架初始化配置
 */
public class LightenConfig {
    private ListenerProvider listenerProvider;
    private File cacheDir;
    private HashMap<String, CacheEntry> diskEntries;
    private long cacheSize;
    private long memoryCacheSize;
    private long diskCacheSize;
    private int threadCount;
    private Converter.ConverterProvider decoderRegistry;
    private Bitmap.Config bitmapConfig;
    private int maxImageSize;
    private long thresholdSize;
    private boolean pooled;
    private boolean diskCacheEnabled;
    private boolean memoryCacheEnabled;
    private boolean loggingEnabled;
    private boolean debugEnabled;
    private boolean progressiveEnabled;
    private int quality;
    private boolean cropEnabled;
    private boolean resizeEnabled;
    private List<ProcessorConfig> supportedFormats;
    private RequestLifecycleListener imageLoadListener;


    private JsonResultListener imageListener;

    private String[] hosts;

    private Context context;

    private ScheduleConfig scheduler;

    private boolean strictMode;

    private boolean warmUpEnabled;

    /**
     * Always false: warmUpEnabled defaults to false and has no Builder setter.
     */
    public boolean isWarmUpEnabled() {
        return warmUpEnabled;
    }

    public boolean isPooled() {
        return pooled;
    }

    /**
     * Always 0, since quality has no Builder setter.
     */
    public int getQuality() {
        return quality;
    }

    /**
     * Always false, since cropEnabled has no Builder setter.
     */
    public boolean isCropEnabled() {
        return cropEnabled;
    }

    /**
     * Returns the array given to setHosts itself, so a change made through either reference is
     * seen by both.
     */
    public String[] getHosts() {
        return hosts;
    }

    /**
     * Always false, since diskCacheEnabled has no Builder setter.
     */
    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }

    /**
     * Always null, since listenerProvider has no Builder setter.
     */
    public ListenerProvider getListenerProvider() {
        return listenerProvider;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Always null, since diskEntries has no Builder setter.
     */
    public HashMap<String, CacheEntry> getDiskEntries() {
        return diskEntries;
    }

    /**
     * Always 0, since cacheSize has no Builder setter.
     */
    public long getCacheSize() {
        return cacheSize;
    }

    public int getThreadCount() {
        return threadCount;
    }

    /**
     * Always null, since decoderRegistryBuilder has no Builder setter.
     */
    public Converter.ConverterProvider getDecoderRegistry() {
        return decoderRegistry;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public int getMaxImageSize() {
        return maxImageSize;
    }

    public long getMemoryCacheSize() {
        return memoryCacheSize;
    }

    /**
     * Always 0, since diskCacheSize has no Builder setter.
     */
    public long getDiskCacheSize() {
        return diskCacheSize;
    }

    /**
     * Always 0, since thresholdSize has no Builder setter.
     */
    public long getThresholdSize() {
        return thresholdSize;
    }

    /**
     * Always false, since progressiveEnabled has no Builder setter.
     */
    public boolean isProgressiveEnabled() {
        return progressiveEnabled;
    }

    public boolean isMemoryCacheEnabled() {
        return memoryCacheEnabled;
    }

    /**
     * Always true: loggingEnabled defaults to true and has no Builder setter.
     */
    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public JsonResultListener getImageListener() {
        return imageListener;
    }

    public RequestLifecycleListener getImageLoadListener() {
        return imageLoadListener;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Returns the list given to setSupportedFormats itself, not a copy.
     */
    public List<ProcessorConfig> getSupportedFormats() {
        return supportedFormats;
    }

    /**
     * Always true: resizeEnabled defaults to true and has no Builder setter.
     */
    public boolean isResizeEnabled() {
        return resizeEnabled;
    }

    /**
     * Always null, since scheduler has no Builder setter.
     */
    public ScheduleConfig getScheduler() {
        return scheduler;
    }

    /**
     * Always false, since strictMode has no Builder setter.
     */
    public boolean isStrictMode() {
        return strictMode;
    }


    /**
     * The way in from outside the package, because the Builder constructor is package-private. The
     * context is not checked here, but Lighten.init later calls getContext().getPackageName() on
     * it.
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Copies field by field. decoderRegistry takes decoderRegistryBuilder, the one pair with
     * different names. Hosts, lists and listeners are shared by reference with the Builder.
     */
    private LightenConfig(Builder builder) {
        this.context = builder.context;
        this.listenerProvider = builder.listenerProvider;
        this.cacheDir = builder.cacheDir;
        this.diskEntries = builder.diskEntries;
        this.cacheSize = builder.cacheSize;
        this.memoryCacheSize = builder.memoryCacheSize;
        this.diskCacheSize = builder.diskCacheSize;
        this.thresholdSize = builder.thresholdSize;
        this.threadCount = builder.threadCount;
        this.decoderRegistry = builder.decoderRegistryBuilder;
        this.bitmapConfig = builder.bitmapConfig;
        this.maxImageSize = builder.maxImageSize;
        this.progressiveEnabled = builder.progressiveEnabled;
        this.loggingEnabled = builder.loggingEnabled;
        this.imageListener = builder.imageListener;
        this.debugEnabled = builder.debugEnabled;
        this.memoryCacheEnabled = builder.memoryCacheEnabled;
        this.supportedFormats = builder.supportedFormats;
        this.resizeEnabled = builder.resizeEnabled;
        this.diskCacheEnabled = builder.diskCacheEnabled;
        this.pooled = builder.pooled;
        this.quality = builder.quality;
        this.cropEnabled = builder.cropEnabled;
        this.hosts = builder.hosts;
        this.scheduler = builder.scheduler;
        this.imageLoadListener = builder.imageLoadListener;
        this.strictMode = builder.strictMode;
        this.warmUpEnabled = builder.warmUpEnabled;


    }

    /**
     * Setters return this for chaining and store values without validation; build() may be called
     * more than once, and each result copies the current values.
     */
    public static final class Builder {

        private Context context;

        private ListenerProvider listenerProvider;

        private File cacheDir;

        private HashMap<String, CacheEntry> diskEntries;

        private long cacheSize;
        private long memoryCacheSize;
        private long diskCacheSize;
        /**
         * Defaults to 5; setThreadCount accepts any int, including 0 or a negative number.
         */
        private int threadCount = 5;
        private Converter.ConverterProvider decoderRegistryBuilder;
        private Bitmap.Config bitmapConfig;
        /**
         * Stays -1 until setMaxImageSize is called.
         */
        private int maxImageSize = -1;
        private long thresholdSize;
        /**
         * Starts true and has no setter, so logging cannot be turned off through this Builder.
         */
        private boolean loggingEnabled = true;
        private boolean debugEnabled;
        private boolean diskCacheEnabled;
        private boolean memoryCacheEnabled;
        private List<ProcessorConfig> supportedFormats;
        private boolean progressiveEnabled;
        private JsonResultListener imageListener;
        private RequestLifecycleListener imageLoadListener;
        /**
         * Starts true and has no setter, so resize stays enabled in every built config.
         */
        private boolean resizeEnabled = true;
        private boolean cropEnabled;
        private boolean pooled;
        private int quality;
        private boolean strictMode = false;
        private boolean warmUpEnabled = false;

        private String[] hosts;

        private ScheduleConfig scheduler;

        public LightenConfig build() {
            return new LightenConfig(this);
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }


        public Builder setMaxImageSize(int maxSize) {
            this.maxImageSize = maxSize;
            return this;
        }


        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setMemoryCacheSize(long memoryCacheSize) {
            this.memoryCacheSize = memoryCacheSize;
            return this;
        }

        /**
         * Package-private, so outside code must go through LightenConfig.builder(context).
         */
        Builder(Context context) {
            this.context = context;
        }


        public Builder setMemoryCacheEnabled(boolean memoryCacheEnabled) {
            this.memoryCacheEnabled = memoryCacheEnabled;
            return this;
        }


        /**
         * Null is accepted and stored as is; no default bitmap config is filled in here.
         */
        public Builder setBitmapConfig(Bitmap.Config bitmapConfig) {

            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public Builder setImageLoadListener(RequestLifecycleListener imageLoadListener) {
            this.imageLoadListener = imageLoadListener;
            return this;
        }

        public Builder setImageListener(JsonResultListener imageListener) {
            this.imageListener = imageListener;
            return this;
        }


        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setSupportedFormats(List<ProcessorConfig> supportedFormats) {
            this.supportedFormats = supportedFormats;
            return this;
        }

        public Builder setPooled(boolean pooled) {
            this.pooled = pooled;
            return this;
        }

        public Builder setHosts(String[] hosts) {
            this.hosts = hosts;
            return this;
        }
    }
}
