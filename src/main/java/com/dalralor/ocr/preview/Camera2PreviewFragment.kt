package com.dalralor.ocr.preview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.media.ImageReader
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.ImageCaptureException
import androidx.lifecycle.lifecycleScope
import com.ss.android.agilelogger.ALog
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Preview and capture straight over Camera2: the back camera's frames go to a SurfaceView, a
 * capture goes through a JPEG ImageReader and is written to the caller's file.
 */
internal class Camera2PreviewFragment : AbsPreviewFragment() {
    companion object {
        const val TAG = "Camera2PreviewFragment"
        private const val MAX_ZOOM = 2.5f
    }

    /** The image of one capture with the rotation it is to be shown in (EXIF orientation value). */
    class CombinedCaptureResult(val image: Image, val orientation: Int) : Closeable {
        override fun close() = image.close()
    }

    private var previewContainer: FrameLayout? = null
    private var surfaceView: SurfaceView? = null
    private var gestureView: CameraGestureView? = null
    private var cameraCharacteristics: CameraCharacteristics? = null
    private var cameraId: String? = null
    private var cameraDevice: CameraDevice? = null
    private var imageReader: ImageReader? = null
    private var captureSession: CameraCaptureSession? = null
    private var cameraThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private var torchState = 0
    private var zoom = 0f

    fun getCameraManager(): CameraManager =
        requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager

    /** The first back camera, else the first camera. */
    fun chooseCameraId(manager: CameraManager): String {
        val ids = manager.cameraIdList
        val id = ids.firstOrNull {
            manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
        } ?: ids.firstOrNull() ?: throw CameraAccessException(CameraAccessException.CAMERA_ERROR, "no camera")
        cameraId = id
        return id
    }

    fun getCameraCharacteristics(): CameraCharacteristics? = cameraCharacteristics

    fun loadCameraCharacteristics(): CameraCharacteristics {
        val manager = getCameraManager()
        val characteristics = manager.getCameraCharacteristics(cameraId ?: chooseCameraId(manager))
        cameraCharacteristics = characteristics
        return characteristics
    }

    fun getBackgroundHandler(): Handler? = backgroundHandler

    @SuppressLint("MissingPermission")
    suspend fun openCameraDevice(manager: CameraManager, cameraId: String, handler: Handler?): CameraDevice =
        suspendCancellableCoroutine { continuation ->
            manager.openCamera(cameraId, object : CameraDevice.StateCallback() {
                override fun onOpened(device: CameraDevice) = continuation.resume(device)

                override fun onDisconnected(device: CameraDevice) {
                    ALog.w(TAG, "Camera $cameraId has been disconnected")
                    device.close()
                    if (continuation.isActive) continuation.resumeWithException(RuntimeException("Camera $cameraId has been disconnected"))
                }

                override fun onError(device: CameraDevice, error: Int) {
                    val exception = RuntimeException("Camera $cameraId error: $error")
                    ALog.e(TAG, exception.message)
                    device.close()
                    if (continuation.isActive) continuation.resumeWithException(exception)
                }
            }, handler)
        }

    fun setCameraDevice(device: CameraDevice?) {
        cameraDevice = device
    }

    fun getCameraDevice(): CameraDevice = cameraDevice ?: throw IllegalStateException("camera not open")

    fun getSurfaceView(): SurfaceView? = surfaceView

    fun setImageReader(reader: ImageReader) {
        imageReader = reader
    }

    fun getImageReader(): ImageReader = imageReader ?: throw IllegalStateException("no image reader")

