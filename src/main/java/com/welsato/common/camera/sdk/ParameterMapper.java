package com.welsato.common.camera.sdk;

import android.hardware.Camera;
import android.hardware.camera2.CameraMetadata;
import android.util.Pair;

import com.welsato.common.camera.sdk.option.Facing;
import com.welsato.common.camera.sdk.option.Flash;
import com.welsato.common.camera.sdk.option.Hdr;
import com.welsato.common.camera.sdk.option.WhiteBalance;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the view's options onto the camera APIs' constants.
 */
public final class ParameterMapper {
    private ParameterMapper() {
    }

    public static ParameterMapper create() {
        return new ParameterMapper();
    }

    /** Camera2 (AE mode, flash mode) pairs for a flash, in order of preference. */
    public List<Pair<Integer, Integer>> mapFlashModes(Flash flash) {
        List<Pair<Integer, Integer>> pairs = new ArrayList<>(2);
        switch (flash) {
            case ON:
                pairs.add(new Pair<>(CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH, CameraMetadata.FLASH_MODE_OFF));
                break;
            case AUTO:
                pairs.add(new Pair<>(CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH, CameraMetadata.FLASH_MODE_OFF));
                break;
            case TORCH:
                pairs.add(new Pair<>(CameraMetadata.CONTROL_AE_MODE_ON, CameraMetadata.FLASH_MODE_TORCH));
                pairs.add(new Pair<>(CameraMetadata.CONTROL_AE_MODE_OFF, CameraMetadata.FLASH_MODE_TORCH));
                break;
            default:
                pairs.add(new Pair<>(CameraMetadata.CONTROL_AE_MODE_ON, CameraMetadata.FLASH_MODE_OFF));
                pairs.add(new Pair<>(CameraMetadata.CONTROL_AE_MODE_OFF, CameraMetadata.FLASH_MODE_OFF));
        }
        return pairs;
    }

    /** The android.hardware.Camera flash mode of a flash. */
    public String mapFlashModeForCamera1(Flash flash) {
        switch (flash) {
            case ON:
                return Camera.Parameters.FLASH_MODE_ON;
            case AUTO:
                return Camera.Parameters.FLASH_MODE_AUTO;
            case TORCH:
                return Camera.Parameters.FLASH_MODE_TORCH;
            default:
                return Camera.Parameters.FLASH_MODE_OFF;
        }
    }

    public int mapWhiteBalance(WhiteBalance whiteBalance) {
        switch (whiteBalance) {
            case INCANDESCENT:
                return CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT;
            case FLUORESCENT:
                return CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT;
            case DAYLIGHT:
                return CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT;
            case CLOUDY:
                return CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT;
            default:
                return CameraMetadata.CONTROL_AWB_MODE_AUTO;
        }
    }

    public int mapHdr(Hdr hdr) {
        return hdr == Hdr.ON ? CameraMetadata.CONTROL_SCENE_MODE_HDR : CameraMetadata.CONTROL_SCENE_MODE_DISABLED;
    }

    /** The Camera2 LENS_FACING of a facing. */
    public int mapFacing(Facing facing) {
        switch (facing) {
            case FRONT:
                return CameraMetadata.LENS_FACING_FRONT;
            case EXTERNAL:
                return CameraMetadata.LENS_FACING_EXTERNAL;
            default:
                return CameraMetadata.LENS_FACING_BACK;
        }
    }

    /** The android.hardware.Camera CameraInfo.facing of a facing. */
    public int mapFacingForCamera1(Facing facing) {
        return facing == Facing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }
}
