/*
 * Static entry point to the image engine. The engine is chosen once when the class loads by trying
 * ReflectiveLoader, then the secondary and tertiary factories, then EmptyImageLoader, and the
 * first non-null result wins. init stores the config once. Until it runs, getCache returns null,
 * getConfig throws, and display, download, loadBitmap and both trims return without doing
 * anything. The methods that build a RequestBuilder do not check initialization and go straight to
 * the engine.
 */
package com.bytedance.lighten.core;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.lighten.core.loader.EmptyImageLoader;
import com.bytedance.lighten.core.loader.ReflectiveLoader;
import com.bytedance.lighten.core.loader.SecondaryEngineFactory;
import com.bytedance.lighten.core.loader.TertiaryEngineFactory;

public class Lighten {
    public static String packageName;
    /**
     * Built in the static initializer, so it exists before init, and any exception from
     * createEngine makes loading of Lighten itself fail.
     */
    private static final ImageEngine engine = createEngine();
    /**
     * Volatile, so a thread other than the one that ran init sees the flag and the config once
     * they are written.
     */
    private static volatile boolean initialized;
    private static volatile LightenConfig config;

    public static LightenConfig getConfig() {
        if (config == null) {
            // Throwing here makes a missing init show up at the first config read instead of as a
            // later null dereference.
            throw new IllegalStateException("Lighten:lighten is not initialized, call Lighten.init");
        }
        return config;
    }

    public static ImageCache getCache() {
        // Returns null before init, so callers must check for null before using the cache.
        if (!initialized) {
            return null;
        }
        return engine.getCache();
    }

    // Uses the first engine that can be created, falling back to an empty loader
    private static ImageEngine createEngine() {
        ImageEngine imageEngine = ReflectiveLoader.create();
        if (imageEngine != null) {
            return imageEngine;
        }
        ImageEngine secondaryEngine = SecondaryEngineFactory.create();
        if (secondaryEngine != null) {
            return secondaryEngine;
        }

        ImageEngine tertiaryEngine = TertiaryEngineFactory.create();
        if (tertiaryEngine != null) {
            return tertiaryEngine;
        }

        return EmptyImageLoader.create();

    }

    public static RequestBuilder loadResource(int resourceId) {
        return engine.load(resourceId);
    }

    public static void trimDisk(int level) {
        if (!initialized) {
            return;
        }
        engine.trimDisk(level);
    }

    public static RequestBuilder loadUri(Uri uri) {
        return engine.load(uri);
    }


    public static void trimMemory(int level) {
        if (!initialized) {
            return;
        }
        engine.trimMemory(level);

    }

    public static RequestBuilder load(String url) {
        // A null or empty url gives RequestBuilder.EMPTY without reaching the engine; loadUri and
        // loadResource have no such check.
        if (TextUtils.isEmpty(url)) {
            return RequestBuilder.EMPTY;
        }

        return engine.load(url);
    }

    /**
     * Package-private; the request is dropped silently before init or when null, and nothing tells
     * the caller.
     */
    static void loadBitmap(ImageRequest2 request2) {
        if (!initialized) {
            return;
        }
        if (request2 == null) {
            return;
        }
        engine.loadBitmap(request2);

    }

    static void download(ImageRequest2 request2) {
        if (!initialized) {
            return;
        }
        if (request2 == null) {
            return;
        }
        engine.download(request2);

    }

    public static void init(LightenConfig config) {
        // Only the first call has effect; later calls, even with a different config, return here.
        if (initialized) {
            return;
        }
        initialized = true;
        Lighten.config = config;
        // packageName comes from the config's Context, so the config must carry a non-null
        // Context.
        packageName = config.getContext().getPackageName();
        // Runs last, after config and packageName are set, so Lighten.getConfig() already returns
        // this config while the engine initializes.
        engine.init(config);

    }

    static void display(ImageRequest2 request2) {
        if (!initialized) {
            return;
        }
        if (request2 == null) {
            return;
        }
        engine.display(request2);
    }
}
