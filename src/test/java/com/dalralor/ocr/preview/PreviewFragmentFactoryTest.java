package com.dalralor.ocr.preview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * The camera type setting picks the preview; a device whose back camera is only LEGACY gets the camera view.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewFragmentFactoryTest {

    /**
     * Only facing and hardware level are set; the choice rests on the back camera's level.
     */
    private static Context addBackCamera(int hardwareLevel) {
        Application application = RuntimeEnvironment.getApplication();
        CameraManager cameraManager = (CameraManager) application.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, hardwareLevel);
        shadowOf(cameraManager).addCamera("0", back);
        return application;
    }

    @Test
    public void cameraTypeSettingPicksThePreviewOnACamera2Device() {
        // A FULL camera leaves the choice to the setting.
        Context context = addBackCamera(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);

        // "camerax" gives CameraX, "camera" gives the camera view, and an empty setting gives
        // Camera2. The Unit lambda is a no-op callback.
        assertTrue(PreviewFragmentFactory.INSTANCE.createPreviewFragment(context, "camerax", () -> kotlin.Unit.INSTANCE)
                instanceof CameraXPreviewFragment);
        assertTrue(PreviewFragmentFactory.INSTANCE.createPreviewFragment(context, "camera", () -> kotlin.Unit.INSTANCE)
                instanceof CameraViewPreviewFragment);
        assertTrue(PreviewFragmentFactory.INSTANCE.createPreviewFragment(context, "", () -> kotlin.Unit.INSTANCE)
                instanceof Camera2PreviewFragment);
    }

    @Test
    public void legacyDeviceGetsTheCameraViewWhateverTheSetting() {
        Context context = addBackCamera(CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY);

        // On a LEGACY back camera, even an explicit "camerax" setting yields the camera view.
        assertTrue(PreviewFragmentFactory.INSTANCE.createPreviewFragment(context, "camerax", () -> kotlin.Unit.INSTANCE)
                instanceof CameraViewPreviewFragment);
    }
}
