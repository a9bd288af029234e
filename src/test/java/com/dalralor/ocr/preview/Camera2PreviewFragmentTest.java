package com.dalralor.ocr.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.SurfaceHolder;

import androidx.camera.core.ImageCaptureException;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Camera2PreviewFragmentTest {

    @Test
    public void backCameraOpensAndThePreviewSessionStartsOnceTheSurfaceIsThere() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        CameraManager cameraManager = (CameraManager) application.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(cameraManager).addCamera("1", front);
        shadowOf(cameraManager).addCamera("0", back);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Camera2PreviewFragment fragment = new Camera2PreviewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadow.extract(fragment.getSurfaceView())).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        for (int i = 0; i < 200 && fragment.getCaptureSession() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertNotNull(fragment.getCaptureSession());
        assertEquals("0", fragment.getCameraDevice().getId());
        assertEquals(back, fragment.getCameraCharacteristics());
    }

    @Test
    public void photoTakenBeforeTheCameraIsOpenEndsInCaptureError() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Camera2PreviewFragment fragment = new Camera2PreviewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        List<Object> results = new ArrayList<>();

        fragment.savePhoto(new File(activity.getCacheDir(), "photo.jpg"), new AbsPreviewFragment.CaptureCallback() {
            @Override
            public void onImageSaved(AbsPreviewFragment.SavedImage savedImage, int position) {
                results.add(savedImage);
            }

            @Override
            public void onCaptureError(ImageCaptureException exception) {
                results.add(exception);
            }
        });
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof ImageCaptureException);
    }
}
