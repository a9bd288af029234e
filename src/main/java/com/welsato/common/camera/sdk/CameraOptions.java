package com.welsato.common.camera.sdk;

import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import com.welsato.common.camera.sdk.option.Flash;
import com.welsato.common.camera.sdk.option.Hdr;
import com.welsato.common.camera.sdk.option.WhiteBalance;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * What the opened camera offers.
 */
public class CameraOptions {
    private final Set<Flash> flashes = EnumSet.of(Flash.OFF);
    private final Set<WhiteBalance> whiteBalances = EnumSet.noneOf(WhiteBalance.class);
    private final Set<Hdr> hdrs = EnumSet.of(Hdr.OFF);
    private final List<Size2> pictureSizes = new ArrayList<>();
    private boolean zoomSupported;
    private boolean autoFocusSupported;
    private float exposureMin;
    private float exposureMax;

    /** From a Camera2 device's characteristics; picture sizes are those of the capture format. */
    public CameraOptions(CameraCharacteristics characteristics, StreamConfigurationMap map, int format) {
        ParameterMapper mapper = ParameterMapper.create();
        if (Boolean.TRUE.equals(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
            flashes.addAll(EnumSet.allOf(Flash.class));
        }
        List<Integer> awbModes = asList(characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES));
        for (WhiteBalance whiteBalance : WhiteBalance.values()) {
            if (awbModes.contains(mapper.mapWhiteBalance(whiteBalance))) {
                whiteBalances.add(whiteBalance);
            }
        }
        if (asList(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES)).contains(mapper.mapHdr(Hdr.ON))) {
            hdrs.add(Hdr.ON);
        }
        Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        zoomSupported = maxZoom != null && maxZoom > 1f;
        autoFocusSupported = asList(characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES))
                .contains(CameraMetadata.CONTROL_AF_MODE_AUTO);
        Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        Rational step = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        if (range != null && step != null) {
            exposureMin = range.getLower() * step.floatValue();
            exposureMax = range.getUpper() * step.floatValue();
        }
        Size[] sizes = map == null ? null : map.getOutputSizes(format);
        if (sizes != null) {
            for (Size size : sizes) {
                pictureSizes.add(new Size2(size.getWidth(), size.getHeight()));
            }
        }
    }

    /** From an android.hardware.Camera's parameters. */
    public CameraOptions(Camera.Parameters params) {
        ParameterMapper mapper = ParameterMapper.create();
        List<String> flashModes = params.getSupportedFlashModes();
        for (Flash flash : Flash.values()) {
            if (flashModes != null && flashModes.contains(mapper.mapFlashModeForCamera1(flash))) {
                flashes.add(flash);
            }
        }
        zoomSupported = params.isZoomSupported();
        List<String> focusModes = params.getSupportedFocusModes();
        autoFocusSupported = focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
        exposureMin = params.getMinExposureCompensation() * params.getExposureCompensationStep();
        exposureMax = params.getMaxExposureCompensation() * params.getExposureCompensationStep();
        for (Camera.Size size : params.getSupportedPictureSizes()) {
            pictureSizes.add(new Size2(size.width, size.height));
        }
    }

    private static List<Integer> asList(int[] values) {
        List<Integer> list = new ArrayList<>();
        for (int value : values == null ? new int[0] : values) {
            list.add(value);
        }
        return list;
    }

    public boolean isFlashSupported(Flash flash) {
        return flashes.contains(flash);
    }

    public boolean isWhiteBalanceSupported(WhiteBalance whiteBalance) {
        return whiteBalances.contains(whiteBalance);
    }

    public boolean isHdrSupported(Hdr hdr) {
        return hdrs.contains(hdr);
    }

    public boolean isZoomSupported() {
        return zoomSupported;
    }

    public boolean isAutoFocusSupported() {
        return autoFocusSupported;
    }

    public boolean isExposureSupported() {
        return exposureMin != 0f || exposureMax != 0f;
    }

    public float getExposureCorrectionMinValue() {
        return exposureMin;
    }

    public float getExposureCorrectionMaxValue() {
        return exposureMax;
    }

    public List<Size2> getSupportedPictureSizes() {
        return pictureSizes;
    }
}
