/*
 * Draws a column of index labels and scrolls a linked list to the section of the touched label,
 * showing a bubble with that label while a finger is down. The first barLeft pixels hold the
 * bubble, and the labels sit centered in a barWidth column to the right of that area.
 * onSizeChanged fixes the per-row height, which both getIndexAt and onDraw use to map rows to y
 * positions. Touch handling updates selectedIndex and touching, and onDraw reads them to paint the
 * highlight circle and the bubble.
 */
package com.renrazo.uikit.indexbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renrazo.uikit.R;

import java.util.List;

/**
 * Vertical letter index drawn right of a bubble area; touching a letter scrolls the
 * LinearLayoutManager. Measure, draw and touch all call dataSource.getItems() unchecked, so
 * setDataSource must come before the first layout.
 */
public class IndexBar extends View {

    // 数据源
    private IndexDataSource dataSource;
    // 索引字母的画笔
    private Paint textPaint;
    // 索引指示器依附的 RecyclerView 的 LayoutManager
    private LinearLayoutManager layoutManager;
    // 触摸索引条时显示的气泡
    private Bitmap bubbleBitmap;
    // 绘制气泡中字母的画笔
    private Paint bubbleTextPaint;
    // 绘制索引条中的圆形背景的画笔
    private Paint circlePaint;
    // 画布的高度
    private int viewHeight;
    // 当前被选中的索引
    private int selectedIndex = -1;
    // 控件的宽度
    private int barWidth;
    // 字体的颜色
    private int textColor;
    // 文字的边界
    private Rect textBounds;
    // 绘制指示器时绘制一个圆形背景，这个变量保存了圆形背景的半径
    private float circleRadius;
    // 是否正在触摸
    private boolean touching;
    // 气泡中的文字的 x 坐标
    private int bubbleTextX;
    // 左侧的空间
    private int barLeft;
    // 标题的数量
    private int headerCount;
    // 每一个格子的高度
    private int itemHeight;

    /**
     * Only onSizeChanged calls this, so rows follow the size at the last resize. Integer division
     * drops the remainder: a height of 500 with 10 px top and bottom padding and 26 labels gives
     * 480 / 26 = 18 px rows, leaving 12 spare pixels. An empty list leaves itemHeight unchanged,
     * and it stays 0 until a nonempty list is seen.
     */
    private void updateItemHeight() {
        List<String> indexItems = dataSource.getItems();
        if (indexItems.isEmpty()) return;
        itemHeight = (viewHeight - getPaddingTop() - getPaddingBottom()) / dataSource.getItems().size();
    }

