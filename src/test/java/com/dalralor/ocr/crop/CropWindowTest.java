package com.dalralor.ocr.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The crop window's rules: which handle a touch grabs, and how a drag stays within the bounds, the minimum size and
 * the aspect ratio.
 */
@RunWith(RobolectricTestRunner.class)
public class CropWindowTest {
    /**
     * A 1000x1000 bounds with a 100x100 minimum, so clamping to either is easy to read off.
     */
    private static final RectF BOUNDS = new RectF(0, 0, 1000, 1000);

    private static CropWindowHandler window(float left, float top, float right, float bottom) {
        CropImageOptions options = new CropImageOptions();
        options.minCropWindowWidth = 100;
        options.minCropWindowHeight = 100;
        CropWindowHandler window = new CropWindowHandler();
        window.setInitialAttributeValues(options);
        window.setRect(new RectF(left, top, right, bottom));
        return window;
    }

    private static RectF drag(CropWindowHandler window, float fromX, float fromY, float toX, float toY, boolean fixed) {
        // A touch within 20 of a corner or edge grabs it, and a touch inside grabs the centre.
        // Past that, no handler is returned.
        CropWindowMoveHandler handler = window.getMoveHandler(fromX, fromY, 20, CropImageView.CropShape.RECTANGLE);
        RectF rect = window.getRect();
        // move() edits rect in place. The 2f aspect ratio only counts when fixed is true.
        handler.move(rect, toX, toY, BOUNDS, 1000, 1000, 0, fixed, 2f);
        // The moved rect is written back so the next drag starts from it.
        window.setRect(rect);
        return window.getRect();
    }

    @Test
    public void touchGrabsCornerEdgeOrInsideAndDragsStayInBoundsAndMinimum() {
        CropWindowHandler window = window(200, 200, 600, 600);
        assertEquals(CropWindowMoveHandler.Type.TOP_LEFT,
                window.getMoveHandler(205, 195, 20, CropImageView.CropShape.RECTANGLE).getType());
        assertEquals(CropWindowMoveHandler.Type.RIGHT,
                window.getMoveHandler(610, 400, 20, CropImageView.CropShape.RECTANGLE).getType());
        assertEquals(CropWindowMoveHandler.Type.CENTER,
                window.getMoveHandler(400, 400, 20, CropImageView.CropShape.RECTANGLE).getType());
        assertNull(window.getMoveHandler(800, 800, 20, CropImageView.CropShape.RECTANGLE));

        // Dragging the top-left corner to (-50, -80) stops at the bounds' corner (0, 0).
        assertEquals(new RectF(0, 0, 600, 600), drag(window, 200, 200, -50, -80, false));
        // Dragging the right edge to x 30 stops at left 0 + minimum width 100.
        assertEquals(new RectF(0, 0, 100, 600), drag(window, 600, 300, 30, 300, false));
        // A grab inside moves the whole 100x600 window. Down by 600 it would end at 1200, so it is
        // pushed back to 400..1000.
        assertEquals(new RectF(0, 400, 100, 1000), drag(window, 50, 300, 50, 900, false));
    }

    @Test
    public void fixedAspectRatioKeepsTheWindowsProportionAndPointsGiveTheImageRect() {
        CropWindowHandler window = window(100, 100, 300, 200);

        // The window starts at 200x100, already ratio 2. Dragging the right edge 200 further gives
        // 400 wide, and the height follows to 200.
        RectF rect = drag(window, 300, 150, 500, 150, true);

        assertEquals(400f, rect.width(), 0.01f);
        assertEquals(200f, rect.height(), 0.01f);
        // x,y pairs of four corners. Their bounding box is x 100..950, y 60..720, and 120.4 is not
        // the minimum.
        float[] quad = {120.4f, 80f, 900f, 60f, 950f, 700f, 100f, 720f};
        // The right side is capped at the image width 800: 950 becomes 800.
        assertEquals(new Rect(100, 60, 800, 720), CropUtils.getRectFromPoints(quad, 800, 1000, false, 1, 1));
        // With a fixed 2:1 ratio, the 700-wide box keeps height 350, centred on y 390 (the middle
        // of 60..720): 390 ± 175 gives 215..565.
        assertEquals(new Rect(100, 215, 800, 565), CropUtils.getRectFromPoints(quad, 800, 1000, true, 2, 1));
    }
}
