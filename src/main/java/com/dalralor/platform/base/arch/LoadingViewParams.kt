package com.dalralor.platform.base.arch

import android.view.View
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.platform.R

/**
 * 该 Data类 收集配置 [LoadingViewParams]
 */
data class LoadingViewParams(
  /**
   * 是否撑满内容
   */
  var fullWrapContent: Boolean = false,
  /**
   * 是否显示后退按钮
   */
  var showBackIcon: Boolean = true,
  /**
   * 是否显示重试按钮
   */
  var showRetryBtn: Boolean = true,
  /**
   * 在 toolbar 之下
   */
  var belowToolbar: Boolean = false,
  /**
   * 背景颜色
   */
  var loadingBackgroundColor: Int = getColorRes(R.color.white),

  /**
   * 网络是否可用，由外部检查后传入。
   */
  var netAvailable: Boolean = true,

  // 第一类，加载出错
  /**
   * 加载出错时，显示的提示语与图标。
   */
  var errorInfo: TextAndImageInfo = TextAndImageInfo(
    R.drawable.platform_bg_error,
    R.string.network_retry.getStringRes()
  ),

  // 第二类，网络不可用
  /**
   * 网络不可用时，显示的提示语与图标。
   */
  var netUnavailableInfo: TextAndImageInfo = TextAndImageInfo(
    R.drawable.platform_bg_net_unavailable,
    R.string.network_retry.getStringRes()
  ),

  // 第三类，内容空白
  /**
   * 内容为空时，显示的图标。
   */
  var emptyContentInfo: TextAndImageInfo = TextAndImageInfo(
    R.drawable.platform_bg_empty_content,
    null
  ),

  // 事件监听
  /**
   * 重试操作
   */
  var retryClickListener: View.OnClickListener? = null,
  /**
   * 后退按钮点击操作
   */
  var backClickListener: View.OnClickListener? = null,

  /**
   * 加载状态下深浅色
   */
  var loadingStyle: LoadingStyle = LoadingStyle.Dark
)
