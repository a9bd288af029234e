/*
 * Shows a live camera preview in a fragment and binds preview, still capture and frame analysis to
 * the fragment's lifecycle through CameraX. After the view is created, a posted runnable records
 * the display id, reports the root view to the layout listener and requests the camera provider.
 * Once the provider arrives on the main thread, a lens is chosen and all three use cases are bound
 * as one group. onResume rebinds that group when it is missing or not fully bound, and a display
 * listener keeps capture and analysis rotation in step with the screen. Taps focus, pinches zoom,
 * torch state is mirrored into a property, and captured images are written to a file on a
 * background executor.
 */
package com.dalralor.ocr.preview

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.window.WindowManager
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.ocr.R
import kotlinx.android.synthetic.main.ocr_preview_fragment.*
import kotlinx.android.synthetic.main.ocr_preview_fragment.view.*
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class PreviewFragment : Fragment() {

    /**
     * Single worker thread that runs takePicture callbacks; it is created in onViewCreated and
     * shut down in onDestroyView, so captures belong between those two calls.
     */
    private lateinit var cameraExecutor: ExecutorService

    /**
     * Null until bindCameraUseCases first builds a group; onResume reads null as a sign that
     * binding still has to happen.
     */
    private var useCaseGroup: UseCaseGroup? = null
    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private var imageAnalysis: ImageAnalysis? = null

    /**
     * Mirrors the camera's torch LiveData and stays 0 until the first value arrives after binding.
     */
    var torchState = 0
        private set

    private var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var windowManager: WindowManager? = null
    /**
     * setUpCamera overwrites this: back is chosen when it exists or when no front camera exists,
     * so front is chosen only when back is absent and front is present.
     */
    var lensFacing = CameraSelector.LENS_FACING_BACK

    /**
     * Stays -1 until PostLayoutRunnable reads the preview's display; display changes for any other
     * id are ignored.
     */
    private var displayId: Int = -1
    /**
     * Lazy, so the context is read on first use in onViewCreated; it is null if the fragment has
     * no context then.
     */
    private val displayManager: DisplayManager? by lazy {
        context?.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
    }
    private var previewView: PreviewView? = null
    var layoutListener: LayoutListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ocr_preview_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        previewView = view.previewView
        cameraExecutor = Executors.newSingleThreadExecutor()
        // A null handler delivers callbacks on the looper of the calling thread, which is the main
        // thread here.
        displayManager?.registerDisplayListener(displayListener, null)
        windowManager = WindowManager(view.context)

        // Tap coordinates are mapped through the preview view's metering point factory. A focus
        // point is made only when the preview view exists. Autofocus is released after 2 seconds.
        view.gestureView?.setOnSingleTapConfirmedListener { event ->
            val viewPort =
                previewView?.meteringPointFactory ?: return@setOnSingleTapConfirmedListener

            val point = viewPort.createPoint(event.x, event.y)

            val action = FocusMeteringAction
                .Builder(point, FocusMeteringAction.FLAG_AF)
                .setAutoCancelDuration(2, TimeUnit.SECONDS)
                .build()

            camera?.cameraControl?.startFocusAndMetering(action)
        }

        view.gestureView?.setScaleListener {

            // New ratio is the current ratio times the pinch factor; for example, 2.0 with a scale
            // factor of 1.5 requests 3.0.
            val ratio = camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: 0f

            val zoom = ratio * it.scaleFactor

            camera?.cameraControl?.setZoomRatio(zoom)
        }
        // Posting delays camera setup until after layout, so the root view sizes read in
        // bindCameraUseCases are measured values.
        previewView?.post(PostLayoutRunnable(previewView!!, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        layoutListener?.onPreviewDestroyed()
        // Queued capture tasks may still finish, but the executor accepts no new ones.
        cameraExecutor.shutdown()
        displayManager?.unregisterDisplayListener(displayListener)
    }

    private val displayListener = DisplayChangeListener(this)

    class PostLayoutRunnable(private val previewView: PreviewView, private val fragment: PreviewFragment) : Runnable {
        override fun run() {
            fragment.displayId = previewView.display?.displayId ?: -1
            fragment.layoutListener?.onPreviewLayout(
                fragment.previewRootView
            )
            fragment.setUpCamera()
        }
    }

    class DisplayChangeListener(private val fragment: PreviewFragment) :
        DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}

        override fun onDisplayRemoved(displayId: Int) {}

        /**
         * Only the display the preview was laid out on triggers an update, and only capture and
         * analysis get the new rotation; the preview keeps its own.
         */
        override fun onDisplayChanged(displayId: Int) {
            val view = fragment.view ?: return
            if (displayId == fragment.displayId) {
                fragment.imageCapture?.setTargetRotation(view.display.rotation)
                fragment.imageAnalysis?.setTargetRotation(view.display.rotation)
            }
        }
    }

    // Picks whichever of 4:3 and 16:9 is closer to the given size.
    fun calculateAspectRatio(width: Int, height: Int): Int {
        // Long side over short side, so orientation doesn't matter: 2340x1080 gives 2.17, which is
        // 0.39 from 16:9 and 0.83 from 4:3, so 16:9 wins; ties go to 4:3.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        val ratio4_3 = 4.0 / 3.0
        val ratio16_9 = 16.0 / 9.0
        return if (abs(previewRatio - ratio4_3) <= abs(previewRatio - ratio16_9)) {
            AspectRatio.RATIO_4_3
        } else {
            AspectRatio.RATIO_16_9
        }
    }

    fun takePicture(outputFile: File, imageSavedCallback: ImageCapture.OnImageSavedCallback) {
        // Front-lens output is marked as horizontally reversed so the saved image matches the
        // mirrored preview.
        val metaData = ImageCapture.Metadata().apply {
            isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
        }
        val outputOptions = ImageCapture.OutputFileOptions
            .Builder(outputFile)
            .setMetadata(metaData)
            .build()
        // Does nothing before binding; the callback runs on cameraExecutor, not the main thread.
        imageCapture?.takePicture(outputOptions, cameraExecutor, imageSavedCallback)
    }

    private fun setUpCamera() {
        // Without a context, as when the fragment is detached, setup is skipped silently.
        context?.also { ctx ->
            val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
            // The listener runs on the main executor, so binding and the toast happen on the main
            // thread.
            cameraProviderFuture.addListener({
                try {
                    cameraProvider = cameraProviderFuture.get()
                    lensFacing = if (hasBackCamera() || !hasFrontCamera()) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT
                    bindCameraUseCases()
                } catch (throwable: Throwable) {
                    ALog.d(PreviewFragment::class.java.name, "setUpCameraError\n${throwable.message}")
                    ToastUtils.showToast(getCameraErrorMessage(throwable as? CameraAccessException) ?: "相机初始化失败")
                    activity?.finish()
                }
            }, ContextCompat.getMainExecutor(ctx))
        }
    }

    /**
     * Each listed reason code maps to a fixed message; a null exception or an unlisted code gives
     * null, so callers fall back to their generic message.
     */
    private fun getCameraErrorMessage(e: CameraAccessException?): String? {
        return when (e?.reason) {
            1 -> "请打开相机权限"
            2 -> "相机无法被使用"
            3 -> "打开相机失败"
            4 -> "相机正在被占用"
            5 -> "打开相机数量已经达到上限"
            10001 -> "请关闭勿扰模式"
            else -> null
        }

    }

    private fun bindCameraUseCases() {
        // Without window metrics, it returns before building anything, leaving earlier use cases
        // and the camera as they were.
        val metrics = windowManager?.currentWindowMetrics?.bounds ?: return
        val rotation = previewView?.display?.rotation ?: 0

        val previewRootViewWidth = previewRootView?.width ?: metrics.width()
        val previewRootViewHeight = previewRootView?.height ?: metrics.height()

        // The root view size is used only when it is positive; a missing or not yet measured root
        // view falls back to the window bounds, so a width of 0 with a 1080 wide window gives
        // 1080.
        val safePreviewRootWidth = if (previewRootViewWidth > 0) {
            previewRootViewWidth
        } else {
            metrics.width()
        }
        val safePreviewRootHeight = if (previewRootViewHeight > 0) {
            previewRootViewHeight
        } else {
            metrics.height()
        }

        val viewSize = Size(safePreviewRootWidth, safePreviewRootHeight)

        // The aspect ratio comes from the whole window, while capture resolution uses the root
        // view size.
        val screenAspectRatio = calculateAspectRatio(metrics.width(), metrics.height())

        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        preview =
                Preview.Builder()
                    .setTargetAspectRatio(screenAspectRatio)
                    .setTargetRotation(rotation)
                    .build()

        imageCapture =
                ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .setTargetResolution(viewSize)
                    .setTargetRotation(rotation)
                    .build()


        imageAnalysis =
                ImageAnalysis.Builder()
                    .setTargetAspectRatio(screenAspectRatio)
                    .setTargetRotation(rotation)
                    .build()

        // Clears every use case this provider has bound before binding the new group.
        cameraProvider?.unbindAll()

        try {
            val useCaseGroupBuilder = UseCaseGroup.Builder()
                .apply {
                    preview?.also { addUseCase(it) }
                    imageCapture?.also { addUseCase(it) }
                    imageAnalysis?.also { addUseCase(it) }
                }

            val group = useCaseGroupBuilder.build()
            useCaseGroup = group

            // Stays null while cameraProvider is null; then focus, zoom and torch calls do
            // nothing.
            camera = cameraProvider?.bindToLifecycle(
                this,
                cameraSelector,
                group
            )
            // Observation is tied to the view lifecycle, so it stops when the view is destroyed.
            camera?.cameraInfo?.torchState?.also { observeTorchState(it) }
            preview?.setSurfaceProvider(previewView?.surfaceProvider)
        } catch (exc: Exception) {
            ALog.d(PreviewFragment::class.java.name, "bindCameraUseCasesError\n${exc.message}")
            ToastUtils.showToast(getCameraErrorMessage(exc as? CameraAccessException) ?: "相机初始化失败")
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // If onResume runs before the provider future completes, the group is built but nothing is
        // bound because cameraProvider is null; the later check then sees unbound use cases and
        // rebinds.
        if (useCaseGroup == null) {
            bindCameraUseCases()
        } else {
            cameraProvider?.let {
                // True only when the group has use cases and the provider reports every one as
                // bound; the fold ANDs each result.
                val allBind = useCaseGroup!!.useCases.isNotEmpty()
                        && useCaseGroup!!.useCases.fold(true) { bound, useCase ->
                    bound and it.isBound(useCase)
                }
                if (!allBind) {
                    bindCameraUseCases()
                }
            } ?: bindCameraUseCases()
        }
    }

    fun enableTorch() {
        camera?.cameraControl?.enableTorch(true)
    }

    fun disableTorch() {
        camera?.cameraControl?.enableTorch(false)
    }

    private fun observeTorchState(data: LiveData<Int>) {
        data.observe(viewLifecycleOwner, Observer {
            torchState = it
        })
    }

    private fun hasBackCamera(): Boolean {
        // Returns false until the provider has been obtained.
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

}
