/*
 * Converts between crop-box point lists, Android Paths and RectFs, encodes a Bitmap as a Base64
 * JPEG string, and tests whether a point falls in a padded rectangle or in a path's bounds.
 * BoxEntity is the shared form: toPath and fillPath trace its points as a closed polygon, toRectF
 * reduces them to their bounding rectangle, and toBoxEntity expands a rectangle back into four
 * corner points. All members are static and keep no state of their own apart from the
 * quickRedirect hook.
 */
package com.dalralor.entrance.searchresult.widget.crop;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Base64;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.dalralor.entrance.searchresult.entities.BoxEntity;
import com.dalralor.entrance.searchresult.entities.PointEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CropBoxUtils {
    /**
     * Every method except containsPoint first hands its arguments to PatchProxy.proxy with this
     * field and its own number; when the returned result isSupported, that result is returned
     * instead of running the method's own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Convert boxEntity to Path.
     *
     * @param box The box entity to be converted.
     * @return The Path after convert, or null when the box has fewer than 3 points.
     */
    public static Path toPath(BoxEntity box) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{box}, null, quickRedirect, true, 4174);
        if (patchProxyResult.isSupported) {
            return (Path) patchProxyResult.result;
        }

        Path path = new Path();

        // Fewer than three points cannot enclose an area, so callers get null rather than a Path
        // and must check for it.
        if (box.getPoints().size() < 3) {
            return null;
        }

        for (int pointIndex = 0; pointIndex < box.getPoints().size(); pointIndex++) {
            PointEntity p = box.getPoints().get(pointIndex);

            if (pointIndex == 0) {
                path.moveTo((float) p.getX(), (float) p.getY());
            } else {
                path.lineTo((float) p.getX(), (float) p.getY());
            }
            // Closing on the last point adds the edge back to the first point, so four corners
            // become a closed quadrilateral rather than an open three-sided line.
            if (pointIndex == box.getPoints().size() - 1) {
                path.close();
            }
        }
        return path;
    }

    /**
     * Convert boxEntity to RectF.
     *
     * @param box The box entity to be converted.
     * @return The RectF after convert.
     */
    public static RectF toRectF(BoxEntity box) {
        PatchProxyResult patchProxy = PatchProxy.proxy(new Object[]{box}, null, quickRedirect, true, 4169);
        if (patchProxy.isSupported) {
            return (RectF) patchProxy.result;
        }

        RectF rectF = new RectF();

        float left = 0;
        float right = 0;
        float top = 0;
        float bottom = 0;

        // Unlike toPath, a box with fewer than three points yields an all-zero rectangle instead
        // of null.
        if (box.getPoints().size() < 3) {
            rectF.set(left, top, right, bottom);
            return rectF;
        }

        // The first point seeds all four edges and later points only widen them; for points
        // (10,40), (50,20), (30,60) the result is left 10, top 20, right 50, bottom 60.
        for (int pointIndex = 0; pointIndex < box.getPoints().size(); pointIndex++) {
            PointEntity p = box.getPoints().get(pointIndex);
            if (pointIndex == 0) {
                left = (float) p.getX();
                right = (float) p.getX();
                top = (float) p.getY();
                bottom = (float) p.getY();
            } else {
                left = (float) Math.min(left, p.getX());
                right = (float) Math.max(right, p.getX());
                top = (float) Math.min(top, p.getY());
                bottom = (float) Math.max(bottom, p.getY());
            }
        }
        rectF.set(left, top, right, bottom);
        return rectF;
    }

    /**
     * Convert to BoxEntity from RectF.
     *
     * @param rectF
     */
    public static BoxEntity toBoxEntity(RectF rectF) {
        PatchProxyResult patchProxyResult =
                PatchProxy.proxy(new Object[]{rectF}, null, quickRedirect, true, 4167);
        if (patchProxyResult.isSupported) {
            return (BoxEntity) patchProxyResult.result;
        }

        // Corners are added top-left, top-right, bottom-right, bottom-left, so toRectF on the
        // result returns the same rectangle.
        ArrayList<PointEntity> pointEntities = new ArrayList<>();
        PointEntity topLeft = new PointEntity(rectF.left, rectF.top);
        PointEntity topRight = new PointEntity(rectF.right, rectF.top);
        PointEntity bottomRight = new PointEntity(rectF.right, rectF.bottom);
        PointEntity bottomLeft = new PointEntity(rectF.left, rectF.bottom);

        pointEntities.add(topLeft);
        pointEntities.add(topRight);
        pointEntities.add(bottomRight);
        pointEntities.add(bottomLeft);

        return new BoxEntity(pointEntities);
    }

    /**
     * bitmap to base64
     *
     * @param bitmap
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        PatchProxyResult patchProxyResult =
                PatchProxy.proxy(new Object[]{bitmap}, null, quickRedirect, true, 4173);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Quality 100 keeps the most detail JPEG allows; any alpha channel is dropped by
                // the JPEG format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written bytes afterwards.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // NO_WRAP leaves out line breaks, so the string is one unbroken line; a null
                // bitmap or an IOException leaves the result null.
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 计算特定区域的包围矩形
     *
     * @param userPath
     */
    public static void computePathBounds(Path userPath, RectF refRectF) {
        PatchProxyResult patch =
                PatchProxy.proxy(new Object[]{userPath, refRectF}, null, quickRedirect, true, 4175);
        if (patch.isSupported) {
            return;
        }

        // The bounds are written into the caller's refRectF, so no RectF is allocated here and any
        // earlier contents of refRectF are replaced.
        userPath.computeBounds(refRectF, true);
    }

    /**
     * 填充并复用Path，传入null时创建新的Path
     */
    public static Path fillPath(BoxEntity box, Path cacheBoxPath) {
        PatchProxyResult patchProxyResult =
                PatchProxy.proxy(new Object[]{box, cacheBoxPath}, null, quickRedirect, true, 4168);
        if (patchProxyResult.isSupported) {
            return (Path) patchProxyResult.result;
        }

        // check cache
        if (cacheBoxPath == null) {
            cacheBoxPath = new Path();
        }
        Path path = cacheBoxPath;
        // The cached path is cleared before the point check, so a box with fewer than three points
        // leaves it empty and null is returned instead of the path.
        path.reset();

        if (box.getPoints().size() < 3) {
            return null;
        }

        for (int pointIndex = 0; pointIndex < box.getPoints().size(); pointIndex++) {
            PointEntity p = box.getPoints().get(pointIndex);

            if (pointIndex == 0) {
                path.moveTo((float) p.getX(), (float) p.getY());
            } else {
                path.lineTo((float) p.getX(), (float) p.getY());
            }
            if (pointIndex == box.getPoints().size() - 1) {
                path.close();
            }
        }
        return path;
    }

    /**
     * 判断点有没有落入特定的区域
     *
     * @param rect
     * @param x
     * @param y
     * @param padding
     */
    public static boolean containsPoint(RectF rect, float x, float y, float padding) {
        // Left and top edges are inclusive, right and bottom exclusive; with rect (0,0,100,100)
        // and padding 5, x = -5 is inside while x = 105 is not.
        return x >= rect.left - padding && x < rect.right + padding &&
                y >= rect.top - padding && y < rect.bottom + padding;
    }

    /**
     * 判断点有没有落入特定的区域
     *
     * @param path
     * @param x
     * @param y
     * @param padding
     */
    public static boolean pathContainsPoint(Path path, float x, float y, float padding) {
        PatchProxyResult patchProxyResult =
                PatchProxy.proxy(new Object[]{path, x, y, padding}, null, quickRedirect, true, 4172);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }

        // Only the path's bounding rectangle is tested, not its exact shape, so a point in the
        // corner of a slanted box still counts as inside.
        RectF origins = new RectF();
        // 判断点的x和y是否在包围矩形内
        path.computeBounds(origins, true);
        // A negative inset grows the rectangle by padding on every side.
        origins.inset(-padding, -padding);
        return origins.contains(x, y);
    }
}
