package com.dalralor.ocr.crop

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import java.io.IOException

/**
 * The crop page: shows the photo from the source Uri in the crop tool with the page's panel over it,
 * turns it on request, and on [cropImage] writes the crop window's part as a JPEG to the destination Uri
 * and tells the crop-complete listener (or the save listener when writing fails).
 */
class CropImageFragment : Fragment() {

    var cropImageView: CropImageView? = null
        private set

    private var cropCompleteListener: CropImageView.OnCropCompleteListener? = null
    private var imageSaveListener: CropImageView.OnImageSaveListener? = null
    private var cropPanelListener: CropPanelListener? = null

    fun setCropCompleteListener(listener: CropImageView.OnCropCompleteListener?) {
        cropCompleteListener = listener
    }

    fun setUriCompleteListener(listener: CropImageView.OnImageSaveListener?) {
        imageSaveListener = listener
    }

    fun setCropPanelListener(listener: CropPanelListener?) {
        cropPanelListener = listener
    }

    /**
     * Read from the arguments on each access. It is null when there are no arguments or no Uri
     * under the key.
     */
    private val sourceUri: Uri?
        get() = arguments?.getParcelable(EXTRA_SOURCE)

    private val destUri: Uri?
        get() = arguments?.getParcelable(EXTRA_DEST)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        // The page lies over the camera page in the same container: opaque, and it takes the touches.
        root.setBackgroundColor(Color.BLACK)
        root.isClickable = true
        val imageView = CropImageView(context)
        root.addView(imageView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val panelContainer = FrameLayout(context)
        root.addView(panelContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        cropImageView = imageView
        // Window moves and releases are passed on to the panel, with the crop in image pixels.
        imageView.setOnSetCropOverlayMovedListener { rect -> cropPanelListener?.onCropMoved(rect) }
        imageView.setOnSetCropOverlayReleasedListener { rect -> cropPanelListener?.onCropReleased(rect) }
        // Only a panel listener set before onCreateView is given its container.
        cropPanelListener?.attachPanel(panelContainer)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a view there is nothing to show the photo in.
        val imageView = cropImageView ?: return
        val bitmap = sourceUri?.let { uri ->
            try {
                // A stream that fails to open, or data BitmapFactory cannot decode, gives null.
                // Either case is reported below as a save failure for the source Uri.
                requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                null
            }
        }
        if (bitmap == null) {
            imageSaveListener?.onSaveFailed(sourceUri, IOException("photo cannot be read: $sourceUri"))
            return
        }
        imageView.setImageBitmap(bitmap)
        // Posted so the rect is read after layout. Before layout the fitted image rect is empty.
        // It is rounded to whole pixels.
        imageView.post {
            val shown = Rect()
            imageView.displayImageRect.round(shown)
            cropPanelListener?.onCropAnimated(shown, true)
        }
    }

    fun rotateImage(degree: Int) {
        cropImageView?.rotateImage(degree)
    }

    fun resetCrop() {
        cropImageView?.resetCropRect()
    }

    /**
     * Writes the crop window's part to the destination and reports it with the image's turn and the
     * capture's degree.
     */
    fun cropImage() {
        val imageView = cropImageView ?: return
        val dest = destUri
        // croppedImage is null when there is no image, the fitted rect is empty or the window is
        // empty. Each of these, and a missing destination, is reported as a failure.
        val cropped = imageView.croppedImage
        val cropRect = imageView.cropRect
        if (dest == null || cropped == null || cropRect == null) {
            imageSaveListener?.onSaveFailed(sourceUri, IOException("nothing to crop into $dest"))
            return
        }
        try {
            val output = requireContext().contentResolver.openOutputStream(dest) ?: throw IOException("cannot write $dest")
            // Written at quality 100. The stream is closed even if compress throws.
            output.use { cropped.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: IOException) {
            imageSaveListener?.onSaveFailed(sourceUri, e)
            return
        }
        // The image's total turn goes both into the result and into the rotation argument. The
        // capture degree comes from the arguments and is 0 when missing.
        val rotation = imageView.rotatedDegrees
        cropCompleteListener?.onCropConfirmed(
            CropImageView.CropResult(dest, cropRect, rotation),
            rotation,
            arguments?.getInt(EXTRA_CAPTURE_DEGREE, 0) ?: 0
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The panel is released together with the view. Dropping the view reference makes later
        // rotate, reset and crop calls do nothing.
        cropPanelListener?.release()
        cropImageView = null
    }

    companion object {
        /**
         * Argument keys; the two Uris are read back as Parcelables.
         */
        const val EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE"
        const val EXTRA_DEST = "CROP_IMAGE_EXTRA_DEST"
        const val EXTRA_CAPTURE_DEGREE = "key_capture_degree"
    }
}
