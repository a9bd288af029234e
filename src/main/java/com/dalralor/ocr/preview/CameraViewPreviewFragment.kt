/*
 * Shows the camera preview through CameraView and turns its events into capture results.
 * onCreateView inflates the root container, then onViewCreated finds the camera and gesture views
 * and calls setupCameraUi, which registers listenerGroup with the camera and wires pinch zoom and
 * tap focus. savePhoto stores the target file and callback and asks the controller for a picture;
 * the picture arrives later in the inner listener's onPictureTaken, which writes it to that file
 * and reports saved or failed. The same inner listener tries to reopen the camera after errors
 * through reflection.
 */
package com.dalralor.ocr.preview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.ImageCaptureException
import androidx.core.math.MathUtils
import com.bytedance.services.apm.api.EnsureManager
import com.welsato.common.camera.sdk.CameraException
import com.welsato.common.camera.sdk.CameraView
import com.welsato.common.camera.sdk.FileCallback
import com.welsato.common.camera.sdk.PictureResult
import com.welsato.common.camera.sdk.option.Flash
import com.dalralor.ocr.R
import com.dalralor.ocr.utils.CameraHelpers
import com.dalralor.quality.takephoto.TakePhotoTracker
import java.io.File
import kotlin.math.min

/**
 * Preview backed by CameraView; also the fallback where Camera2 is not usable.
 */
internal class CameraViewPreviewFragment : AbsPreviewFragment() {

    /**
     * Found in initViews; stays null if the layout has no view_finder, and every use below then
     * does nothing.
     */
    private var cameraView: CameraView? = null

    private var previewContainer: FrameLayout? = null

    private var gestureView: CameraGestureView? = null

    /**
     * outputFile and imageSavedCallback are set by savePhoto and read when the picture arrives; a
     * second savePhoto before then replaces both.
     */
    private var outputFile: File? = null

    private var imageSavedCallback: AbsPreviewFragment.CaptureCallback? = null

    private var takePhotoHelper: TakePhotoTracker? = null

    /**
     * Lives as long as the fragment, so it outlasts each recreated view and is registered again on
     * each new CameraView.
     */
    private val listenerGroup = CameraListenerGroup()
    /**
     * Keeps the inner listener from being added to listenerGroup more than once when the view is
     * recreated.
     */
    private var listenerAdded = false
    private var orientation = 0

    private var cache: HashMap<Any, Any>? = null

    /**
     * Current pinch scale, kept within [1, 2.5] and multiplied by each new scale factor.
     */
    private var zoomLevel = 1f
    /**
     * Refreshed on each savePhoto; true until the first capture.
     */
    private var permissionGranted = true

    fun isPermissionGranted() = permissionGranted

    // Maps the zoom scale range [1, 2.5] onto [0, 1]
    private fun toZoomLevel(scale: Float) = (scale - 1) / (2.5f - 1)

    override fun getGestureView(): CameraGestureView? = gestureView

    override fun getLayoutId(): Int {

        // With no camera view yet, the value of Flash.OFF is returned.
        val flash = cameraView?.flash ?: Flash.OFF
        val id = flash.value()
        return id
    }

    override fun closeCamera() {
        cameraView?.flash = Flash.OFF
    }

    override fun openCamera() {
        cameraView?.flash = Flash.TORCH
    }

