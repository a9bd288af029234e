// Stand-in for CameraX (androidx.camera, not served on Maven Central here); the camera is a device and is not rebuilt:
// the process's camera provider. It knows the cameras the system's camera service lists (their lens
// facing) and binds use cases to a lifecycle; a bound camera keeps its torch and zoom as state.
package androidx.camera.lifecycle;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private final Context context;
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // A new provider each call; CameraX keeps one per process, so bindings here belong to one
        // instance.
        ProcessCameraProvider provider = new ProcessCameraProvider(context);
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public ProcessCameraProvider get() {
                return provider;
            }

            @Override
            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return provider;
            }
        };
    }

    public boolean hasCamera(CameraSelector selector) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return false;
        }
        int facing = selector.getLensFacing() == CameraSelector.LENS_FACING_BACK
                ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT;
        try {
            for (String id : manager.getCameraIdList()) {
                Integer lensFacing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null && lensFacing == facing) {
                    return true;
                }
            }
        } catch (CameraAccessException e) {
            return false;
        }
        return false;
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCaseGroup group) {
        if (!hasCamera(selector)) {
            throw new IllegalArgumentException("no camera with lens facing " + selector.getLensFacing());
        }
        // The owner is ignored: nothing unbinds when it is destroyed, unlike CameraX.
        bound.addAll(group.getUseCases());
        return new BoundCamera();
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public void unbindAll() {
        bound.clear();
    }

    private static final class BoundCamera implements Camera, CameraControl, CameraInfo {
        private final MutableLiveData<Integer> torchState = new MutableLiveData<>(0);
        private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(zoom(1f));

        private static ZoomState zoom(float ratio) {
            return () -> ratio;
        }

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public void enableTorch(boolean torch) {
            torchState.postValue(torch ? 1 : 0);
        }

        @Override
        public void setZoomRatio(float ratio) {
            zoomState.postValue(zoom(ratio));
        }

        @Override
        public void startFocusAndMetering(FocusMeteringAction action) {
        }

        @Override
        public LiveData<ZoomState> getZoomState() {
            return zoomState;
        }

        @Override
        public LiveData<Integer> getTorchState() {
            return torchState;
        }
    }
}
