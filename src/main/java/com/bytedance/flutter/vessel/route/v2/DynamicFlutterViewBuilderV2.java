package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.flutter.embedding.android.FlutterView;

/**
 * Builds a page's Flutter view: its render mode, transparency and the cover shown until the page's first route
 * has shown.
 */
public class DynamicFlutterViewBuilderV2 {
    private final Context mContext;
    /**
     * Defaults are surface rendering and a transparent background. Only the render mode has a
     * setter here.
     */
    FlutterView.RenderMode mRenderMode = FlutterView.RenderMode.surface;
    FlutterView.TransparencyMode mTransparencyMode = FlutterView.TransparencyMode.transparent;
    View mCoverView;
    Drawable mCoverDrawable;

    public DynamicFlutterViewBuilderV2(Context context) {
        mContext = context;
    }

    public DynamicFlutterViewBuilderV2 setRenderMode(FlutterView.RenderMode renderMode) {
        mRenderMode = renderMode;
        return this;
    }

    /**
     * The view reads the builder's fields when it is built, so set them all before calling build.
     */
    public DynamicFlutterViewV2 build() {
        return new DynamicFlutterViewV2(mContext, this);
    }
}
