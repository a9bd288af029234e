/*
 * Shows a CameraX preview inside a fragment, saves still photos to files, and handles
 * tap-to-focus, pinch zoom and the torch. After the view is laid out, startCamera loads the
 * process camera provider on the main thread, picks a lens, and bindUseCases binds a Preview and
 * an ImageCapture as one group to the fragment's lifecycle. The preview view, window metrics and
 * the current display rotation size and orient both use cases, and a display listener keeps
 * capture rotation in step. Saving and its callbacks run on a single-thread executor that exists
 * from onViewCreated until onDestroyView.
 */
package com.dalralor.ocr.preview

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCapture.OnImageSavedCallback
import androidx.camera.core.ImageCapture.OutputFileOptions
import androidx.camera.core.ImageCapture.OutputFileResults
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.window.WindowManager
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.ocr.R
import com.dalralor.ocr.utils.CameraHelpers
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class CameraXPreviewFragment : AbsPreviewFragment() {
    companion object {
        /**
         * Reference ratios of the long side to the short side, used by computeAspectRatio to
         * choose the closer CameraX aspect ratio.
         */
        private const val RATIO_4_3_VALUE = 4.0 / 3.0
        private const val RATIO_16_9_VALUE = 16.0 / 9.0
    }

    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var windowManager: WindowManager? = null
    private var previewView: PreviewView? = null
    private var gestureView: CameraGestureView? = null
    private var rootLayout: FrameLayout? = null
    /**
     * Holds the latest value reported by the camera's torch-state LiveData; it is overwritten on
     * each emission.
     */
    private var torchState: Int = 0
    /**
     * Kept so that onStart can check whether the last bound use cases are still bound to the
     * provider.
     */
    private var useCaseGroup: UseCaseGroup? = null
    private lateinit var cameraExecutor: ExecutorService
    private var cache: HashMap<Any?, Any?>? = null
    /**
     * Stays -1 until the posted setup in onViewCreated reads the preview view's display, so until
     * then onDisplayChanged matches no real display.
     */
    private var displayId: Int = -1
    /**
     * Replaced each time the provider finishes loading in startCamera, which picks back first,
     * then front.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
    private var permissionGranted: Boolean = true

    override fun getLayoutId(): Int {
        return torchState
    }

    override fun savePhoto(outputFile: File, imageSavedCallback: CaptureCallback) {
        permissionGranted = CameraHelpers.permissionHelper.hasPermission(context)
        if (!permissionGranted) {
            CameraHelpers.permissionHelper.requestPermission(context)
        }
        val metadata = ImageCapture.Metadata()
        // Front-lens photos are saved mirrored, so the file matches the mirrored preview a user
        // sees.
        metadata.isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
        val outputOptions = OutputFileOptions.Builder(outputFile)
            .setMetadata(metadata)
            .build()
        // These callbacks run on cameraExecutor, not on the main thread, so imageSavedCallback is
        // invoked from that worker thread.
        val savedCallback = object : OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: OutputFileResults) {
                imageSavedCallback.onImageSaved(SavedImage(outputFileResults.savedUri), position)

                permissionGranted = CameraHelpers.permissionHelper.hasPermission(context)

                if (!permissionGranted) {
                    CameraHelpers.permissionHelper.requestPermission(context)
                }
            }

            override fun onError(exception: ImageCaptureException) {
                imageSavedCallback.onCaptureError(exception)
            }
        }
        // If no ImageCapture has been bound yet, this is skipped and neither the success nor the
        // error callback is ever called.
        imageCapture?.takePicture(outputOptions, cameraExecutor, savedCallback)
    }

    override fun getGestureView(): CameraGestureView? {
        return gestureView
    }

    private fun startCamera() {
        // With no context attached, nothing starts; the listener below is posted to the main
        // executor, so binding and any toast happen on the UI thread.
        context?.let {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
            cameraProviderFuture.addListener(
                {
                    try {
                        cameraProvider = cameraProviderFuture.get()

                        // The back camera wins when both exist; if the provider reports neither,
                        // the back lens is still requested, and binding then fails inside
                        // bindUseCases.
                        lensFacing = when {
                            hasBackCamera() -> CameraSelector.LENS_FACING_BACK
                            hasFrontCamera() -> CameraSelector.LENS_FACING_FRONT
                            else -> CameraSelector.LENS_FACING_BACK
                        }

                        bindUseCases()
                    } catch (tr: Throwable) {
                        ALog.e(CameraXPreviewFragment::class.java.name, "setUpCameraError\n${tr.message}")
                        // Only a CameraAccessException with a listed reason gets a specific
                        // message; any other throwable falls back to the fixed default text.
                        val errorString = getCameraErrorMessage(tr as? CameraAccessException)
                        ToastUtils2.showToast(errorString ?: "相机初始化失败")
                        activity?.finish()
                    }
                },
                ContextCompat.getMainExecutor(it)
            )
        }
    }

    private fun hasBackCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    override fun closeCamera() {
        // Only switches the torch off; the bound use cases and the preview keep running.
        camera?.cameraControl?.enableTorch(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.enableTorch()
        // The executor is created in onViewCreated, so each view lifetime gets its own; saves
        // queued after shutdown are rejected by the executor.
        cameraExecutor.shutdown()
        displayManager?.unregisterDisplayListener(displayListener)
        clearCache()
    }

    private fun setupGestureListeners() {
        presenter?.enableTorch()
        presenter?.setPreviewContainer(rootLayout)
        gestureView?.setOnSingleTapConfirmedListener { e ->
            // The preview view's metering point factory maps the tap from the view's coordinates.
            val factory = previewView?.meteringPointFactory ?: return@setOnSingleTapConfirmedListener
            // For example, a tap at (540, 960) becomes a normalized metering point; the autofocus
            // region is dropped again after 2 seconds.
            val point = factory.createPoint(e.x, e.y)
            val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                .setAutoCancelDuration(2, TimeUnit.SECONDS)
                .build()
            camera?.cameraControl?.startFocusAndMetering(action)
        }
        gestureView?.setScaleListener { detector ->
            camera?.cameraInfo?.zoomState?.let { state ->
                val value = state.value?.zoomRatio ?: 0F
                // The new ratio is the current ratio times the gesture's step factor, so 2.0 with
                // a factor of 1.1 requests 2.2; with no zoom state value the base is 0.
                val zoomRatio = value * detector.scaleFactor
                camera?.cameraControl?.setZoomRatio(zoomRatio)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // On the first start useCaseGroup is still null, so nothing happens here; the first bind
        // comes from the post in onViewCreated.
        useCaseGroup?.let {
            val provider = cameraProvider
            if (provider == null) {
                startCamera()
            } else {
                // Every use case must still be bound, otherwise the camera is set up again
                var isReady = it.useCases.isNotEmpty()
                for (useCase in it.useCases) {
                    isReady = isReady and provider.isBound(useCase)
                }
                if (!isReady) {
                    startCamera()
                }
            }
        }
    }

    private fun bindUseCases() {
        // Without window metrics nothing is bound at all, and the previous use cases, if any,
        // remain.
        val metrics = windowManager?.currentWindowMetrics?.bounds ?: return
        val rotation = previewView?.display?.rotation ?: Surface.ROTATION_0
        // rootLayout can report 0 before layout; the target resolution below then falls back to
        // the window bounds, for example 1080 by 2340.
        val width = rootLayout?.width ?: metrics.width()
        val height = rootLayout?.height ?: metrics.height()
        // The aspect ratio comes from the whole window, not from rootLayout, so both use cases
        // follow the screen shape.
        val screenAspectRatio = computeAspectRatio(metrics.width(), metrics.height())
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        preview = Preview.Builder()
            .setTargetAspectRatio(screenAspectRatio)
            .setTargetRotation(rotation)
            .build()

        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetResolution(
                Size(
                    if (width > 0) width else metrics.width(),
                    if (height > 0) height else metrics.height()
                )
            )
            .setTargetRotation(rotation)
            .build()

        // Unbinding everything first means a rebind from onStart replaces the previous group
        // instead of adding a second one.
        cameraProvider?.unbindAll()
        try {
            val group = UseCaseGroup.Builder().apply {
                preview?.let { addUseCase(it) }
                imageCapture?.let { addUseCase(it) }
            }.build()
            useCaseGroup = group
            // Bound to the fragment's own lifecycle, so CameraX starts and stops the camera with
            // the fragment.
            camera = cameraProvider?.bindToLifecycle(this, cameraSelector, group)
            // Observed with viewLifecycleOwner, so the observer is removed when the view is
            // destroyed even though the camera follows the fragment lifecycle.
            camera?.cameraInfo?.torchState?.observeTorchState()
            // The surface provider is attached after binding, once the preview use case belongs to
            // a bound camera.
            preview?.setSurfaceProvider(previewView?.surfaceProvider)
        } catch (e: Exception) {
            // Binding failures are logged and shown to the user
            ALog.e(CameraXPreviewFragment::class.java.name, "bindUseCasesError\n${e.message}")
            // Because this catch handles binding failures locally, they only show a toast; the
            // activity stays open, unlike failures caught in startCamera.
            ToastUtils2.showToast(getCameraErrorMessage(e as? CameraAccessException) ?: "相机初始化失败")
        }
    }

    override fun openCamera() {
        camera?.cameraControl?.enableTorch(true)
    }

    fun setLensFacing(lensFacing: Int) {
        // Only takes effect on a later startCamera if that call does not overwrite it; startCamera
        // always recomputes lensFacing.
        this.lensFacing = lensFacing
    }

    private fun LiveData<Int>.observeTorchState() {
        observe(viewLifecycleOwner) { state ->
            torchState = state
        }
    }

    private fun getCameraErrorMessage(exception: CameraAccessException?): String? {
        // Reasons not listed, and a null exception, return null so callers use their own fallback
        // text.
        return when (exception?.reason) {
            CameraAccessException.CAMERA_DISABLED -> "请打开相机权限"
            10001 -> "请关闭勿扰模式"
            CameraAccessException.CAMERA_IN_USE -> "相机正在被占用"
            CameraAccessException.CAMERA_ERROR -> "打开相机失败"
            CameraAccessException.CAMERA_DISCONNECTED -> "相机无法被使用"
            CameraAccessException.MAX_CAMERAS_IN_USE -> "打开相机数量已经达到上限"
            else -> null
        }
    }

    override fun initViews(view: View) {
        previewView = view.findViewById(R.id.previewView)
        gestureView = view.findViewById(R.id.gestureView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)

        // Must exist before any savePhoto call, since takePicture delivers its callbacks on this
        // executor.
        cameraExecutor = Executors.newSingleThreadExecutor()

        displayManager?.registerDisplayListener(displayListener, null)
        windowManager = WindowManager(view.context)

        val previewView = previewView
        // Posting waits until the preview view is attached and laid out, so its display, its size
        // and its metering factory are available.
        previewView?.post {
            displayId = previewView.display?.displayId ?: -1
            setupGestureListeners()
            startCamera()
        }
    }

    fun computeAspectRatio(width: Int, height: Int): Int {
        // For example 1080 by 2340 gives 2.167, which is 0.389 from 16:9 and 0.833 from 4:3, so
        // 16:9 wins; ties go to 4:3, and one zero side gives infinity, which also yields 4:3.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        val fourThreeDiff = abs(previewRatio - RATIO_4_3_VALUE)
        val sixteenNineDiff = abs(previewRatio - RATIO_16_9_VALUE)
        return if (fourThreeDiff <= sixteenNineDiff) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // If the inflated root is not a FrameLayout, rootLayout becomes null and the fragment
        // returns no view.
        rootLayout = inflater.inflate(R.layout.ocr_camerax_preview_fragment, container, false) as? FrameLayout
        return rootLayout
    }

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {
        }

        override fun onDisplayRemoved(displayId: Int) {
        }

        override fun onDisplayChanged(displayId: Int) {
            // Events after the view is gone are ignored.
            val view = view ?: return
            // Only rotation changes on the preview's own display update the capture rotation; the
            // preview use case keeps the rotation it was built with.
            if (displayId == this@CameraXPreviewFragment.displayId) {
                imageCapture?.targetRotation = view.display.rotation
            }
        }
    }
    /**
     * Resolved on first use; if the context is null at that moment, the null result is kept for
     * the rest of the fragment's life.
     */
    private val displayManagerLazy = lazy {
        context?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
    }
    private val displayManager by displayManagerLazy

    override fun clearCache() {
        // The cache map is never created in this class, so this does nothing unless something else
        // assigns it.
        cache?.clear()
    }
}
