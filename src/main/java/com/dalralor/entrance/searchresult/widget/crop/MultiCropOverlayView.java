/*
 * Draws several crop boxes over an image and lets the user drag the focused one. setBoxes copies
 * the boxes into a working list, and the box at focusIndex is loaded into a CropWindowHandler that
 * holds the editable rectangle. Each onDraw rebuilds paths from the working list: it fills
 * unfocused boxes and puts a number badge on each, tints the whole view except the focused box,
 * and draws L-shaped corner handles on the crop window. A touch down on the focused window, or on
 * another box that then takes focus, starts a CropWindowMoveHandler; moves reshape the window
 * within bounds derived from cropPoints, and up or cancel ends the edit. Every edit step writes
 * the window rectangle back into the focused box and reports it to two optional listeners with
 * change type 1, 2 or 3, and most methods first ask PatchProxy and return early, or return its
 * result, when it reports isSupported.
 */
package com.dalralor.entrance.searchresult.widget.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.dalralor.entrance.searchresult.entities.BoxEntity;
import com.dalralor.foundation.utils.ResourcesKt;
import com.dalralor.ocr.crop.CropImageOptions;
import com.dalralor.ocr.crop.CropImageView;
import com.dalralor.ocr.crop.CropUtils;
import com.dalralor.ocr.crop.CropWindowHandler;
import com.dalralor.ocr.crop.CropWindowMoveHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiCropOverlayView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * innerPaint and cornerPaint stay null until setInitialAttributeValues runs, and the fill and
     * handle drawing helpers check for null, so those parts are skipped before that call.
     */
    private Paint innerPaint;
    private Paint cornerPaint;
    private Paint guidelinesPaint;
    private Paint backgroundPaint;
    /**
     * circlePaint and textPaint are only configured in setInitialAttributeValues and are used by
     * drawNumberBadge for the badge disc and its label.
     */
    private Paint circlePaint = new Paint();
    private Paint textPaint = new Paint();

    private int aspectRatioX;
    private int aspectRatioY;
    /**
     * Read from the options; the offset is applied to the handle inset only when cropShape is
     * RECTANGLE, while the length is how far each handle line runs along an edge.
     */
    private float borderCornerOffset;
    private float borderCornerLength;
    private float paddingRatio;
    /**
     * Tolerance passed to every hit test and to getMoveHandler, so a touch slightly outside a box
     * still counts.
     */
    private float touchRadius;

    /**
     * Passed to the move handler while dragging, but replaced by 0 whenever computeClampedBounds
     * reports a rotated quad.
     */
    private float snapRadius;
    private float aspectRatio = (float) aspectRatioX / aspectRatioY;
    private boolean fixAspectRatio;
    private boolean scaleEnabled;
    /**
     * Only set by initCropPoints and passed to move as the view size, so they stay 0 until that
     * method is called.
     */
    private int viewWidth;
    private int viewHeight;
    private Path scratchPath = new Path();


    /**
     * Holds the rectangle of the focused box while it is edited; the corner handles are drawn from
     * it and it is what gets written back into boxes.
     */
    private final CropWindowHandler cropWindow = new CropWindowHandler();
    private final RectF boundsRect = new RectF();
    /**
     * Rebuilt on every draw as the whole view minus cropWindowPath, so the tint never covers the
     * focused box.
     */
    private final Path backgroundPath = new Path();
    private final Path cropWindowPath = new Path();
    /**
     * One path per box, including the focused one; drawing and hit testing skip index focusIndex,
     * so path i matches box i only while toPath yields a path for every box.
     */
    private final List<Path> nonFocusPaths = new ArrayList<>();
    private final Paint nonFocusPaint = new Paint();
    /**
     * Four corners as x,y pairs in order: indices 0..7 hold (x0,y0),(x1,y1),(x2,y2),(x3,y3).
     */
    private final float[] cropPoints = new float[8];
    /**
     * Output of computeClampedBounds, passed to the move handler as the area the window may
     * occupy.
     */
    private final RectF cropBounds = new RectF();
    private final Rect scratchRect = new Rect();
    /**
     * Compared with RECTANGLE to decide whether the focused fill is drawn and the corner offset
     * applied, and passed to getMoveHandler.
     */
    private CropImageView.CropShape cropShape;

    private int editState = 0;

    /**
     * Non-null only between a startCropEdit that found a handler and the next endCropEdit;
     * dragging and getCropEditType depend on it.
     */
    private CropWindowMoveHandler moveHandler;
    private OnCropWindowChangeListener cropWindowChangeListener;
    private OnFocusPointChangeListener focusChangeListener;
    private ScaleGestureDetector scaleGestureDetector;

    /**
     * inputBoxes keeps the last list given to setBoxes, while boxes is the working copy whose
     * focused entry is overwritten on every edit; syncBoxes resets boxes from inputBoxes, dropping
     * those edits.
     */
    private final List<BoxEntity> inputBoxes = new ArrayList<>();
    private final List<BoxEntity> boxes = new ArrayList<>();
    private final Set<Integer> selectedIndices = new HashSet<>();
    /**
     * -1 means no focus until setBoxes with reset or a successful setFocusIndex; isFocusIndexValid
     * guards every use.
     */
    private int focusIndex = -1;

    /**
     * Scratch rect reused for each badge, filled with the bounds of the path being labelled.
     */
    private RectF textRect = new RectF();


    public int getFocusIndex() {
        return  focusIndex;
    }

    /**
     * 设置裁剪框集合，若 reset 为 true，重置聚焦框为第一个。
     */
    public void setBoxes(List<BoxEntity> boxes, boolean reset) {
        if (PatchProxy.proxy(new Object[]{boxes, Byte.valueOf(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4161).isSupported) {
            return;
        }
        // Without reset the old focusIndex is kept; if the new list is shorter, for example focus
        // 3 with 2 boxes, isFocusIndexValid fails and the crop window is not reloaded.
        if (reset) {
            focusIndex = 0;
        }
        inputBoxes.clear();
        // The view keeps its own list, so adding or removing entries in the caller's list later
        // has no effect until setBoxes is called again.
        inputBoxes.addAll(boxes);
        syncBoxes();
    }

    public void setCropWindowBounds(float left, float top, float right, float bottom) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(left), Float.valueOf(top), Float.valueOf(right), Float.valueOf(bottom)}, this, changeQuickRedirect, false, 4138).isSupported) {
            return;
        }
        cropWindow.setLimits(left, top, right, bottom);
    }

    /**
     * 切换聚焦框索引，返回是否真正发生了切换。
     */
    public boolean setFocusIndex(int index) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, this, changeQuickRedirect, false, 4141);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Returns false without any redraw when the index is unchanged or outside 0..size-1.
        if (this.focusIndex == index) {
            return false;
        }
        if (index < 0 || index >= this.boxes.size()) {
            return false;
        }
        this.focusIndex = index;
        // Loads the new box into the crop window before the redraw, so the handles and the next
        // drag act on the newly focused box.
        syncCropWindowWithFocus();
        invalidate();
        return true;
    }

    private void endCropEdit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4148).isSupported) {
            return;
        }
        // Only a started edit ends with a type 3 callback; an up event after a down that found no
        // handler sends nothing.
        if (moveHandler != null) {
            notifyCropWindowChanged(false, 3);
            moveHandler = null;
            invalidate();
        }
    }

    private boolean isValidQuad() {
        float[] points = this.cropPoints;
        // False when the first and fourth points share an x or a y, i.e. that edge is
        // axis-aligned; after initCropPoints both x values are 0, so it returns false.
        return (points[0] == points[6] || points[1] == points[7]) ? false : true;
    }

    private void getPath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4150).isSupported) {
            return;
        }
        // The focused path must be built first because getBackgroundPath subtracts cropWindowPath
        // from the view rectangle.
        getFocusBorderPath();
        getNoFocusBorderPath();
        getBackgroundPath();
    }

    /**
     * 返回当前聚焦框的矩形（剪裁框对象）。
     */
    public RectF getCropWindowRect() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4144);
        return proxyResult.isSupported ? (RectF) proxyResult.result : cropWindow.getRect();
    }

    private void syncCropWindowWithFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4153).isSupported || !isFocusIndexValid()) {
            return;
        }
        // Copies the focused box's rectangle into the window's rect and stores it back with
        // setCropWindowRect, which does not redraw by itself.
        BoxEntity box = boxes.get(this.focusIndex);
        RectF focusRectF = CropBoxUtils.toRectF(box);
        RectF rectF = getCropWindowRect();
        rectF.set(focusRectF);
        setCropWindowRect(rectF);
    }

    private boolean isFocusIndexValid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4133);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        int size = this.boxes.size();
        int i = this.focusIndex;
        // With an empty list size - 1 is -1, so every index is rejected.
        return i >= 0 && i <= size - 1;
    }


    private void getBackgroundPath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4158).isSupported) {
            return;
        }
        // When the focus is invalid getFocusBorderPath leaves cropWindowPath untouched, so the
        // cut-out stays where the previous focused box was.
        this.backgroundPath.reset();
        this.backgroundPath.addRect(0.0f, 0.0f, getWidth(), getHeight(), Path.Direction.CW);
        this.backgroundPath.op(this.cropWindowPath, Path.Op.DIFFERENCE);
    }

    private void getFocusBorderPath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4165).isSupported || !isFocusIndexValid()) {
            return;
        }
        BoxEntity focusBox = boxes.get(this.focusIndex);
        CropBoxUtils.fillPath(focusBox, this.cropWindowPath);
    }

    private void getNoFocusBorderPath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4162).isSupported) {
            return;
        }
        // Rebuilt from boxes on each draw so edited boxes move with the drag; boxes whose toPath
        // returns null get no path.
        this.nonFocusPaths.clear();
        for (BoxEntity box : this.boxes) {
            Path path = CropBoxUtils.toPath(box);
            if (path != null) {
                this.nonFocusPaths.add(path);
                CropImageView.CropShape shape = CropImageView.CropShape.RECTANGLE;
            }
        }
    }

    private void syncBoxes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4140).isSupported) {
            return;
        }
        // Rebuilds the working list from inputBoxes, so edits not yet sent back through setBoxes
        // are lost.
        this.boxes.clear();
        this.boxes.addAll(this.inputBoxes);
        syncCropWindowWithFocus();
        invalidate();
    }

    /**
     * 根据当前编辑动作返回编辑类型：缩放或平移等。
     */
    public int getCropEditType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4137);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        CropWindowMoveHandler cropWindowMoveHandler = this.moveHandler;
        if (cropWindowMoveHandler == null) {
            // With no active handler, and for any handler type other than an edge or corner, the
            // edit type is 1; edges and corners give 16.
            return 1;
        }
        CropWindowMoveHandler.Type type = cropWindowMoveHandler.getType();
        switch (type) {
            case TOP_LEFT:
            case TOP_RIGHT:
            case BOTTOM_LEFT:
            case BOTTOM_RIGHT:
            case LEFT:
            case TOP:
            case RIGHT:
            case BOTTOM:
                return 16;
            default:
                return 1;
        }
    }

    /**
     * Reset the crop bounds points to the corners of the view.
     */
    public void initCropPoints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4149).isSupported) {
            return;
        }
        // Corners go clockwise from the top-left: for a 1080x720 view the points are
        // (0,0),(1080,0),(1080,720),(0,720), and the view size is captured for later moves.
        this.cropPoints[0] = 0.0f;
        this.cropPoints[1] = 0.0f;
        this.cropPoints[2] = getWidth();
        this.cropPoints[3] = 0.0f;
        this.cropPoints[4] = getWidth();
        this.cropPoints[5] = getHeight();
        this.cropPoints[6] = 0.0f;
        this.cropPoints[7] = getHeight();
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
    }

    /**
     * Set listener to take retangle-crop-window changed event. (can be null)
     *
     * @param listener a callback object that will be called
     */
    public void setCropWindowChangeListener(OnCropWindowChangeListener listener) {
        this.cropWindowChangeListener = listener;
    }

    /**
     * Set listener to take crop-window point changed event. (can be null)
     *
     * @param listener a callback object that will be called
     */
    public void setFocusCropWindowPointChangeListener(OnFocusPointChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /**
     * Set the snap threshold radius, used to give a snapping trigger for the dynamic crop points.
     *
     * @param radius a positive value for the snap radius
     */
    public void setSnapRadius(float radius) {
        this.snapRadius = radius;
    }

    public MultiCropOverlayView(Context context) {
        this(context, null);
    }

    /**
     * Attributes are not read here; the paints and radii come only from setInitialAttributeValues.
     */
    public MultiCropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawOverlay(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 4160).isSupported) {
            return;
        }
        // The background is drawn last and only the focused window is cut out of it, so it also
        // covers the unfocused fills.
        drawNonFocusPaths(canvas);
        drawCropWindowFill(canvas);
        drawBackground(canvas);
    }

    /**
     * Draw the background outside the focused crop window.
     *
     * @param canvas the canvas to draw on
     */
    private void drawBackground(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 4159).isSupported) {
            return;
        }
        canvas.drawPath(this.backgroundPath, this.backgroundPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 4164).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // Paths are rebuilt every frame because edits replace entries in boxes rather than
        // updating paths.
        getPath();
        drawOverlay(canvas);
        drawCornerHandles(canvas);
    }

    public void setCropWindowRect(RectF rect) {
        if (PatchProxy.proxy(new Object[]{rect}, this, changeQuickRedirect, false, 4155).isSupported) {
            return;
        }
        // Does not invalidate; callers redraw when needed.
        cropWindow.setRect(rect);
    }

    private static Paint createFillPaint(int color) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, null, changeQuickRedirect, true, 4143);
        if (proxyResult.isSupported) {
            return (Paint) proxyResult.result;
        }
        // Unlike createStrokePaint, this paint is not anti-aliased and keeps the default fill
        // style.
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 4131);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (isEnabled()) {
            if (this.scaleEnabled) {
                this.scaleGestureDetector.onTouchEvent(motionEvent);
            }
            // Pointer-down/up actions carry an index and fall through to false.
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        dragCropEdit(motionEvent.getX(), motionEvent.getY());
                        // Stops the parent from intercepting the rest of a drag; the flag is
                        // cleared again on up or cancel.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    if (action != MotionEvent.ACTION_CANCEL) {
                        return false;
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                endCropEdit();
                return true;
            }
            // Returning false on the down event means the view receives no further events of that
            // gesture.
            if (!hitTestBoxes(motionEvent.getX(), motionEvent.getY())) {
                return false;
            }
            // hitTestBoxes may already have moved the focus, so the edit starts on the newly
            // focused rectangle.
            startCropEdit(motionEvent.getX(), motionEvent.getY());
            return true;
        }
        return false;
    }

    /**
     * Draw non-focus crop windows as filled polygons, with index numbers at their centers.
     *
     * @param canvas the canvas to draw on
     */
    private void drawNonFocusPaths(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 4166).isSupported) {
            return;
        }
        if (this.nonFocusPaint != null) {
            for (int i = 0; i < this.nonFocusPaths.size(); i++) {
                // Labels are 1-based: the box at index 0 shows "1", and the focused box gets no
                // fill and no badge.
                if (i != this.focusIndex) {
                    Path path = this.nonFocusPaths.get(i);
                    canvas.drawPath(path, this.nonFocusPaint);
                    CropBoxUtils.computePathBounds(path, this.textRect);
                    drawNumberBadge(canvas, this.textRect, String.valueOf(i + 1));
                }
            }
        }
    }

    /**
     * Draw the focused crop window path with the inner paint, only for the rectangle shape.
     *
     * @param canvas the canvas to draw on
     */
    private void drawCropWindowFill(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 4154).isSupported) {
            return;
        }
        if (this.innerPaint != null) {
            CropImageView.CropShape cropShape = this.cropShape;
            CropImageView.CropShape cropShape2 = CropImageView.CropShape.RECTANGLE;
            // The focused fill is drawn only for the rectangle shape; other shapes show just the
            // tint around the cut-out.
            if (cropShape == cropShape2) {
                canvas.drawPath(this.cropWindowPath, this.innerPaint);
            }
        }

    }

    private void drawCornerHandles(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 4145).isSupported) {
            return;
        }
        if (this.cornerPaint != null) {
            Paint paint = this.innerPaint;
            // A missing inner paint counts as width 0, which makes outwardShift equal to half the
            // corner stroke.
            float innerStrokeWidth = paint != null ? paint.getStrokeWidth() : 0.0f;
            float cornerStrokeWidth = this.cornerPaint.getStrokeWidth();
            // Worked example: corner thickness 6, inner width 0, offset 4. Then halfCornerStroke is
            // 3 and the rect is inset by 7. outwardShift = 3 moves each line 3 outward, so a
            // vertical line sits at left+4 and its 6-wide stroke covers left+1..left+7.
            // lineExtension = 6 extends each line back to top+1, so the two strokes meet in a
            // solid L.
            float halfCornerStroke = cornerStrokeWidth / 2.0f;
            float cornerOffset = 0.0f;
            if (this.cropShape == CropImageView.CropShape.RECTANGLE) {
                cornerOffset = this.borderCornerOffset;
            }
            float inset = halfCornerStroke + cornerOffset;
            RectF rectF = this.cropWindow.getRect();
            rectF.inset(inset, inset);
            float outwardShift = (cornerStrokeWidth - innerStrokeWidth) / 2.0f;
            float lineExtension = halfCornerStroke + outwardShift;
            canvas.drawLine(rectF.left - outwardShift, rectF.top - lineExtension, rectF.left - outwardShift, rectF.top + this.borderCornerLength, this.cornerPaint);
            canvas.drawLine(rectF.left - lineExtension, rectF.top - outwardShift, rectF.left + this.borderCornerLength, rectF.top - outwardShift, this.cornerPaint);
            canvas.drawLine(rectF.right + outwardShift, rectF.top - lineExtension, rectF.right + outwardShift, rectF.top + this.borderCornerLength, this.cornerPaint);
            canvas.drawLine(rectF.right + lineExtension, rectF.top - outwardShift, rectF.right - this.borderCornerLength, rectF.top - outwardShift, this.cornerPaint);
            canvas.drawLine(rectF.left - outwardShift, rectF.bottom + lineExtension, rectF.left - outwardShift, rectF.bottom - this.borderCornerLength, this.cornerPaint);
            canvas.drawLine(rectF.left - lineExtension, rectF.bottom + outwardShift, rectF.left + this.borderCornerLength, rectF.bottom + outwardShift, this.cornerPaint);
            canvas.drawLine(rectF.right + outwardShift, rectF.bottom + lineExtension, rectF.right + outwardShift, rectF.bottom - this.borderCornerLength, this.cornerPaint);
            canvas.drawLine(rectF.right + lineExtension, rectF.bottom + outwardShift, rectF.right - this.borderCornerLength, rectF.bottom + outwardShift, this.cornerPaint);
        }
    }

    public void setInitialAttributeValues(CropImageOptions cropImageOptions) {
        if (PatchProxy.proxy(new Object[]{cropImageOptions}, this, changeQuickRedirect, false, 4136).isSupported) {
            return;
        }
        // Must run before drawing or touching, since it creates the paints and sets the radii the
        // other methods read.
        this.cropWindow.setInitialAttributeValues(cropImageOptions);
        setSnapRadius(cropImageOptions.snapRadius);
        this.touchRadius = cropImageOptions.touchRadius;
        this.paddingRatio = cropImageOptions.initialCropWindowPaddingRatio;
        // A width of 0 sends createStrokePaint into its fill branch, so innerPaint fills and keeps
        // the default stroke width.
        this.innerPaint = createStrokePaint(0.0f, 0);
        this.nonFocusPaint.setColor(Color.parseColor("#66333333"));
        this.nonFocusPaint.setStyle(Paint.Style.FILL);
        this.borderCornerOffset = cropImageOptions.borderCornerOffset;
        this.borderCornerLength = cropImageOptions.borderCornerLength;
        this.cornerPaint = createStrokePaint(cropImageOptions.borderCornerThickness, cropImageOptions.borderCornerColor);
        this.guidelinesPaint = createStrokePaint(cropImageOptions.guidelinesThickness, cropImageOptions.guidelinesColor);
        this.backgroundPaint = createFillPaint(Color.parseColor("#66333333"));
        this.circlePaint.setColor(Color.parseColor("#66333333"));
        this.circlePaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.parseColor("#FFFFFFFF"));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(ResourcesKt.dpToPxFloat(14));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Compute the bounds the crop window may move within, from the current crop points.
     *
     * @param rectF the current crop window rect
     * @return whether the crop points form a rotated quad
     */
    private boolean computeClampedBounds(RectF rectF) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rectF}, this, changeQuickRedirect, false, 4132);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        float[] array = this.cropPoints;
        float aX = CropUtils.getRectLeft(array);
        float aY = CropUtils.getRectTop(array);
        float bX = CropUtils.getRectRight(array);
        float bY = CropUtils.getRectBottom(array);
        // For an axis-aligned set of points the bounds are simply their enclosing rectangle, and
        // returning false leaves snapping on.
        if (!isValidQuad()) {
            this.cropBounds.set(aX, aY, bX, bY);
            return false;
        }
        float cornerX = array[0];
        float cornerY = array[1];
        float oppositeX = array[4];
        float oppositeY = array[5];
        float neighbourX = array[6];
        float neighbourY = array[7];
        // Reorders the corners so the same formulas work whichever way the quad is rotated.
        // (cornerX,cornerY), (oppositeX,oppositeY) and (neighbourX,neighbourY) always stay a
        // corner, its opposite corner and a neighbour of the first.
        if (array[7] < array[1]) {
            if (array[1] < array[3]) {
                cornerX = array[6];
                cornerY = array[7];
                oppositeX = array[2];
                oppositeY = array[3];
                neighbourX = array[4];
                neighbourY = array[5];
            } else {
                cornerX = array[4];
                cornerY = array[5];
                oppositeX = array[0];
                oppositeY = array[1];
                neighbourX = array[2];
                neighbourY = array[3];
            }
        } else if (array[1] > array[3]) {
            cornerX = array[2];
            cornerY = array[3];
            oppositeX = array[6];
            oppositeY = array[7];
            neighbourX = array[0];
            neighbourY = array[1];
        }
        // edgeSlope is the slope of the edge from the corner to the neighbour, and normalSlope is
        // its perpendicular. edgeIntercept/normalIntercept are the intercepts of those two
        // directions through the corner, and oppositeEdgeIntercept/oppositeNormalIntercept
        // through the opposite corner.
        float edgeSlope = (neighbourY - cornerY) / (neighbourX - cornerX);
        float normalSlope = -1.0f / edgeSlope;
        float edgeIntercept = cornerY - (edgeSlope * cornerX);
        float normalIntercept = cornerY - (cornerX * normalSlope);
        float oppositeEdgeIntercept = oppositeY - (edgeSlope * oppositeX);
        float oppositeNormalIntercept = oppositeY - (oppositeX * normalSlope);
        // Slope of the crop rect's top-left-to-center diagonal, i.e. height/width. For a rect
        // (0,0,200,100) this is 0.5, diagonalIntercept is 0, and the opposite diagonal through
        // (right, top) has slope -0.5 and intercept antiDiagonalIntercept = 100.
        float diagonalSlope = (rectF.centerY() - rectF.top) / (rectF.centerX() - rectF.left);
        float antiDiagonalSlope = -diagonalSlope;
        float diagonalIntercept = rectF.top - (rectF.left * diagonalSlope);
        float antiDiagonalIntercept = rectF.top - (rectF.right * antiDiagonalSlope);
        // Each X is where two lines meet, from slopeA*x + interceptA = slopeB*x + interceptB. For
        // rect (0,0,200,100) the diagonal is y = 0.5x; against an edge line y = -x + 150 this
        // gives (0 - 150) / (-1 - 0.5) = 100.
        float diagonalEdgeX = (diagonalIntercept - edgeIntercept) / (edgeSlope - diagonalSlope);
        float diagonalNormalX = (diagonalIntercept - normalIntercept) / (normalSlope - diagonalSlope);
        float antiDiagonalOppositeNormalX = (antiDiagonalIntercept - oppositeNormalIntercept) / (normalSlope - antiDiagonalSlope);
        float antiDiagonalNormalX = (antiDiagonalIntercept - normalIntercept) / (normalSlope - antiDiagonalSlope);
        float antiDiagonalOppositeEdgeX = (antiDiagonalIntercept - oppositeEdgeIntercept) / (edgeSlope - antiDiagonalSlope);
        float diagonalOppositeEdgeX = (diagonalIntercept - oppositeEdgeIntercept) / (edgeSlope - diagonalSlope);
        // The left bound is the largest of aX and the meeting points that lie left of rect.right;
        // the right bound below is the smallest of bX and those right of rect.left.
        float max = Math.max(aX, diagonalEdgeX < rectF.right ? diagonalEdgeX : aX);
        float max2 = Math.max(max, diagonalNormalX < rectF.right ? diagonalNormalX : max);
        float max3 = Math.max(max2, antiDiagonalOppositeNormalX < rectF.right ? antiDiagonalOppositeNormalX : max2);
        float min = Math.min(bX, antiDiagonalNormalX > rectF.left ? antiDiagonalNormalX : bX);
        float min2 = Math.min(min, antiDiagonalOppositeEdgeX > rectF.left ? antiDiagonalOppositeEdgeX : min);
        float min3 = Math.min(min2, diagonalOppositeEdgeX > rectF.left ? diagonalOppositeEdgeX : min2);
        // Top and bottom are the quad's edge and normal lines evaluated at the new left and right
        // bounds, clamped to aY and bY.
        float max4 = Math.max(aY, Math.max((edgeSlope * max3) + edgeIntercept, (normalSlope * min3) + normalIntercept));
        float min4 = Math.min(bY, Math.min((normalSlope * max3) + oppositeNormalIntercept, (edgeSlope * min3) + oppositeEdgeIntercept));
        this.cropBounds.left = max3;
        this.cropBounds.top = max4;
        this.cropBounds.right = min3;
        this.cropBounds.bottom = min4;
        return true;
    }

    public void offsetCropWindow(float offsetX, float offsetY) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(offsetX), Float.valueOf(offsetY)}, this, changeQuickRedirect, false, 4139).isSupported) {
            return;
        }
        CropWindowHandler window = this.cropWindow;
        if (window != null) {
            window.setOffsetX(offsetX);
            this.cropWindow.setOffsetY(offsetY);
        }
        CropWindowMoveHandler cropWindowMoveHandler = this.moveHandler;
        // A drag in progress gets the same offsets; startCropEdit copies the window's offsets into
        // each new handler.
        if (cropWindowMoveHandler != null) {
            cropWindowMoveHandler.setOffsetX(offsetX);
            this.moveHandler.setOffsetY(offsetY);
        }
    }

    private static Paint createStrokePaint(float strokeWidth, int color) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Float.valueOf(strokeWidth), Integer.valueOf(color)}, null, changeQuickRedirect, true, 4146);
        if (proxyResult.isSupported) {
            return (Paint) proxyResult.result;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A positive width gives a stroked outline, and zero or negative gives a fill, both
        // anti-aliased.
        if (strokeWidth > 0.0f) {
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
        } else {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }
        return paint;
    }

    private void startCropEdit(float x, float y) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(x), Float.valueOf(y)}, this, changeQuickRedirect, false, 4163).isSupported) {
            return;
        }
        // When getMoveHandler returns null no edit starts and no callback is sent, though the down
        // event has already been consumed.
        this.moveHandler = this.cropWindow.getMoveHandler(x, y, this.touchRadius, this.cropShape);
        CropWindowMoveHandler cropWindowMoveHandler = this.moveHandler;
        if (cropWindowMoveHandler != null) {
            cropWindowMoveHandler.setOffsetX(this.cropWindow.getOffsetX());
            this.moveHandler.setOffsetY(this.cropWindow.getOffsetY());
            notifyCropWindowChanged(false, 1);
            invalidate();
        }
    }

    private void dragCropEdit(float x, float y) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(x), Float.valueOf(y)}, this, changeQuickRedirect, false, 4135).isSupported) {
            return;
        }
        if (this.moveHandler != null) {
            float snapRadius = this.snapRadius;
            RectF rectF = this.cropWindow.getRect();
            // A rotated quad disables snapping, so the window is held only by cropBounds.
            if (computeClampedBounds(rectF)) {
                snapRadius = 0.0f;
            }
            // move works on rectF, which is then stored back, so the window's rectangle only
            // changes through setRect.
            this.moveHandler.move(rectF, x, y, this.cropBounds, this.viewWidth, this.viewHeight, snapRadius, this.fixAspectRatio, this.aspectRatio);
            this.cropWindow.setRect(rectF);
            // Drag steps are the only notifications sent with fromUser true; start and end send
            // false.
            notifyCropWindowChanged(true, 2);
            invalidate();
        }
    }

    private void notifyFocusPointChanged(boolean fromUser, int changeType) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(fromUser ? (byte) 1 : (byte) 0), Integer.valueOf(changeType)}, this, changeQuickRedirect, false, 4147).isSupported) {
            return;
        }
        try {
            if (!isFocusIndexValid()) {
                return;
            }
            // notify focus 裁剪框顶点变化回调
            BoxEntity newJson = CropBoxUtils.toBoxEntity(this.cropWindow.getRect());
            // Writes the edited rectangle into the working list before calling the listener, so
            // the next draw already reflects it.
            this.boxes.set(this.focusIndex, newJson);
            if (this.focusChangeListener != null) {
                this.focusChangeListener.onCropWindowPointChanged(newJson, this.focusIndex, fromUser, changeType, getCropEditType());
            }
        } catch (Exception e2) {
            // Exceptions from the conversion or the listener are printed and swallowed so touch
            // handling continues.
            e2.printStackTrace();
        }

    }

    private void notifyCropWindowChanged(boolean fromUser, int changeType) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(fromUser ? (byte) 1 : (byte) 0), Integer.valueOf(changeType)}, this, changeQuickRedirect, false, 4156).isSupported) {
            return;
        }
        try {
            if (!isFocusIndexValid()) {
                return;
            }
            // notify focus 裁剪框顶点变化回调
            notifyFocusPointChanged(fromUser, changeType);
            // notify item 裁剪框变化回调
            BoxEntity newJson = CropBoxUtils.toBoxEntity(this.cropWindow.getRect());
            this.boxes.set(this.focusIndex, newJson);
            if (this.cropWindowChangeListener != null) {
                this.cropWindowChangeListener.onCropWindowChanged(newJson, this.focusIndex, fromUser, changeType);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private boolean hitTestBoxes(float x, float y) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Float.valueOf(x), Float.valueOf(y)}, this, changeQuickRedirect, false, 4152);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        float radius = this.touchRadius;
        // The focused window is tested first, so it wins over an overlapping box; other boxes are
        // tried in index order and the first hit takes the focus.
        if (CropBoxUtils.containsPoint(getCropWindowRect(), x, y, radius)) {
            return true;
        }
        for (int i = 0; i < this.nonFocusPaths.size(); i++) {
            if (i != this.focusIndex && CropBoxUtils.pathContainsPoint(this.nonFocusPaths.get(i), x, y, radius)) {
                setFocusIndex(i);
                return true;
            }
        }
        return false;
    }

    private void drawNumberBadge(Canvas canvas, RectF rectF, String label) {
        if (PatchProxy.proxy(new Object[]{canvas, rectF, label}, this, changeQuickRedirect, false, 4134).isSupported) {
            return;
        }
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        canvas.drawCircle(centerX, centerY, ResourcesKt.dpToPxFloat(14), this.circlePaint);
        Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
        // The baseline is shifted so the text box is centred: with ascent -30 and descent 8 the
        // shift is 38/2 - 8 = 11, putting the glyphs from centerY-19 to centerY+19.
        canvas.drawText(label, centerX, centerY + ((fontMetrics.descent - fontMetrics.ascent) / 2.0f - fontMetrics.descent), this.textPaint);
    }

    /**
     * Interface definition for a callback to be invoked when crop window position changed.
     */
    public interface OnCropWindowChangeListener {
        /**
         * changeType is 1 when an edit starts, 2 for each drag step and 3 when it ends; inProgress
         * is true only for drag steps.
         */
        void onCropWindowChanged(BoxEntity itemBox, int index, boolean inProgress, int changeType);
    }

    /**
     * Interface definition for a callback to be invoked when crop point position changed.
     */
    public interface OnFocusPointChangeListener {
        /**
         * pointType takes the same 1, 2, 3 values, and editType is 16 for an edge or corner drag
         * and 1 otherwise.
         */
        void onCropWindowPointChanged(BoxEntity focusBox, int index, boolean inProgress, int pointType, int editType);
    }
}