    public void setDataSource(IndexDataSource dataSource) {
        this.dataSource = dataSource;
        // requestLayout remeasures with the new labels. The row height itself changes only if the
        // resulting size differs, because only then does onSizeChanged run.
        requestLayout();
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    /**
     * 透过 y 坐标获取当前被选中的索引
     *
     * @param eventY 触摸的 y 坐标
     * @return 被选中的索引
     */
    private int getIndexAt(float eventY) {
        // Finds the row by truncating the offset from the top padding: with paddingTop 10 and 18
        // px rows, y = 50 gives 40 / 18 = 2. Positions above the first row or below the last clamp
        // to the edge label, so a drag past either end keeps that label selected.
        int index = (int) ((eventY - getPaddingTop()) / itemHeight);
        if (index < 0) index = 0;
        else if (index >= dataSource.getItems().size()) index = dataSource.getItems().size() - 1;
        return index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventY = event.getY(), eventX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event left of barLeft, in the bubble area, returns false so this view
                // does not claim the gesture. A down on the bar sets touching and falls through to
                // the move case, selecting and scrolling at once.
                if (eventX >= barLeft) touching = true;
                else return false;
            case MotionEvent.ACTION_MOVE:
                // Every move event selects and scrolls again, even when the row has not changed.
                selectedIndex = getIndexAt(eventY);
                scrollToSection(dataSource.getItems().get(selectedIndex));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // An index of -1 matches no row, so the next draw shows neither circle nor bubble.
                selectedIndex = -1;
                invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingTop = getPaddingTop();
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        Paint.FontMetrics bubbleTextFontMetrics = bubbleTextPaint.getFontMetrics();
        List<String> letters = dataSource.getItems();
        for (int i = 0; i < letters.size(); i++) {
            String text = letters.get(i);
            final boolean selected = i == selectedIndex;
            if (selected) { // 当触摸到这一项时，给它绘制背景
                // The circle is centered in the bar column at the row's middle: row 2 with 18 px
                // rows and 10 px top padding gives cy = 10 + 36 + 9 = 55.
                float cx = barLeft + barWidth / 2f,
                        cy = paddingTop + itemHeight * i + itemHeight / 2f;
                canvas.drawCircle(cx, cy, circleRadius, circlePaint); // 绘制背景
                if (touching) {
                    // The bubble is drawn at x 0, vertically centered on the selected row. Near
                    // the first or last row it can reach past the view's edge.
                    float targetY = cy - bubbleBitmap.getHeight() / 2f;
                    canvas.drawBitmap(bubbleBitmap, 0, targetY, circlePaint);
                    //气泡中字体的 y 坐标
                    float bubbleTextBaseline = (bubbleBitmap.getHeight() - bubbleTextFontMetrics.bottom - bubbleTextFontMetrics.top) / 2;
                    // The text is centered across the first bubbleTextX pixels of the bubble. The
                    // baseline, (height - bottom - top) / 2, centers the glyph box because top is
                    // negative: a height of 100 with top -30 and bottom 8 gives 61.
                    canvas.drawText(text,
                            (bubbleTextX - bubbleTextPaint.measureText(text)) / 2,
                            targetY + bubbleTextBaseline,
                            bubbleTextPaint);
                }
            }

            // Uses the same centering for each row: an 18 px row with top -10 and bottom 3 gives a
            // baseline of (18 - 3 + 10) / 2 = 12.5.
            float baseline = (itemHeight - fontMetrics.bottom - fontMetrics.top) / 2;
            float targetX = barLeft + barWidth / 2f - textPaint.measureText(text) / 2;
            float targetY = paddingTop + itemHeight * i + baseline;
            // The selected label is white so it reads over the green circle; the others use
            // textColor instead of the paint's initial black.
            textPaint.setColor(selected ? Color.WHITE : textColor);
            canvas.drawText(text, targetX, targetY, textPaint);
        }
    }

    /**
     * 显示当前字母所在位置的数据
     *
     * @param text 准备滚动到的由 index 索引的数据
     */
    private void scrollToSection(String text) {
        // Without a layout manager, a touch only highlights the label. A position of -1 means the
        // data source has no entry for the label, so nothing scrolls.
        if (layoutManager == null) return;
        int position = dataSource.getPosition(text);
        if (position == -1) return;
        // The data position is shifted by headerCount, and an offset of 0 aligns the item's top
        // with the list's top edge.
        layoutManager.scrollToPositionWithOffset(position + headerCount, 0);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public static float dpToPx(Context context, float dps) {
        // The added 0.5 makes callers' int casts round to the nearest value: 13 dp at density 1.5
        // is 19.5 + 0.5 = 20. A null context gives 0.
        return context != null ? dps * context.getResources().getDisplayMetrics().density + 0.5f : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0, height = 0;

        // The natural width uses the widest label bounds and the natural height is the tallest
        // label times the count; only the right padding is added. For example, a barLeft of 86
        // with a 30 px barWidth and labels narrower than that gives 86 + 30 + paddingRight.
        List<String> letters = dataSource.getItems();
        for (int i = 0; i < letters.size(); i++) {
            String text = letters.get(i);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            width = Math.max(textBounds.width(), width);
            height = Math.max(textBounds.height(), height);
        }
        height *= letters.size();
        width = barLeft + Math.max(barWidth, width) + getPaddingRight();

        switch (specModeWidth) {
            case MeasureSpec.EXACTLY:
                width = specSizeWidth;
                break;
            // AT_MOST clamps and then falls into the empty UNSPECIFIED case, which keeps the
            // computed size.
            case MeasureSpec.AT_MOST:
                width = Math.min(width, specSizeWidth);
            case MeasureSpec.UNSPECIFIED:
            default:
        }

        switch (specModeHeight) {
            case MeasureSpec.EXACTLY:
                height = specSizeHeight;
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(height, specSizeHeight);
            case MeasureSpec.UNSPECIFIED:
            default:
        }

        setMeasuredDimension(width, height);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        //默认字体大小
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        // Only indexBarTextSize is read from the attributes; without it, labels use 11 sp.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IndexBar, defStyleAttr, 0);
        for (int i = 0, n = a.getIndexCount(); i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.IndexBar_indexBarTextSize) {
                textSize = a.getDimensionPixelSize(attr, textSize);
            }
        }
        a.recycle();

        barWidth = (int) dpToPx(context, 15);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);
        textColor = Color.rgb(0x50, 0x50, 0x50);

        bubbleTextPaint = new Paint();
        bubbleTextPaint.setAntiAlias(true);
        bubbleTextPaint.setTextSize(dpToPx(context, 20));
        bubbleTextPaint.setColor(Color.WHITE);
        // bubbleTextX and barLeft both depend on the bubble's width, so the bitmap must be decoded
        // first. barLeft reserves the bubble's width plus a 13 dp gap.
        bubbleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.uikit_bg_bubble);
        bubbleTextX = bubbleBitmap.getWidth() - (int) dpToPx(getContext(), 6);
        barLeft = bubbleBitmap.getWidth() + (int) dpToPx(getContext(), 13);

        circleRadius = dpToPx(context, 8);
        // circlePaint fills the highlight circle and is also passed when drawing the bubble
        // bitmap.
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setTextSize(textSize);
        circlePaint.setColor(Color.rgb(0x42, 0xcd, 0x96));

        textBounds = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // itemHeight is set here, so touch and draw both depend on a size change having happened
        // while the list was nonempty.
        viewHeight = h;
        updateItemHeight();
    }
}
