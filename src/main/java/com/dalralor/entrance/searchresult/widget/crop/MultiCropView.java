/*
 * A scroll view that shows one bitmap and lets the user edit several crop boxes laid over it.
 * Boxes arrive in bitmap pixel coordinates through setBitmapAndBoxes; fitBitmapToLayout sizes the
 * inner crop layout to the bitmap's aspect ratio, and convertBoxes divides every point by
 * boxFactor (bitmap width over layout width) into convertedBoxes for the overlay. When the overlay
 * reports an edited box, it is written back to convertedBoxes and, multiplied by boxFactor, to
 * boxes before being passed on to the caller's listener. Layout and size changes call
 * resetCropOverlay, which converts boxes again with the current layout width, and the focus
 * methods scroll so the focused box sits above the bottom margin.
 */
package com.dalralor.entrance.searchresult.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.services.apm.api.EnsureManager;
import com.ss.android.agilelogger.ALog;
import com.dalralor.entrance.R;
import com.dalralor.entrance.searchresult.entities.BoxEntity;
import com.dalralor.entrance.searchresult.entities.PointEntity;
import com.dalralor.foundation.utils.ResourcesKt;
import com.dalralor.foundation.utils.StatusBarUtil;
import com.dalralor.ocr.crop.CropImageOptions;
import com.dalralor.ocr.crop.CropImageView;
import com.dalralor.ocr.crop.CropUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * OCR多框切题
 */
public class MultiCropView extends ScrollView {
    /**
     * Each method that calls PatchProxy.proxy passes this field and its own number; when the
     * result isSupported, that result is returned instead of running the method's own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private FrameLayout cropLayout;
    private ImageView cropImageView;
    private MultiCropOverlayView overlayView;
    private Bitmap bitmap;
    /* 図片の乗数 */
    private int scaleFactor = 1;
    private int cropPadding = ResourcesKt.dpToPx(Integer.valueOf(18));
    /* true: the bitmap is fitted to the height, false: fitted to the width */
    private boolean bitmapOrientation = true;
    /* custom height of the crop layout, -1 means the view height */
    private int customHeight = -1;
    /* custom top margin of the crop layout, -1 means status bar + 44dp */
    private int customTop = -1;
    /* bottom margin of the crop layout */
    private int bottomMargin = ResourcesKt.dpToPx(Integer.valueOf(20));
    /* left margin of the crop layout after fitting the bitmap */
    private int leftMarginOfOrientation = -1;
    /* boxes in original bitmap coordinates */
    private final List<BoxEntity> boxes = new ArrayList<BoxEntity>();
    /* boxes converted to layout coordinates */
    private final List<BoxEntity> convertedBoxes = new ArrayList<BoxEntity>();
    /* 原始的な座标と変换後の座标の間の比率 */
    private float boxFactor = 1;

    private CropImageView.OnSetCropOverlayReleasedListener releasedListener;
    private CropImageView.OnSetCropOverlayMovedListener movedListener;

    private MultiCropOverlayView.OnFocusPointChangeListener focusPointChangeListener;

    public MultiCropView(Context context) {
        this(context, null);
    }

    public boolean getBitmapOrientation() {
        return bitmapOrientation;
    }

    public int getLeftMarginOfOrientation() {
        return leftMarginOfOrientation;
    }

    /**
     * Top margin of the crop layout; 0 when the bitmap is fitted to the height.
     */
    public int getTopMarginOfOrientation() {
        // When the bitmap is fitted to the height, fitBitmapToLayout gives the crop layout a zero
        // top margin.
        if (bitmapOrientation) {
            return 0;
        }
        // Matches the useTop rule in fitBitmapToLayout, so this equals the top margin applied
        // there when fitted to the width.
        return customTop == -1 ? (StatusBarUtil.getStatusBarHeight(getContext()) + ResourcesKt.dpToPx(Integer.valueOf(44))) : customTop;
    }

