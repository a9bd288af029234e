package com.dalralor.ocr.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The crop page shows the photo with the panel over it and, asked to crop, saves the window's part to the
 * destination and reports it with the capture's degree.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageFragmentTest {

    @Test
    public void cropSavesTheWindowsPartAndReportsIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File source = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream output = new FileOutputStream(source)) {
            // A 400x300 source keeps the numbers simple: the 4:3 proportion, and a left half of
            // 200x300 in source pixels.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        File dest = new File(activity.getCacheDir(), "cropped.jpg");
        CropImageFragment fragment = new CropImageFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(CropImageFragment.EXTRA_SOURCE, Uri.fromFile(source));
        arguments.putParcelable(CropImageFragment.EXTRA_DEST, Uri.fromFile(dest));
        // The 90 degrees comes back as totalRotation but is not applied to the crop rect, which
        // stays in unrotated source pixels.
        arguments.putInt(CropImageFragment.EXTRA_CAPTURE_DEGREE, 90);
        fragment.setArguments(arguments);
        List<Object> events = new ArrayList<>();
        fragment.setCropPanelListener(new CropPanelListener() {
            @Override
            public void attachPanel(FrameLayout panelContainer) {
                events.add("attach");
            }

            @Override
            public void onCropAnimated(Rect initial, boolean showBackground) {
                events.add(initial);
            }

            @Override
            public void onCropMoved(Rect crop) {
            }

            @Override
            public void onCropReleased(Rect crop) {
            }

            @Override
            public void release() {
            }
        });
        List<Object[]> results = new ArrayList<>();
        // Only the result and totalRotation are kept; the middle rotation argument is ignored.
        fragment.setCropCompleteListener((result, rotation, totalRotation) -> results.add(new Object[] {result, totalRotation}));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Running the main looper lets the posted image load and layout finish, so the displayed
        // rect is real.
        shadowOf(Looper.getMainLooper()).idle();

        CropImageView view = fragment.getCropImageView();
        RectF shown = view.getDisplayImageRect();
        // The panel is attached before any other panel event.
        assertEquals("attach", events.get(0));
        // Whatever the view's size, the displayed image keeps the source's 4:3 shape.
        assertEquals(400f / 300f, shown.width() / shown.height(), 0.01f);
        // The window spans the left half of the displayed image in view coordinates. That maps to
        // x 0..200 of the 400-pixel source.
        view.setCropWindowRect(new RectF(shown.left, shown.top, shown.centerX(), shown.bottom));
        // The result is reported before cropImage() returns, since the asserts follow with no
        // looper idling.
        fragment.cropImage();

        assertEquals(1, results.size());
        CropImageView.CropResult result = (CropImageView.CropResult) results.get(0)[0];
        assertEquals(new Rect(0, 0, 200, 300), result.getCropRect());
        assertEquals(Uri.fromFile(dest), result.getUri());
        assertEquals(90, results.get(0)[1]);
        assertTrue(dest.length() > 0);
    }
}
