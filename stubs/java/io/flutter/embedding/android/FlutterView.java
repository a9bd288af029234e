// Part of the Flutter engine stand-in (io.flutter; an engine and renderer that no registry serves): no Dart VM runs
// and nothing is rendered; method channels carry calls between the host's handlers and whatever stands on the Dart
// side of the engine's DartExecutor.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;
import io.flutter.embedding.engine.renderer.RenderSurface;

/**
 * The view an engine shows in: its first child is the render surface (a SurfaceView or a TextureView, as the render
 * mode says), attached to the engine's renderer while the view is attached to the engine.
 */
public class FlutterView extends FrameLayout {
    private final RenderSurface renderSurface;
    private final List<FlutterUiDisplayListener> firstFrameListeners = new ArrayList<>();
    private FlutterEngine flutterEngine;

    /**
     * transparencyMode is ignored here; in Flutter, transparent makes the surface draw over the
     * views behind it.
     */
    public FlutterView(Context context, RenderMode renderMode, TransparencyMode transparencyMode) {
        super(context);
        View surface = renderMode == RenderMode.texture ? new FlutterTextureView(context) : new FlutterSurfaceView(context);
        renderSurface = (RenderSurface) surface;
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void attachToFlutterEngine(FlutterEngine engine) {
        if (flutterEngine == engine) {
            return;
        }
        if (flutterEngine != null) {
            detachFromFlutterEngine();
        }
        flutterEngine = engine;
        // This only stores the renderer; Flutter's surface also hands its drawing surface to the
        // renderer.
        renderSurface.attachToRenderer(engine.getRenderer());
        for (FlutterUiDisplayListener listener : firstFrameListeners) {
            engine.getRenderer().addIsDisplayingFlutterUiListener(listener);
        }
    }

    public void detachFromFlutterEngine() {
        if (flutterEngine == null) {
            return;
        }
        for (FlutterUiDisplayListener listener : firstFrameListeners) {
            flutterEngine.getRenderer().removeIsDisplayingFlutterUiListener(listener);
        }
        renderSurface.detachFromRenderer();
        flutterEngine = null;
    }

    public boolean isAttachedToFlutterEngine() {
        return flutterEngine != null;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return flutterEngine;
    }

    public void addOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        firstFrameListeners.add(listener);
        if (flutterEngine != null) {
            flutterEngine.getRenderer().addIsDisplayingFlutterUiListener(listener);
        }
    }

    public void removeOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        firstFrameListeners.remove(listener);
        if (flutterEngine != null) {
            flutterEngine.getRenderer().removeIsDisplayingFlutterUiListener(listener);
        }
    }

    public enum RenderMode {
        surface,
        texture
    }

    public enum TransparencyMode {
        opaque,
        transparent
    }

    private static final class FlutterSurfaceView extends SurfaceView implements RenderSurface {
        private FlutterRenderer renderer;

        FlutterSurfaceView(Context context) {
            super(context);
        }

        @Override
        public FlutterRenderer getAttachedRenderer() {
            return renderer;
        }

        @Override
        public void attachToRenderer(FlutterRenderer flutterRenderer) {
            renderer = flutterRenderer;
        }

        @Override
        public void detachFromRenderer() {
            renderer = null;
        }
    }

    private static final class FlutterTextureView extends TextureView implements RenderSurface {
        private FlutterRenderer renderer;

        FlutterTextureView(Context context) {
            super(context);
        }

        @Override
        public FlutterRenderer getAttachedRenderer() {
            return renderer;
        }

        @Override
        public void attachToRenderer(FlutterRenderer flutterRenderer) {
            renderer = flutterRenderer;
        }

        @Override
        public void detachFromRenderer() {
            renderer = null;
        }
    }
}
