/*
 * Describes a pair of transitions for opening an activity and a pair for closing it, as animation
 * resource ids, and passes them between activities through Parcelable. putAnim stores an instance
 * in a Bundle under a fixed key. resolveAnim reads it back from the Intent's extras and falls back
 * to a default. applyStartActivityAnim and applyFinishActivityAnim pass the matching pair to
 * overridePendingTransition. The nested subclasses fix the four ids and the swipe flag. Each
 * writes only a marker int and rebuilds itself through its own creator. Each method first asks
 * PatchProxy.proxy and returns early when the result reports isSupported.
 */
package com.dalralor.platform.base.arch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.BaseApplication
import com.dalralor.platform.R

/**
 * @Title: ActivityAnim
 * @Description: 新增一个页面，一般只需要定义入场动画，相反地，结束一个页面只需要定义出场动画presentation
 **/
open class ActivityAnim(
  val startEnterAnim: Int,
  val startExitAnim: Int,
  val finishEnterAnim: Int,
  val finishExitAnim: Int,
  val enableSwipe: Boolean = true
) : Parcelable {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Extra key shared by putAnim and resolveAnim; both must use the same key, or resolveAnim
     * always falls back to the default.
     */
    private const val KEY_ANIM_TYPE = "key_anim_type"

    /**
     * Used for plain ActivityAnim instances. Parcel records the concrete class with the object, so
     * subclasses are read back through their own CREATOR fields.
     */
    @JvmField val CREATOR: Parcelable.Creator<ActivityAnim> = ActivityAnimCreator()

    fun getAnimDuration(): Int {
      val proxy: PatchProxyResult = PatchProxy.proxy(
        arrayOf<Any?>(),
        this,
        changeQuickRedirect,
        false,
        6366
      )
      if (proxy.isSupported) {
        return proxy.result as Int
      }
      // Read from the application's resources, so the value does not depend on any activity
      // context.
      return BaseApplication.application.resources.getInteger(R.integer.activity_anim_duration)
    }

    fun resolveAnim(
      intent: Intent, defaultAnimType: ActivityAnim
    ): ActivityAnim {
      val proxy: PatchProxyResult = PatchProxy.proxy(
        arrayOf<Any?>(intent, defaultAnimType),
        this,
        changeQuickRedirect,
        false,
        6368
      )
      if (proxy.isSupported) {
        return proxy.result as ActivityAnim
      }
      // When the extra is missing, or the Intent has no extras, the caller's default is returned.
      return intent.getParcelableExtra(KEY_ANIM_TYPE) ?: defaultAnimType
    }

    fun putAnim(
      options: Bundle?, activityAnim: ActivityAnim
    ) {
      val proxy: PatchProxyResult = PatchProxy.proxy(
        arrayOf<Any?>(options, activityAnim),
        this,
        changeQuickRedirect,
        false,
        6367
      )
      if (proxy.isSupported) {
        return
      }
      // A null options bundle is ignored, and the animation is not recorded.
      options?.putParcelable(KEY_ANIM_TYPE, activityAnim)
    }
  }

  fun applyStartActivityAnim(activity: Activity) {
    val proxy: PatchProxyResult = PatchProxy.proxy(
      arrayOf<Any?>(activity),
      this,
      changeQuickRedirect,
      false,
      6378
    )
    if (proxy.isSupported) {
      return
    }
    // The start pair sets the enter animation of the incoming activity and the exit animation of
    // the outgoing one; a 0 id means no animation for that side.
    activity.overridePendingTransition(startEnterAnim, startExitAnim)
  }

  fun applyFinishActivityAnim(activity: Activity) {
    val proxy: PatchProxyResult = PatchProxy.proxy(
      arrayOf<Any?>(activity),
      this,
      changeQuickRedirect,
      false,
      6379
    )
    if (proxy.isSupported) {
      return
    }
    // The finish pair is applied the same way when a page closes, so the closing page uses
    // finishExitAnim.
    activity.overridePendingTransition(finishEnterAnim, finishExitAnim)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    val proxy: PatchProxyResult = PatchProxy.proxy(
      arrayOf<Any?>(parcel, flags),
      this,
      changeQuickRedirect,
      false,
      6380
    )
    if (proxy.isSupported) {
      return
    }
    // The five ints are written in this order, and createFromParcel reads them back in the same
    // order; changing one side alone shifts every later field.
    parcel.writeInt(startEnterAnim)
    parcel.writeInt(startExitAnim)
    parcel.writeInt(finishEnterAnim)
    parcel.writeInt(finishExitAnim)
    // The Boolean is stored as 1 or 0, and any non-zero value reads back as true.
    parcel.writeInt(if (enableSwipe) 1 else 0)
  }

  class ActivityAnimCreator : Parcelable.Creator<ActivityAnim> {
    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun createFromParcel(source: Parcel): ActivityAnim {
      val proxy: PatchProxyResult = PatchProxy.proxy(
        arrayOf<Any?>(source),
        this,
        changeQuickRedirect,
        false,
        6369
      )
      if (proxy.isSupported) {
        return proxy.result as ActivityAnim
      }
      // Arguments are evaluated left to right, so each readInt lines up with the order used by
      // writeToParcel.
      return ActivityAnim(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt() != 0
      )
    }

    override fun newArray(size: Int) = arrayOfNulls<ActivityAnim>(size)
  }

  /**
   * All four ids are 0, so both transitions play no animation, and swipe is off.
   */
  class NoAnim : ActivityAnim(0, 0, 0, 0, false) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      val proxy: PatchProxyResult = PatchProxy.proxy(
        arrayOf<Any?>(parcel, flags),
        this,
        changeQuickRedirect,
        false,
        6371
      )
      if (proxy.isSupported) {
        return
      }
      // Only the marker 1 is written, because the ids are fixed by the class and the creator
      // rebuilds an identical instance.
      parcel.writeInt(1)
    }

    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null

      @JvmField val CREATOR: Parcelable.Creator<NoAnim> = NoAnimCreator()
    }

    class NoAnimCreator : Parcelable.Creator<NoAnim> {
      companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
      }

      override fun createFromParcel(source: Parcel): NoAnim? {
        val proxy: PatchProxyResult = PatchProxy.proxy(
          arrayOf<Any?>(source),
          this,
          changeQuickRedirect,
          false,
          6370
        )
        if (proxy.isSupported) {
          return proxy.result as NoAnim?
        }
        // A non-zero marker yields a new instance; 0 yields null.
        return if (source.readInt() != 0) NoAnim() else null
      }

      override fun newArray(size: Int) = arrayOfNulls<NoAnim>(size)
    }
  }

  /**
   * Slides in from the bottom while the page below stays in place, and slides back out on close;
   * swipe is disabled.
   */
  class SlideInFromBottom : ActivityAnim(
    R.anim.platform_slide_in_bottom,
    R.anim.platform_stay_page,
    R.anim.platform_stay_page,
    R.anim.platform_slide_out_bottom,
    false
  ) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      val proxy: PatchProxyResult = PatchProxy.proxy(
        arrayOf<Any?>(parcel, flags),
        this,
        changeQuickRedirect,
        false,
        6373
      )
      if (proxy.isSupported) {
        return
      }
      // The same single-marker scheme as NoAnim: 1 on write, and any non-zero value means a new
      // instance on read.
      parcel.writeInt(1)
    }

    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null

      @JvmField val CREATOR: Parcelable.Creator<SlideInFromBottom> = SlideInFromBottomCreator()
    }

    class SlideInFromBottomCreator : Parcelable.Creator<SlideInFromBottom> {
      companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
      }

      override fun createFromParcel(source: Parcel): SlideInFromBottom? {
        val proxy: PatchProxyResult = PatchProxy.proxy(
          arrayOf<Any?>(source),
          this,
          changeQuickRedirect,
          false,
          6372
        )
        if (proxy.isSupported) {
          return proxy.result as SlideInFromBottom?
        }
        // A non-zero marker rebuilds the fixed instance; otherwise the result is null.
        return if (source.readInt() != 0) SlideInFromBottom() else null
      }

      override fun newArray(size: Int) = arrayOfNulls<SlideInFromBottom>(size)
    }
  }

  /**
   * 默认的切换动画，从右侧滑入
   */

  class SlideInFromRight : ActivityAnim(
    R.anim.platform_slide_in_right,
    R.anim.platform_stay_page,
    R.anim.platform_stay_page,
    R.anim.platform_slide_out_right,
    true
  ) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      val proxy: PatchProxyResult = PatchProxy.proxy(
        arrayOf<Any?>(parcel, flags),
        this,
        changeQuickRedirect,
        false,
        6375
      )
      if (proxy.isSupported) {
        return
      }
      // A single marker int is written; the fixed ids and the swipe flag come from the class
      // itself.
      parcel.writeInt(1)
    }

    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null

      @JvmField val CREATOR: Parcelable.Creator<SlideInFromRight> = SlideInFromRightCreator()
    }

    class SlideInFromRightCreator : Parcelable.Creator<SlideInFromRight> {
      companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
      }

      override fun createFromParcel(source: Parcel): SlideInFromRight? {
        val proxy: PatchProxyResult = PatchProxy.proxy(
          arrayOf<Any?>(source),
          this,
          changeQuickRedirect,
          false,
          6374
        )
        if (proxy.isSupported) {
          return proxy.result as SlideInFromRight?
        }
        // A non-zero marker rebuilds the fixed instance; otherwise the result is null.
        return if (source.readInt() != 0) SlideInFromRight() else null
      }

      override fun newArray(size: Int) = arrayOfNulls<SlideInFromRight>(size)
    }
  }

  /**
   * 从右侧滑入，入场前一个页面会有一个滑动效果
   */
  class SlideInFromRightWithSlideOut : ActivityAnim(
    R.anim.platform_slide_in_right,
    R.anim.platform_last_activity_slide_in,
    R.anim.platform_last_activity_slide_out,
    R.anim.platform_slide_out_right,
    true
  ) {
    /**
     * Differs from SlideInFromRight only in the second and third ids, which animate the previous
     * page while the new page enters and leaves.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      val proxy: PatchProxyResult = PatchProxy.proxy(
        arrayOf<Any?>(parcel, flags),
        this,
        changeQuickRedirect,
        false,
        6377
      )
      if (proxy.isSupported) {
        return
      }
      parcel.writeInt(1)
    }

    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null

      @JvmField val CREATOR: Parcelable.Creator<SlideInFromRightWithSlideOut> = SlideInFromRightWithSlideOutCreator()
    }

    class SlideInFromRightWithSlideOutCreator : Parcelable.Creator<SlideInFromRightWithSlideOut> {
      companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
      }

      override fun createFromParcel(
        source: Parcel
      ): SlideInFromRightWithSlideOut? {
        val proxy: PatchProxyResult = PatchProxy.proxy(
          arrayOf<Any?>(source),
          this,
          changeQuickRedirect,
          false,
          6376
        )
        if (proxy.isSupported) {
          return proxy.result as SlideInFromRightWithSlideOut?
        }
        // A non-zero marker rebuilds the fixed instance; otherwise the result is null.
        return if (source.readInt() != 0) SlideInFromRightWithSlideOut() else null
      }

      override fun newArray(size: Int) = arrayOfNulls<SlideInFromRightWithSlideOut>(size)
    }
  }
}
