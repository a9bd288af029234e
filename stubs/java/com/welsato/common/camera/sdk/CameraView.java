// Stand-in for the welsato camera view SDK (its copy in src/main/java misses most of its own classes and stays out
// of the build; no registry serves it). The camera is a device and is not rebuilt:
// the camera view follows its lifecycle owner: on resume it opens when the camera permission is held
// and the system's camera service lists a camera (else it reports an error), on pause it closes. No
// frames come from a device, so a picture asked for is reported as an error; flash and zoom are kept.
package com.welsato.common.camera.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.welsato.common.camera.sdk.option.Flash;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout implements LifecycleEventObserver {
    private final List<CameraListener> listeners = new ArrayList<>();
    private LifecycleOwner lifecycleOwner;
    private Flash flash = Flash.OFF;
    private float zoom;
    private boolean opened;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
        lifecycleOwner = owner;
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            open();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            close();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            close();
            listeners.clear();
        }
    }

    public void open() {
        if (opened) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            dispatchError(new CameraException("camera permission not granted"));
            return;
        }
        if (!hasCamera()) {
            dispatchError(new CameraException("no camera"));
            return;
        }
        opened = true;
        CameraOptions options = new CameraOptions();
        for (CameraListener listener : new ArrayList<>(listeners)) {
            listener.onCameraOpened(options);
        }
    }

    public void close() {
        if (!opened) {
            return;
        }
        opened = false;
        for (CameraListener listener : new ArrayList<>(listeners)) {
            listener.onCameraClosed();
        }
    }

    private boolean hasCamera() {
        CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            return manager != null && manager.getCameraIdList().length > 0;
        } catch (CameraAccessException e) {
            return false;
        }
    }

    private void dispatchError(CameraException exception) {
        for (CameraListener listener : new ArrayList<>(listeners)) {
            listener.onCameraError(exception);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }

    public void startAutoFocus(float x, float y) {
        PointF point = new PointF(x, y);
        for (CameraListener listener : new ArrayList<>(listeners)) {
            listener.onFocusStart(point);
            listener.onFocusEnd(opened, point);
        }
    }

    public void takePicture() {
        dispatchError(new CameraException(opened ? "no frames from a camera device" : "camera not opened"));
    }
}
