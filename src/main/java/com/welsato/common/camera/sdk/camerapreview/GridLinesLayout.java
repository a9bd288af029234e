package com.welsato.common.camera.sdk.camerapreview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.welsato.common.camera.sdk.option.Grid;

/**
 * Composition lines over the preview: thirds, quarters or the golden section, or none.
 */
public class GridLinesLayout extends View {
    /**
     * White at alpha 160 of 255, so the preview stays visible through the lines.
     */
    public static final int DEFAULT_COLOR = Color.argb(160, 255, 255, 255);
    private static final float PHI = 0.618f;
    private final Paint paint = new Paint();
    private Grid gridMode = Grid.OFF;

    public GridLinesLayout(Context context) {
        super(context);
        paint.setColor(DEFAULT_COLOR);
        // The stroke is one dp wide, e.g. 3 px on a screen of density 3.
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public Grid getGridMode() {
        return gridMode;
    }

    public void setGridMode(Grid gridMode) {
        this.gridMode = gridMode;
        // Redraws at once, so the next onDraw uses the new mode.
        invalidate();
    }

    public int getGridColor() {
        return paint.getColor();
    }

    public void setGridColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Where the lines fall, as shares of the width and height. */
    private float[] positions() {
        switch (gridMode) {
            case DRAW_3X3:
                return new float[] {1 / 3f, 2 / 3f};
            case DRAW_4X4:
                return new float[] {0.25f, 0.5f, 0.75f};
            case DRAW_PHI:
                // The lines fall at 0.382 and 0.618 of each side, one golden section from each
                // edge.
                return new float[] {1 - PHI, PHI};
            default:
                return new float[0];
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // OFF yields no shares and draws nothing. Each share draws one vertical and one horizontal
        // line, e.g. DRAW_3X3 on a 1080 px width puts vertical lines at 360 and 720.
        for (float share : positions()) {
            canvas.drawLine(share * getWidth(), 0, share * getWidth(), getHeight(), paint);
            canvas.drawLine(0, share * getHeight(), getWidth(), share * getHeight(), paint);
        }
    }
}
