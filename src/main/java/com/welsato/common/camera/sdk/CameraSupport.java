package com.welsato.common.camera.sdk;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;

import com.welsato.common.camera.sdk.option.Facing;

/**
 * What the device's cameras support.
 */
public final class CameraSupport {
    private CameraSupport() {
    }

    /** True when every camera is above the LEGACY hardware level, so Camera2 can drive it fully. */
    public static boolean isApi2Supported(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager == null ? new String[0] : manager.getCameraIdList();
            for (String id : ids) {
                Integer level = manager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                if (level == null || level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
            }
            return ids.length > 0;
        } catch (CameraAccessException e) {
            return false;
        }
    }

    /** Whether the device has a camera of that facing. */
    public static boolean hasFacing(Context context, Facing facing) {
        int wanted = ParameterMapper.create().mapFacingForCamera1(facing);
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                return true;
            }
        }
        return false;
    }
}
