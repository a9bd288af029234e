/*
 * Base for a camera preview fragment: subclasses provide the layout, view setup, gesture view,
 * camera open and close, and photo saving, while this class sends horizontal gestures to the
 * presenter. After onViewCreated runs initViews, the gesture view's callbacks pass touch x values
 * to presenter, and onDestroyView then clears the view cache. Every method first calls
 * PatchProxy.proxy with its own number and returns without running its body when the result
 * reports isSupported.
 */
package com.dalralor.ocr.preview

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.camera.core.ImageCaptureException
import androidx.fragment.app.Fragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.File
import java.util.HashMap

abstract class AbsPreviewFragment : Fragment() {
    /**
     * Nullable: while it is unset, every gesture callback does nothing because of the safe calls.
     */
    var presenter: PreviewControls? = null

    var position = 0

    private var cachedViews: HashMap<*, *>? = null

    abstract fun getLayoutId(): Int
    abstract fun initViews(view: View)


    open fun clearCache() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 6016).isSupported) {
            return
        }
        cachedViews?.clear()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, patchRedirect, false, 6018).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // initViews runs before getGestureView, so a subclass can bind its gesture view there; if
        // getGestureView still returns null, no listener is attached.
        initViews(view)
        getGestureView()?.setHorizontalScrollListener(horizontalScrollListener)
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 6019).isSupported) {
            return
        }
        super.onDestroyView()
        // Runs after super.onDestroyView and empties cachedViews only if that map exists.
        clearCache()
    }
    abstract fun getGestureView(): CameraGestureView?
    abstract fun openCamera()
    abstract fun closeCamera()

    /**
     * Receives the result of [savePhoto].
     */
    interface CaptureCallback {
        fun onImageSaved(savedImage: SavedImage, position: Int)
        fun onCaptureError(exception: ImageCaptureException)
    }
    abstract fun savePhoto(file: File, callback: CaptureCallback)
    class SavedImage(val uri: Uri)
    /**
     * Sends touch-down to setZoom, touch-up to setExposureAt and horizontal scroll to focusAt,
     * passing the x values unchanged.
     */
    private val horizontalScrollListener = object :CameraGestureView.HorizontalScrollListener{
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onTouchDown(startX: Float) {
            // Checks against the listener's own changeQuickRedirect, not the companion's
            // patchRedirect.
            if (PatchProxy.proxy(arrayOf<Any>(startX), this, changeQuickRedirect, false, 6015).isSupported) {
                return
            }
            presenter?.setZoom(startX)
        }

        override fun onTouchUp(startX: Float, endX: Float) {
            if (PatchProxy.proxy(arrayOf<Any>(startX, endX), this, changeQuickRedirect, false, 6013).isSupported) {
                return
            }
            presenter?.setExposureAt(startX, endX)
        }

        override fun onHorizontalScroll(startX: Float, endX: Float) {
            if (PatchProxy.proxy(arrayOf<Any>(startX, endX), this, changeQuickRedirect, false, 6014).isSupported) {
                return
            }
            presenter?.focusAt(startX, endX)
        }
    }
    companion object {
        /**
         * Exposed to Java as a plain static field and shared by the fragment methods' PatchProxy
         * checks.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