    /**
     * Position in the view that the bottom of the focus box is scrolled to.
     */
    private int getScrollFocusPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4184);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // With a view height of 1920 and bottomMargin 60, a focused box is scrolled so its bottom
        // lands at y = 1860.
        return getHeight() - bottomMargin;
    }

    public void scrollToFocus() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4197).isSupported) {
            return;
        }
        scrollToFocusBox(overlayView.getFocusIndex());
    }

    public int getFocusIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4190);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return overlayView.getFocusIndex();
    }

    /**
     * 現在の取景框枠を返すところのboundsの位置、図片の寸法の原始的な位置
     */
    public Rect getCropRect() {
        PatchProxyResult ret = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4188);
        if (ret.isSupported) {
            return (Rect) ret.result;
        }
        // Returns null before any points are read when no bitmap is set; the bitmap size passed on
        // is scaled by the same factor as the points.
        int mCropMax = scaleFactor;
        if (bitmap == null) {
            return null;
        }
        /* 現在の取景框位置を原始的なbitmap上の位置に変换して */
        return CropUtils.getRectFromPoints(getCropPoints(), bitmap.getWidth() * mCropMax, mCropMax * bitmap.getHeight(), false, 1, 1);
    }

    /**
     * 取景框枠をリセットします
     */
    public void resetCropOverlay() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4198).isSupported) {
            return;
        }
        // Crop points are initialised first, then the window bounds are set from the crop layout's
        // current size, and only then are the boxes converted with that same width.
        overlayView.initCropPoints();
        // The crop padding keeps the windows that far inside the layout.
        overlayView.setCropWindowBounds(cropPadding, cropPadding, cropLayout.getWidth() - cropPadding, cropLayout.getHeight() - cropPadding);
        // During construction no bitmap is set yet, so only the window bounds are initialised and
        // the box conversion is skipped.
        if (bitmap != null && boxes.size() > 0) {
            convertedBoxes.clear();
            List<BoxEntity> convertedBoxes =
                    convertBoxes(bitmap.getWidth(), bitmap.getHeight(), cropLayout.getWidth(), boxes);
            this.convertedBoxes.addAll(convertedBoxes);
            // Reuses the field list so the overlay keeps pointing at convertedBoxes;
            // setMultiCropImageData passes true here instead of false.
            overlayView.setBoxes(this.convertedBoxes, false);
        }
    }

    /**
     * 現在の取景框枠のpoints,図片原始上の点
     */
    public float[] getCropPoints() {
        PatchProxyResult ret = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4196);
        if (ret.isSupported) {
            return (float[]) ret.result;
        }
        /* 現在の取景框枠のpoints */
        RectF rect = overlayView.getCropWindowRect();
        // Corners go clockwise from top-left as x,y pairs, eight floats in all.
        float[] points = new float[]{rect.left, rect.top,
                rect.right, rect.top,
                rect.right, rect.bottom,
                rect.left, rect.bottom};

        /* scale by scaleFactor */
        for (int i = 0; i < 8; i++) {
            points[i] *= scaleFactor;
        }
        return points;
    }

    private int getRectBottom(RectF rect) {
        return (int) rect.bottom;
    }

    /**
     * Set the callback for point changes of the focused crop window.
     *
     * @param listener
     */
    public void setOnFocusCropWindowPointChangeListener(MultiCropOverlayView.OnFocusPointChangeListener listener) {
        focusPointChangeListener = listener;
    }

    /**
     * Set the given crop view to move callback.
     */
    public void setOnSetCropOverlayMovedListener(CropImageView.OnSetCropOverlayMovedListener onCropMovedListener) {
        movedListener = onCropMovedListener;
    }

    /**
     * Set the given crop view to release callback.
     */
    public void setOnSetCropOverlayReleasedListener(CropImageView.OnSetCropOverlayReleasedListener onCropReleasedListener) {
        releasedListener = onCropReleasedListener;
    }

    public MultiCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setImageBitmap(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, this, quickRedirect, false, 4192).isSupported) {
            return;
        }
        // The bitmap must be stored before setMultiCropImageData runs, since that method returns
        // early while bitmap is null.
        this.bitmap = bitmap;
        cropImageView.setImageBitmap(bitmap);
    }

    /**
     * Scrolls so that the bottom of the box at index is above the scroll focus position.
     */
    private void scrollToFocusBox(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, quickRedirect, false, 4186).isSupported) {
            return;
        }
        // An index outside convertedBoxes gives null, so the scroll is skipped with only a debug
        // log.
        BoxEntity focusBox = getConvertedBoxEntity(index);
        if (focusBox == null) {
            ALog.d("MultiCropImageView", "focusBox = null");
            return;
        }
        int cropBoundBottom = getRectBottom(CropBoxUtils.toRectF(focusBox));
        int targetY = cropBoundBottom + getTopMarginOfOrientation();
        // Box bottom 2400 with top margin 0 and focus position 1860 scrolls to 540; a box bottom
        // of 1500 would give -360, which is clamped to 0 because a scroll view cannot scroll above
        // its top.
        int realTargetY = targetY - getScrollFocusPosition();
        smoothScrollTo(0, realTargetY <= 0 ? 0 : realTargetY);
    }

    /**
     * Rect of the box at index, relative to the left and top of this scroll view.
     */
    public RectF getBoxRectOnScreen(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, quickRedirect, false, 4183);
        if (result.isSupported) {
            return (RectF) result.result;
        }
        BoxEntity boundBox = getConvertedBoxEntity(index);
        if (boundBox == null) {
            ALog.d("MultiCropImageView", "boxEntity = null");
            return null;
        }
        RectF boundRectF = CropBoxUtils.toRectF(boundBox);
        ALog.d("MultiCropImageView", "boxEntity="+ boundBox +",rectF="+ boundRectF);
        int cropDeltaTop = getTopMarginOfOrientation();
        int boundDeltaTop = getScrollY();
        // Converted boxes are in crop-layout coordinates, so the layout's left and top margins are
        // added and the current scroll is subtracted; a box top of 300 with top margin 200 and
        // scrollY 100 appears at y = 400.
        boundRectF.offset(getLeftMarginOfOrientation(), cropDeltaTop - boundDeltaTop);
        return boundRectF;
    }

    /**
     * boxを设置します
     *
     * @param list
     */
    public void setMultiCropImageData(List<BoxEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, quickRedirect, false, 4178).isSupported) {
            return;
        }
        // Boxes cannot be converted without the bitmap size, and an empty list would fail the
        // check in convertBoxes, so both cases return with a log.
        if (bitmap == null || list.size() == 0) {
            ALog.d("MultiCropImageView", "setMultiCropImageData1 : mBitmap=" + bitmap + ", boxList.size()=" + list.size());
            return;
        }
        /* 画像を画面に表示します */
        fitBitmapToLayout();
        boxes.clear();
        boxes.addAll(list);
        /* convert boxes to layout coordinates */
        convertedBoxes.clear();
        // The width read here is the crop layout's current width; the layout pass that
        // fitBitmapToLayout requests reaches onLayout, whose resetCropOverlay converts the boxes
        // again with the new width.
        convertedBoxes.addAll(convertBoxes(bitmap.getWidth(), bitmap.getHeight(), cropLayout.getWidth(), boxes));
        overlayView.setBoxes(convertedBoxes, true);
    }

    /**
     * 変更フォーカスindex
     *
     * @param newFocusIndex
     * @return true为成功　false为失败
     */
    public boolean changeFocusTo(int newFocusIndex) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(newFocusIndex)}, this, quickRedirect, false, 4187);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Whether the index is accepted is decided by the overlay; the view scrolls to the box
        // only when it returns true.
        boolean result = overlayView.setFocusIndex(newFocusIndex);
        if (result) {
            ALog.d("MultiCropImageView", "changeFocusCropWindow success, target focusIndex = " + newFocusIndex);
            scrollToFocusBox(newFocusIndex);
        } else {
            ALog.d("MultiCropImageView", "changeFocusCropWindow fail, target focusIndex = " + newFocusIndex);
        }
        return result;
    }

    private void handleCropChange(boolean isTouching, boolean isMoving) {
    }

    public BoxEntity getConvertedBoxEntity(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, quickRedirect, false, 4180);
        if (result.isSupported) {
            return (BoxEntity) result.result;
        }
        // Only indices from 0 to size minus 1 return a box; anything else, including before any
        // boxes are set, returns null.
        if (index >= 0 && index < convertedBoxes.size()) {
            ALog.d("MultiCropImageView", "getConvertedBoxEntity : bitmap.width=" + bitmap.getWidth() +", bitmap.height=" + bitmap.getHeight() + ", boxFactor=" + boxFactor);
            return convertedBoxes.get(index);
        }
        return null;
    }

    /**
     * 布局高さのカスタムパラメータ
     *
     * @param customHeight
     * @param customTop
     * @param customBottom
     */
    public void setCustomLayout(int customHeight, int customTop, int customBottom) {
        // The value -1 for height or top means the defaults (view height, status bar plus 44dp)
        // are used; new values take effect on the next fitBitmapToLayout, while bottomMargin is
        // also read by getScrollFocusPosition.
        this.customHeight = customHeight;
        this.customTop = customTop;
        this.bottomMargin = customBottom;
    }

    public MultiCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * 把点的座标乗数以boxFactor转换し、逆转换もできます。
     *
     * @param box
     * @param boxFactor 乗数
     * @param isToEnlarge true是乗数boxFactor false是除boxFactor
     */
    private BoxEntity convertBox(BoxEntity box, float boxFactor, boolean isToEnlarge) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{box, new Float(boxFactor), new Byte(isToEnlarge ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 4195);
        if (result.isSupported) {
            return (BoxEntity) result.result;
        }
        ArrayList<PointEntity> pointList = new ArrayList<>();
        for (PointEntity entity : box.getPoints()) {
            // With boxFactor 2.0, enlarging maps (100,150) to (200,300) and shrinking maps
            // (200,300) back to (100,150).
            double pointX = isToEnlarge ? entity.getX() * boxFactor : entity.getX() / boxFactor;
            double pointY = isToEnlarge ? entity.getY() * boxFactor : entity.getY() / boxFactor;
            /* 座标范囲外矫正 */
            if (pointX < 0) {
                pointX = 0;
            }
            if (pointY < 0) {
                pointY = 0;
            }
            pointList.add(new PointEntity(pointX, pointY));
        }
        return new BoxEntity(pointList);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        if (PatchProxy.proxy(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, quickRedirect, false, 4191).isSupported) {
            return;
        }
        // Inflating with attachToRoot true adds the layout as this scroll view's child, so the
        // three views are found under it.
        View v =
                LayoutInflater.from(context).inflate(R.layout.multi_crop_view, this, true);

        cropLayout = v.findViewById(R.id.multiCropLayout);
        cropImageView = v.findViewById(R.id.multiCropImageView);
        overlayView = v.findViewById(R.id.multiCropOverlayView);

        // FIT_XY stretches the bitmap to the crop layout's size, which fitBitmapToLayout sets to
        // the bitmap's aspect ratio, so box coordinates line up with the image.
        cropImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        overlayView.setCropWindowChangeListener(new MultiCropOverlayView.OnCropWindowChangeListener() {
            @Override
            public void onCropWindowChanged(BoxEntity cropWindowRect, int startX, boolean startY, int endX) {
                if (PatchProxy.proxy(new Object[]{cropWindowRect, new Integer(startX), new Byte(startY ? (byte) 1 : (byte) 0), new Integer(endX)}, this, quickRedirect, false, 4176).isSupported) {
                    return;
                }
                handleCropChange(startY, true);
                // The boolean named startY acts as a moving flag: false reports a release to
                // releasedListener, true reports a move to movedListener, each with the crop rect
                // from getCropRect.
                if(releasedListener != null && !startY){
                    releasedListener.onCropOverlayReleased(getCropRect());
                }
                if(movedListener != null && startY){
                    movedListener.onCropOverlayMoved(getCropRect());
                }
            }
        });
        overlayView.setFocusCropWindowPointChangeListener(new MultiCropOverlayView.OnFocusPointChangeListener() {
            @Override
            public void onCropWindowPointChanged(BoxEntity cropRectF, int index, boolean type, int startX, int endX) {
                if (PatchProxy.proxy(new Object[]{cropRectF, new Integer(index), new Byte(type ? (byte) 1 : (byte) 0), new Integer(startX), new Integer(endX)}, this, quickRedirect, false, 4177).isSupported) {
                    return;
                }
                // The overlay's box is in layout coordinates; it replaces the converted copy, and
                // its enlarged copy in bitmap coordinates replaces the original, so both lists
                // stay in step at the same index.
                if (convertedBoxes.size() > 0 && index < convertedBoxes.size()) {
                    convertedBoxes.set(index, cropRectF);

                    BoxEntity originBox = convertBox(cropRectF, boxFactor, true); //boxFactorに座标上倍
                    boxes.set(index, originBox);
                    if (focusPointChangeListener != null) {
                        // The listener receives bitmap coordinates, not the layout coordinates the
                        // overlay reported.
                        focusPointChangeListener.onCropWindowPointChanged(originBox, index, type, startX, endX);
                    }
                }
            }
        });
        CropImageOptions mOptions = new CropImageOptions();

        overlayView.setInitialAttributeValues(mOptions);

        // Runs when the crop layout may not be measured yet; onSizeChanged and onLayout call it
        // again once sizes are known.
        resetCropOverlay();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, quickRedirect, false, 4199).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes the crop layout's bounds, so the window bounds and converted
        // boxes are rebuilt.
        resetCropOverlay();
    }

    /**
     * 原始座标に基于き、点列を表面座标に置き换わります
     *
     * @param srcWidth        原始座标系幅
     * @param srcHeight       原始座标系数高
     * @param targetWidth     目標座標系数幅
     * @param boxes           原始点列
     * @return
     */
    private List<BoxEntity> convertBoxes(int srcWidth, int srcHeight,
                                         int targetWidth, List<BoxEntity> boxes) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(srcWidth), new Integer(srcHeight), new Integer(targetWidth), boxes}, this, quickRedirect, false, 4181);
        if (patchResult.isSupported) {
            return (List<BoxEntity>) patchResult.result;
        }
        /* 检査パラメータの合理性 */
        if (srcWidth <= 0 || srcHeight <= 0 || boxes.size() == 0) {
            String msg = "MultiCropOverlayView convertPoints fail, " + "srcWidth = " + srcWidth +
                    ", srcHeight = " + srcHeight;

            ALog.e("MultiCropImageView", msg);

            EnsureManager.ensureNotReachHere(msg);
            return boxes;
        }

        /* 倍数を経算 */
        boxFactor = (srcWidth * 1.0f) / (targetWidth * 1.0f);
        List<BoxEntity> result = new ArrayList<>();

        for (BoxEntity box : boxes) {
            result.add(convertBox(box, boxFactor, false));
        }
        return result;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, quickRedirect, false, 4193).isSupported) {
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass rebuilds the overlay bounds and boxes, which picks up the crop layout
        // size requested by fitBitmapToLayout.
        resetCropOverlay();
    }

    /**
     * Sizes the crop layout so that the bitmap fits the view height or width.
     */
    public void fitBitmapToLayout() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 4182).isSupported) {
            return;
        }
        if (bitmap == null) return;
        int originW = bitmap.getWidth();
        int originH = bitmap.getHeight();
        int useHeight = customHeight == -1 ? getHeight() : customHeight;
        int useTop = customTop == -1 ? (StatusBarUtil.getStatusBarHeight(getContext()) + ResourcesKt.dpToPx(Integer.valueOf(44))) : customTop;

        int newCropWidth;
        int newCropHeight;
        int leftMargin;
        int topMargin;

        // Compares width-to-height ratios: a 1000x2000 bitmap (0.5) in a 1080x1920 view (0.5625)
        // is fitted to the height as 960x1920 with left margin 60.
        if ((originW * 1.0f / originH) <= (getWidth() * 1.0f / useHeight)) {
            // fit to height, center horizontally
            bitmapOrientation = true;
            newCropWidth = (int) (originW * 1.0f / originH * (useHeight * 1.0f));
            leftMargin = (getWidth() - newCropWidth) / 2;
            topMargin = 0;
            newCropHeight = useHeight;
        } else {
            // fit to width
            bitmapOrientation = false;
            newCropWidth = getWidth();
            // A 2000x1000 bitmap (ratio 2.0) in a view 1080 wide becomes 1080x540, placed at
            // useTop below the top.
            newCropHeight = (int) (newCropWidth * 1.0f / (originW * 1.0f / originH));
            leftMargin = 0;
            topMargin = useTop;
        }
        // The cast requires cropLayout's parent to give it MarginLayoutParams; any other type
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cropLayout.getLayoutParams();
        layoutParams.height = newCropHeight;
        layoutParams.width = newCropWidth;
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;

        // Only the left margin is cached here; the top margin is computed again by
        // getTopMarginOfOrientation in the same way as useTop.
        leftMarginOfOrientation = leftMargin;
        cropLayout.requestLayout();
    }

    private boolean cropValuesChanged = true;

    public void setBitmapAndBoxes(Bitmap bitmap, List<BoxEntity> images) {
        if (PatchProxy.proxy(new Object[]{bitmap, images}, this, quickRedirect, false, 4185).isSupported) {
            return;
        }
        // The bitmap is set before the boxes because setMultiCropImageData needs the bitmap size;
        // a null bitmap or empty list is only logged.
        if (bitmap != null && images.size() != 0) {
            setImageBitmap(bitmap);
            setMultiCropImageData(images);
            return;
        }
        ALog.d("MultiCropImageView", "setMultiCropImageData2 : bm=" + bitmap + ", boxList.size()=" + images.size());
    }
}
