/*
 * Shows one image in a PinchImageView under a toolbar on a black status bar. initViews sets up the
 * toolbar and then calls loadPreviewImage, which reads type and url from the view model. For
 * "online", the bitmap is fetched by url through ImageLoaderUtil and set in the listener callback.
 * For "local", the url is decoded as a file path on the calling thread. Views are found through
 * findCachedView, which caches findViewById results until onDestroyView clears them.
 */
package com.dalralor.platform.web.xbridge.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.renrazo.uikit.statusbar.StatusBarUtils
import com.dalralor.foundation.utils.PinchImageView
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.imageloader.ImageLoaderListener
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import com.dalralor.platform.R
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.ui.widget.CommonToolbar

class PreviewImageFragment : BaseVMFragment<PreviewImageViewModel>() {
  override fun getLayoutId(): Int = R.layout.activity_preview_image

  override fun createViewModel(): PreviewImageViewModel {
    val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7937)
    if (result.isSupported) {
      return result.result as PreviewImageViewModel
    } else {
      return PreviewImageViewModel()
    }
  }

  private fun loadPreviewImage() {
    if (!PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7936).isSupported) {
      // Any other value, including the empty string the view model keeps when the argument is
      // missing, loads nothing.
      when (viewModel.type) {
        "online" -> {
          ImageLoaderUtil.loadBitmap(ImageRequestBuilder2(null).setUrl(viewModel.url).setListener(object : ImageLoaderListener {
            override fun onSuccess(bitmap: Bitmap?) {
              if (!PatchProxy.proxy(arrayOf(bitmap), this, changeQuickRedirect, false, 7932)
                .isSupported) {
                // If this callback arrives after onDestroyView, the cache has been cleared and the
                // root view is null, so the lookup returns null and the safe call skips setting
                // the bitmap.
                val pinchImgView = this@PreviewImageFragment.findCachedView(R.id.pinchImgView) as PinchImageView?
                pinchImgView?.setImageBitmap(bitmap)
              }
            }

            override fun onFailure(throwable: Throwable?) {
            }
          }).build())
        }
        "local" -> {
          // decodeFile returns null when the path cannot be decoded, so the view then shows no
          // image.
          val bitmap = BitmapFactory.decodeFile(viewModel.url)
          val pinchImgView = findCachedView(R.id.pinchImgView) as PinchImageView?
          pinchImgView?.setImageBitmap(bitmap)
        }
      }
    }
  }

  override fun initViews(view: View, savedInstanceState: Bundle?) {
    if (!PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 7934).isSupported) {
      StatusBarUtils.applyStatusBarColor(activity, getColorRes(R.color.black), false)
      val toolbar = findCachedView(R.id.toolbar) as CommonToolbar?
      if (toolbar != null) {
        // The back icon finishes the whole host activity rather than only this fragment.
        toolbar.applyBuilder(CommonToolbar.Builder().setLeftFirstIcon(R.drawable.platform_ic_white_back) {
          if (!PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7931).isSupported) {
            activity?.finish()
          }
        })
      }
      loadPreviewImage()
    }
  }

  override fun initListeners(view: View) {
  }

  override fun prepare() {
  }

  override fun findCachedView(viewId: Int): View? {
    val result = PatchProxy.proxy(arrayOf(viewId), this, changeQuickRedirect, false, 7935)
    if (result.isSupported) {
      return result.result as View?
    } else {
      // The map is created lazily on the first lookup.
      if (viewCache == null) {
          viewCache = HashMap()
      }

        // A cached null is treated the same as a miss, so ids that were not found are searched
        // again on every call.
        var tempView = viewCache!!.get(viewId);
      if (tempView == null) {
        val rootView = view;
        // Before the view is created, or after it is destroyed, nothing is found and nothing is
        // cached.
        if (rootView == null) {
          return null
        }

        tempView = rootView.findViewById(viewId);
          viewCache!!.put(viewId, tempView);
      }

      return tempView
    }
  }

  override fun clearViewCache() {
    if (!PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7933).isSupported) {
      viewCache?.clear();
    }
  }

  override fun onDestroyView() {
    if (!PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7938).isSupported) {
      super.onDestroyView()
      // Clearing the cache after the view is destroyed drops references to the old views, so a
      // recreated view gets fresh lookups.
      clearViewCache()
    }
  }

    /**
     * Maps a view id to the view found under the fragment's root view.
     */
    private var viewCache: HashMap<Int, View?>? = null

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
