package com.dalralor.ocr.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.camera.core.ImageCaptureException;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class Camera2PreviewFragmentTest {

    /** The device: a front camera "1" and a back camera "0" (4000x3000 sensor, 4x digital zoom at most). */
    private static CameraCharacteristics addCameras() {
        Application application = RuntimeEnvironment.getApplication();
        // The permission must be granted before the fragment opens a camera.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        CameraManager cameraManager = (CameraManager) application.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadowOf(back).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        // The front camera is added first, so picking "0" later shows the back camera is chosen by
        // facing, not by order.
        shadowOf(cameraManager).addCamera("1", front);
        shadowOf(cameraManager).addCamera("0", back);
        return back;
    }

    private static Camera2PreviewFragment openPreview() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Camera2PreviewFragment fragment = new Camera2PreviewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Robolectric never creates the surface itself, so its callbacks are run by hand. The
        // session starts only after surfaceCreated.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                ((ShadowSurfaceView) Shadow.extract(fragment.getSurfaceView())).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The camera opens and the session is created off the main thread, then posted back, so
        // poll for up to 200 x 10 ms. On timeout this still returns, and the caller's asserts
        // fail.
        for (int i = 0; i < 200 && fragment.getCaptureSession() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return fragment;
    }

    @Test
    public void backCameraOpensAndThePreviewSessionStartsOnceTheSurfaceIsThere() throws Exception {
        CameraCharacteristics back = addCameras();
        Camera2PreviewFragment fragment = openPreview();

        assertNotNull(fragment.getCaptureSession());
        assertEquals("0", fragment.getCameraDevice().getId());
        assertEquals(back, fragment.getCameraCharacteristics());
    }

    @Test
    public void torchAndZoomReachTheCaptureRequest() throws Exception {
        addCameras();
        Camera2PreviewFragment fragment = openPreview();
        Surface target = fragment.getImageReader().getSurface();

        // The camera is open but neither torch nor zoom is set yet.
        CaptureRequest plain = fragment.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE, target).build();
        assertEquals(Integer.valueOf(CaptureRequest.FLASH_MODE_OFF), plain.get(CaptureRequest.FLASH_MODE));
        // With no zoom, the request carries no crop region at all rather than the full sensor.
        assertNull(plain.get(CaptureRequest.SCALER_CROP_REGION));

        // the torch on and a full pinch: the middle of the sensor at the 2.5x the preview allows
        fragment.openCamera();
        // The preview caps zoom at 2.5x. The region is 4000/2.5 = 1600 by 3000/2.5 = 1200,
        // centred: (4000-1600)/2 = 1200, (3000-1200)/2 = 900.
        fragment.setZoom(1f);
        CaptureRequest zoomed = fragment.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE, target).build();
        assertEquals(Integer.valueOf(CaptureRequest.FLASH_MODE_TORCH), zoomed.get(CaptureRequest.FLASH_MODE));
        assertEquals(new Rect(1200, 900, 2800, 2100), zoomed.get(CaptureRequest.SCALER_CROP_REGION));
    }

    /**
     * The camera's part of a still capture: the image the device hands the JPEG reader holds one plane of JPEG bytes
     * (Robolectric's image reader gives its images no planes).
     */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class ShadowJpegImage extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject
        Object image;

        @Implementation
        protected Image.Plane[] getPlanes() throws Exception {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // A black 40x30 JPEG written by ImageIO stands for the camera's still.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
            // SurfacePlane is a hidden inner class, reached by reflection. As an inner class, its
            // constructor takes the outer image first.
            Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Constructor<?> constructor = planeClass.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
            constructor.setAccessible(true);
            return new Image.Plane[] {(Image.Plane) constructor.newInstance(image, 0, 0, ByteBuffer.wrap(jpeg.toByteArray()))};
        }
    }

    @Test
    @Config(shadows = ShadowJpegImage.class)
    public void aPhotoIsWrittenAsAJpegWithTheSensorsOrientationAndHandedBack() throws Exception {
        // Sensor orientation 90 should come out as the EXIF rotate-90 tag.
        shadowOf(addCameras()).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        Camera2PreviewFragment fragment = openPreview();
        File file = new File(fragment.requireContext().getCacheDir(), "photo.jpg");
        List<Object> results = new ArrayList<>();
        fragment.savePhoto(file, new AbsPreviewFragment.CaptureCallback() {
            @Override
            public void onImageSaved(AbsPreviewFragment.SavedImage savedImage, int position) {
                results.add(savedImage.getUri());
            }

            @Override
            public void onCaptureError(ImageCaptureException exception) {
                results.add(exception);
            }
        });
        ImageReader reader = fragment.getImageReader();
        // Wait until savePhoto has set its listener on the reader; a frame posted earlier would
        // have no one to take it.
        for (int i = 0; i < 200 && ReflectionHelpers.getField(reader, "mListener") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the device delivers the still frame to the capture's reader
        reader.getSurface().unlockCanvasAndPost(reader.getSurface().lockCanvas(null));
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Exactly one callback: the saved file's Uri, with no error.
        assertEquals(Collections.singletonList(Uri.fromFile(file)), results);
        byte[] written = Files.readAllBytes(file.toPath());
        // FF D8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, written[0]);
        assertEquals((byte) 0xD8, written[1]);
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90,
                new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    /**
     * No camera is added and no surface comes up. savePhoto must still answer, through
     * onCaptureError, rather than throw.
     */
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
        // The sleep is wrapped because this test declares no checked exceptions.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        // Only one callback, and it is the error.
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof ImageCaptureException);
    }
}
