/*
 * Binds each Letter to one list row: the sender's nickname and avatar, a date label, the content
 * text and an optional jump link. convert passes straight to bindItem, which looks up each view by
 * id on the row. The row click and the jump label are set in both branches, so a recycled row does
 * not keep the previous letter's link. The date label drops the year when it matches the current
 * year.
 */
package com.dalralor.entrance.profile.message

import android.view.View
import android.widget.TextView
import com.bytedance.common.utility.a.a
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalralor.entrance.R
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.imageloader.ImageLoadRequest
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.xxy.model.nano.Letter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageListAdapter: BaseQuickAdapter<Letter, BaseViewHolder>(R.layout.entrance_message_item_layout) {
    /**
     * Returns the four-digit year of the device's current time, which bindItem compares with the
     * letter's year.
     */
    private fun getCurrentYear(): String {
        return SimpleDateFormat("yyyy", Locale.CHINA).format(Date())
    }

    override fun convert(holder: BaseViewHolder?, item: Letter?) {
        bindItem(holder, item)
    }

    fun bindItem(holder: BaseViewHolder?, item: Letter?) {
        // A null holder or item leaves the row as it was.
        if (holder == null || item == null) {
            return
        }
        holder.itemView.findViewById<ImageLoadView>(R.id.messageUserIv).let { imageView ->
            item.from?.let{ user ->
                user.nickname?.takeIf { it.isNotEmpty() }?.let {
                    holder.itemView.findViewById<TextView>(R.id.messageUserNameTV).text = user.nickname
                }
                // The avatar is requested only for a non-empty URL, with setIgnoreCache(true) on
                // the request.
                user.avatarUrl?.takeIf { it.isNotEmpty() }?.let {
                    ImageLoaderUtil.loadBitmap(
                        ImageLoadRequest(
                            ImageRequestBuilder2(imageView).setIgnoreCache(
                                true
                            ).setUrl(user.avatarUrl)
                        )
                    )
                }
            }
            // msgTime is multiplied by 1000 because Date takes milliseconds, so it is treated as
            // seconds; the year is the first dash-separated part of the yyyy-MM-dd string.
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(item.msgTime * 1000))
            val year = date.split("-")[0]
            // A letter from the current year shows as MM-dd, and any other year keeps the full
            // yyyy-MM-dd.
            val shortDate = if (year == getCurrentYear()) {
                SimpleDateFormat("MM-dd", Locale.CHINA).format(Date(item.msgTime * 1000))
            } else {
                date
            }
            holder.itemView.findViewById<TextView>(R.id.messageDateTv).text = shortDate
            holder.itemView.findViewById<TextView>(R.id.messageDateTv).run {
                typeface = FontManager.mediumTypeface
            }
            // With a non-empty contentSchema the whole row opens that schema through
            // RouteNavigator and the jump label shows; otherwise the click listener is removed and
            // the label is hidden.
            item.contentSchema?.takeIf { it.isNotEmpty() }?.let { jumpSchema ->
                holder.itemView.setOnClickListener {
                    RouteNavigator.openWithOptions(mContext, jumpSchema)
                }
                holder.itemView.findViewById<TextView>(R.id.messageJumpTv).run {
                    visibility = View.VISIBLE
                }
            } ?: run {
                holder.itemView.setOnClickListener(null)
                holder.itemView.findViewById<TextView>(R.id.messageJumpTv).run {
                    visibility = View.GONE
                }
            }
            holder.itemView.findViewById<TextView>(R.id.messageContentTv).also { messageTv ->
                messageTv.text = item.content ?: ""
                messageTv.setOnLongClickListener(
                    object : View.OnLongClickListener {
                        // Passes the displayed text and the app name to a.a, shows a copy-success
                        // toast and returns true so the long press is consumed.
                        override fun onLongClick(view: View?): Boolean {
                            a.a(BaseApplication.getInstance(), AppUtils.getAppHelper().getAppName(), messageTv.text)
                            ToastUtils2.showToast(R.string.platform_copy_success)
                            return true
                        }
                    }
                )
            }
        }
    }
}
