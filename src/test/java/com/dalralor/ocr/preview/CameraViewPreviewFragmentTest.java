package com.dalralor.ocr.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.m;
import com.dalralor.entrance.R;
import com.dalralor.entrance.ocr.OCRFragment;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.platform.services.INetService;
import com.edu.onetex.OneTex;
import com.welsato.common.camera.sdk.CameraView;
import com.welsato.common.camera.sdk.camerapreview.PreviewBase;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The "camera" preview on the photo search page: the camera view SDK's CameraView drives the device's back camera
 * through android.hardware.Camera (Robolectric's ShadowCamera).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraViewPreviewFragmentTest.ShadowJpegCamera.class)
public class CameraViewPreviewFragmentTest {

    /** The device's camera: it has a torch, and a still capture hands back a real JPEG. */
    @Implements(Camera.class)
    public static class ShadowJpegCamera extends ShadowCamera {
        @RealObject
        Camera camera;

        @Override
        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters params = super.getParameters();
            ((ShadowCamera.ShadowParameters) Shadow.extract(params)).setSupportedFlashModes("off", "torch");
            return params;
        }

        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            shutter.onShutter();
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    @BeforeClass
    public static void routes() {
        m.a("elschema199563");
        RouteRegistry.INSTANCE.init();
        m.a(new RouteLauncher());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void addBackCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The device's surface comes up under the preview. */
    private static void surfaceComes(CameraView view) {
        SurfaceView surface = (SurfaceView) ((PreviewBase) view.getCameraPreview()).getView();
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        }
    }

    /** The photo search page, opened by its route, with the back camera and the camera permission. */
    private static RouterFragmentActivity openPhotoSearchWithTheBackCamera() {
        addBackCamera();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        ServiceManager.registerService(INetService.class, new NetService());
        OneTex.init(application);
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(application, "//search/photo_search");
        return Robolectric.buildActivity(RouterFragmentActivity.class, intent).setup().get();
    }

    private static Camera deviceCamera(CameraView view) {
        return ReflectionHelpers.getField(view.getCameraController(), "camera");
    }

    @Test
    public void theOcrPageOpensTheBackCameraLightsTheTorchAndAPhotoGoesToTheCropPage() throws Exception {
        RouterFragmentActivity activity = openPhotoSearchWithTheBackCamera();
        OCRFragment ocr = (OCRFragment) activity.getSupportFragmentManager().getFragments().get(0);
        FragmentManager children = ocr.getChildFragmentManager();
        Fragment preview = children.findFragmentByTag("preview_fragment");
        assertTrue(preview instanceof CameraViewPreviewFragment);
        CameraView view = preview.requireView().findViewById(R.id.view_finder);
        assertTrue(view.isShown());
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);

        surfaceComes(view);
        waitFor(() -> view.isCameraOpened() && deviceCamera(view) != null && shadowOf(deviceCamera(view)).isPreviewing());
        Camera camera = deviceCamera(view);
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());

        activity.findViewById(R.id.torchIv).performClick();
        waitFor(() -> "torch".equals(camera.getParameters().getFlashMode()));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        activity.findViewById(R.id.takePhotoV).performClick();
        waitFor(() -> children.findFragmentByTag("crop_fragment") != null);
        assertNotNull(children.findFragmentByTag("crop_fragment"));
        File photo = ReflectionHelpers.getField(preview, "outputFile");
        byte[] written = Files.readAllBytes(photo.toPath());
        assertEquals((byte) 0xFF, written[0]);
        assertEquals((byte) 0xD8, written[1]);
    }

    @Test
    public void aTapNearTheTopOfThePortraitPreviewFocusesTheSensorsLeftSide() throws Exception {
        RouterFragmentActivity activity = openPhotoSearchWithTheBackCamera();
        CameraView view = activity.findViewById(R.id.view_finder);
        surfaceComes(view);
        waitFor(() -> view.isCameraOpened() && deviceCamera(view) != null && shadowOf(deviceCamera(view)).isPreviewing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.isShown());

        // a finger in the middle of the preview's top half: with the sensor mounted at 90 degrees, the middle of its left half
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 4f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> deviceCamera(view).getParameters().getFocusAreas() != null);
        assertEquals(new Rect(-600, -100, -400, 100), deviceCamera(view).getParameters().getFocusAreas().get(0).rect);
    }

    @Test
    public void withoutTheCameraPermissionTheCameraDoesNotStart() throws Exception {
        addBackCamera();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraViewPreviewFragment fragment = new CameraViewPreviewFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        CameraView view = fragment.requireView().findViewById(R.id.view_finder);

        surfaceComes(view);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, view.getCameraController().getState());
        assertFalse(view.isCameraOpened());
        assertNull(deviceCamera(view));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
