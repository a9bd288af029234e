/*
 * A FlutterView that places a cover view above its render surface, used to mask the page while it
 * loads or while it is hidden. In the PREPARING state the cover is either the builder's custom
 * view or an ImageView holding the builder's drawable. The first hideCover(true) moves the view to
 * PREPARED and swaps in an empty ImageView, and from then on showCover fills that ImageView with a
 * bitmap taken from the renderer. Visibility changes are mirrored onto the render surface.
 */
package com.bytedance.flutter.vessel.route.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.embedding.engine.renderer.RenderSurface;

public class DynamicFlutterViewV2 extends FlutterView {

    private static String TAG = "FC_BASE";

    public View getCoverView() {
        return mCoverView;
    }

    protected enum State {
        PREPARING,
        PREPARED // 背景色保持和flutter一致
    }

    /**
     * Controls what showCover does: a static cover while PREPARING, a screenshot once PREPARED.
     */
    protected State currentState = State.PREPARING;
    protected RenderSurface mFlutterView;
    protected View mCoverView;
    @Deprecated
    private Drawable mCoverDrawable;


    public DynamicFlutterViewV2(Context context, DynamicFlutterViewBuilderV2 builder) {
        super(context, builder.mRenderMode, builder.mTransparencyMode);
        // The first child is cast to the render surface that the FlutterView constructor created.
        mFlutterView = (RenderSurface) getChildAt(0);
        if (builder.mCoverView != null) {
            mCoverView = builder.mCoverView;
        } else {
            mCoverDrawable = builder.mCoverDrawable;
            mCoverView = new ImageView(context);
            ((ImageView) mCoverView).setImageDrawable(mCoverDrawable);
        }
        // Added after the surface, so the cover is drawn on top of it.
        this.addView(mCoverView);
        mCoverView.setVisibility(GONE);
    }

    @Deprecated
    public void showOriginalCover() {
        mCoverView.setVisibility(VISIBLE);
    }

    public void setTransparentBackground() {
        // Only a SurfaceView-backed surface gets a transparent background; other surfaces are left
        // unchanged.
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) mFlutterView).setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void detachFromFlutterEngine() {
        super.detachFromFlutterEngine();
        if (mFlutterView instanceof SurfaceView) {
            ((SurfaceView) mFlutterView).setAlpha(1F);
        }
    }

    public void onPrepared() {
        // Runs once. The new cover is a plain ImageView, so the cast in showScreenShotCover holds
        // even when the builder supplied a custom cover view.
        if (currentState == State.PREPARED) return;
        currentState = State.PREPARED;
        this.removeView(mCoverView);
        mCoverView = new ImageView(this.getContext());
        this.addView(mCoverView);
    }

    /**
     * 未准备好显示截图，Flutter已渲染显示最新Flutter上屏截图
     */
    public void showCover() {
        if (currentState == State.PREPARED) {// 已渲染页面
            showScreenShotCover();
        } else { // 未渲染页面
            mCoverView.setVisibility(VISIBLE);
        }
    }

    public void showScreenShotCover() {

        final FlutterRenderer flutterRenderer = mFlutterView.getAttachedRenderer();
        // Nothing changes when the renderer is missing, the view is not attached or the bitmap is
        // null, and the cover keeps its current visibility.
        if (flutterRenderer != null && isAttachedToFlutterEngine()) {
            Bitmap bitmap = flutterRenderer.getBitmap();
            //优化兼容性
            if (bitmap != null) {
                ((ImageView) mCoverView).setImageBitmap(bitmap);
                mCoverView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Static, so it applies to every instance; while it is false, hover events are dropped by
     * returning false.
     */
    private static boolean sIsHoverEventForAccessibilityEnabled = false;

    public static void setIsHoverEventForAccessibilityEnabled(boolean isEnabled) {
        sIsHoverEventForAccessibilityEnabled = isEnabled;
    }

    public void hideCover(boolean usingPreparing) {
        if (usingPreparing) {
            onPrepared();
        }
        mCoverView.setVisibility(GONE);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (sIsHoverEventForAccessibilityEnabled) {
            return super.onHoverEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mFlutterView instanceof View) {
            ((View) mFlutterView).setVisibility(visibility);
        }
    }
}