    /**
     * Runs on every onViewCreated: it makes a new tracker only when cameraView exists, ties the
     * view to this fragment's lifecycle, and hands the presenter the container from onCreateView.
     */
    private fun setupCameraUi() {
        cameraView?.run {
            takePhotoHelper = TakePhotoTracker().apply {
                start()
            }
            this.setLifecycleOwner(this@CameraViewPreviewFragment)
            addCameraListener(listenerGroup)
            this@CameraViewPreviewFragment.presenter?.enableTorch()
            this@CameraViewPreviewFragment.presenter?.setPreviewContainer(previewContainer)
            takePhotoHelper?.startPreview()
        }
        gestureView?.setScaleListener { gestureDetector ->
            zoomLevel = MathUtils.clamp(
                gestureDetector.scaleFactor * zoomLevel,
                1f, 2.5f
            )

            // Example: zoomLevel 2.0 and a scale factor of 1.5 give 3.0, clamped to 2.5, so
            // setZoom receives (2.5 - 1) / 1.5 = 1.0; zoomLevel 1.75 would give 0.5.
            cameraView?.setZoom(toZoomLevel(zoomLevel))
        }
        gestureView?.setOnSingleTapConfirmedListener { event ->
            if (event.x <= 0 || event.y <= 0) {
                return@setOnSingleTapConfirmedListener
            }
            val view = cameraView ?: return@setOnSingleTapConfirmedListener
            // Taps while the camera is not opened are ignored.
            if (view.isCameraOpened()) {
                view.focusAt(
                    min(event.x, view.width.toFloat()),
                    min(event.y, view.height.toFloat())
                )
            }
        }
        // Gestures and camera registration are redone for each new view, but the inner listener is
        // added to the group only once.
        if (listenerAdded) return
        listenerAdded = true
        listenerGroup.addListener(object : CameraEventAdapter() {
            override fun onOrientationChanged(orientation: Int) {
                this@CameraViewPreviewFragment.orientation = orientation
            }

            override fun onCameraError(exception: CameraException) {
                super.onCameraError(exception)
                try {
                    // Resets CameraView's private "cameraState" field to 0 (closed) and then calls its
                    // private "retryOpen", so the camera tries to reopen after an error (300 ms later,
                    // at most three times before onCameraReOpenFailed). Both names are looked up by
                    // reflection on CameraView, so any failure lands in the catch and is reported
                    // instead of thrown.
                    val state = CameraView::class.java.getDeclaredField("cameraState");
                    state?.run {
                        isAccessible = true
                    }
                    state?.run {
                        // If cameraView is null, setInt on this instance field throws, and the
                        // catch below reports it.
                        setInt(cameraView, 0)
                    }
                    var openMethod = CameraView::class.java.getDeclaredMethod("retryOpen");
                    openMethod?.run {
                        isAccessible = true
                    }
                    openMethod?.run {
                        invoke(cameraView)
                    }
                } catch (e: Exception) {
                    // The report carries the camera's exception, not the reflection error e.
                    EnsureManager.ensureNotReachHere(exception, "camera state compensate failed");
                }
            }

            override fun onCameraReOpenFailed() {
                super.onCameraReOpenFailed()
                // Reached after the camera's own reopen attempts stop; the tracker records it as a
                // preview error.
                takePhotoHelper?.reportPreviewError()
            }

            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                // Only a capture started by savePhoto, with both a callback and a file set, is
                // stored; otherwise the picture is dropped.
                imageSavedCallback?.let { imgSavedCallback ->
                    outputFile?.let { file ->
                        takePhotoHelper?.apply {
                            beginStore()
                        }
                        // Read once here, so the file callback uses the permission state of the
                        // savePhoto that led to this picture, even if another savePhoto runs
                        // before the store ends.
                        val releaseAfterStore = !isPermissionGranted()
                        result.toFile(file, object : FileCallback {
                            // A null file means the store failed, which the callback hears as a
                            // capture error; only a stored file is reported as saved.
                            override fun onFileReady(getFile: File?) {
                                if (releaseAfterStore) {
                                    // Permission was requested in savePhoto because it was
                                    // missing; it is released when the store ends, whether the
                                    // store failed or not.
                                    CameraHelpers.permissionHelper.releasePermission(context)
                                }
                                if (getFile == null) {
                                    takePhotoHelper?.apply {
                                        reportStoreError()
                                    }
                                    // Error code 0 and a fixed message; no cause is attached.
                                    imgSavedCallback.onCaptureError(ImageCaptureException(0, "store failed", null))
                                    return
                                } else {
                                    takePhotoHelper?.apply {
                                        finishStore()
                                    }
                                    takePhotoHelper?.apply {
                                        finish()
                                    }
                                }
                                // Reports the file passed to savePhoto, not getFile, as a file
                                // Uri.
                                imgSavedCallback.onImageSaved(
                                    savedImage = SavedImage(
                                        uri = Uri.fromFile(file)
                                    ),
                                    position = position
                                )
                            }
                        })
                    }
                }
            }
        })
    }

    override fun initViews(view: View) {
        cameraView = view.findViewById(R.id.view_finder)
        gestureView = view.findViewById(R.id.gestureView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must come first: setupCameraUi reads cameraView and gestureView, and with them
        // still null nothing would be wired.
        initViews(view)
        setupCameraUi()
    }

    /**
     * File and callback must be stored before takePicture, since the result is delivered through
     * listenerGroup and read from these fields.
     */
    override fun savePhoto(file: File, callback: AbsPreviewFragment.CaptureCallback) {
        takePhotoHelper?.beginTake()
        permissionGranted = CameraHelpers.permissionHelper.hasPermission(context)
        if (!permissionGranted) {
            CameraHelpers.permissionHelper.requestPermission(context)
        }
        outputFile = file
        imageSavedCallback = callback
        cameraView?.cameraController?.takePicture()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // as? yields null when the root is not a FrameLayout; the fragment then returns no view
        // and the presenter gets a null container.
        val view =
            inflater.inflate(R.layout.ocr_camera_preview_fragment, container, false) as? FrameLayout
        previewContainer = view
        return previewContainer
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Leaving the view counts as the user backing out for the tracker.
        takePhotoHelper?.reportUserBack()
        clearCache()
    }

    override fun clearCache() {
        cache?.clear()
    }
}