    @Suppress("DEPRECATION")
    suspend fun createCaptureSession(cameraDevice: CameraDevice, targets: List<Surface?>, handler: Handler?): CameraCaptureSession =
        suspendCancellableCoroutine { continuation ->
            cameraDevice.createCaptureSession(targets, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) = continuation.resume(session)

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    continuation.resumeWithException(RuntimeException("Camera ${cameraDevice.id} session configuration failed"))
                }
            }, handler)
        }

    fun setCaptureSession(session: CameraCaptureSession?) {
        captureSession = session
    }

    fun getCaptureSession(): CameraCaptureSession? = captureSession

    /** A request of the given template on the target, with the torch and zoom set now. */
    fun createCaptureRequest(type: Int, targets: Surface?): CaptureRequest.Builder? {
        val builder = cameraDevice?.createCaptureRequest(type) ?: return null
        builder.addTarget(targets ?: return builder)
        builder.set(CaptureRequest.FLASH_MODE, if (torchState == 1) CaptureRequest.FLASH_MODE_TORCH else CaptureRequest.FLASH_MODE_OFF)
        cropRegion()?.let { builder.set(CaptureRequest.SCALER_CROP_REGION, it) }
        return builder
    }

    /** The sensor area for the current zoom: [0, 1] maps onto 1x to the camera's (at most 2.5x) zoom. */
    private fun cropRegion(): Rect? {
        if (zoom <= 0f) return null
        val characteristics = cameraCharacteristics ?: return null
        val sensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: return null
        val maxZoom = minOf(characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) ?: 1f, MAX_ZOOM)
        val scale = 1f + (maxZoom - 1f) * zoom
        val width = (sensor.width() / scale).toInt()
        val height = (sensor.height() / scale).toInt()
        val left = sensor.left + (sensor.width() - width) / 2
        val top = sensor.top + (sensor.height() - height) / 2
        return Rect(left, top, left + width, top + height)
    }

    fun getPreviewContainer(): FrameLayout? = previewContainer

    /** Sends a still capture to the image reader and waits for its image. */
    suspend fun captureImage(): CombinedCaptureResult {
        val reader = getImageReader()
        val session = captureSession ?: throw IllegalStateException("no capture session")
        return suspendCancellableCoroutine { continuation ->
            reader.setOnImageAvailableListener({ imageReader ->
                val image = imageReader.acquireNextImage() ?: return@setOnImageAvailableListener
                imageReader.setOnImageAvailableListener(null, null)
                if (continuation.isActive) continuation.resume(CombinedCaptureResult(image, exifOrientation()))
            }, backgroundHandler)
            val request = createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE, reader.surface)
                ?: throw IllegalStateException("camera not open")
            session.capture(request.build(), object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                    ALog.d(TAG, "Capture completed")
                }
            }, backgroundHandler)
        }
    }

    /** Writes the JPEG bytes of the image to outputFile. */
    fun saveImage(result: CombinedCaptureResult, outputFile: File, width: Int, height: Int): File {
        val buffer = result.image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
        ALog.d(TAG, "Saving ${bytes.size} bytes for a ${width}x$height preview")
        FileOutputStream(outputFile).use { it.write(bytes) }
        return outputFile
    }

    private fun exifOrientation(): Int {
        val sensorOrientation = cameraCharacteristics?.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
        return when (sensorOrientation) {
            90 -> androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90
            180 -> androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180
            270 -> androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270
            else -> androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        root.addView(SurfaceView(context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        root.addView(CameraGestureView(context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        previewContainer = root
        return root
    }

    override fun initViews(view: View) {
        val root = view as? FrameLayout ?: return
        surfaceView = root.getChildAt(0) as? SurfaceView
        gestureView = root.getChildAt(1) as? CameraGestureView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.setPreviewContainer(previewContainer)
        gestureView?.setScaleListener { detector ->
            zoom = (zoom + (detector.scaleFactor - 1f)).coerceIn(0f, 1f)
            updatePreview()
        }
        surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                startCamera()
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) = Unit
        })
    }

    private fun startCamera() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                Camera2PreviewFragmentInitializeCamera(this@Camera2PreviewFragment).run()
            } catch (e: Exception) {
                ALog.e(TAG, "Camera initialization failed: ${e.message}")
            }
        }
    }

    override fun onStart() {
        super.onStart()
        cameraThread = HandlerThread("CameraThread").apply { start() }
        backgroundHandler = Handler(cameraThread!!.looper)
    }

    override fun onStop() {
        super.onStop()
        releaseCamera()
    }

    override fun onDestroyView() {
        releaseCamera()
        super.onDestroyView()
    }

    private fun releaseCamera() {
        captureSession?.close()
        captureSession = null
        cameraDevice?.close()
        cameraDevice = null
        imageReader?.close()
        imageReader = null
        cameraThread?.quitSafely()
        cameraThread = null
        backgroundHandler = null
    }

    /** Sends the preview request again so a torch or zoom change reaches the camera. */
    private fun updatePreview() {
        val request = createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW, surfaceView?.holder?.surface) ?: return
        try {
            captureSession?.setRepeatingRequest(request.build(), null, backgroundHandler)
        } catch (e: Exception) {
            ALog.e(TAG, "Preview update failed: ${e.message}")
        }
    }

    fun setZoom(level: Float) {
        zoom = level.coerceIn(0f, 1f)
        updatePreview()
    }

    /** The torch state, 1 while it is on. */
    override fun getLayoutId(): Int = torchState

    override fun getGestureView(): CameraGestureView? = gestureView

    override fun openCamera() {
        torchState = 1
        updatePreview()
    }

    override fun closeCamera() {
        torchState = 0
        updatePreview()
    }

    override fun savePhoto(file: File, callback: CaptureCallback) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                Camera2PreviewFragmentTakePicture(this@Camera2PreviewFragment, file, callback).run()
            } catch (e: Exception) {
                ALog.e(TAG, "Capture failed: ${e.message}")
                callback.onCaptureError(ImageCaptureException(0, e.message, e))
            }
        }
    }
}
