/*
 * Shows a horizontal bar of continue, search and edit buttons inflated from a layout. Each
 * button's click lands in this view's onClick, is routed by id to that button's own debounced
 * listener, and then reaches the matching method of speechASRActionViewCallback. While that
 * callback is null, clicks go no further. The button references are resolved once in init, and
 * setSearchBtnEnable changes both the enabled state and the transparency of the search button.
 */
package com.dalralor.entrance.asr

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat

import com.dalralor.entrance.R
import com.dalralor.foundation.utils.DebounceClickListener

class SpeechASRActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * These are non-null types, so the inflated layout must contain each of the three ids.
     */
    private val continueBtn: View
    private val searchBtn: View
    private val editBtn: View

    /**
     * Set by the host; it can be replaced or cleared at any time, and the safe calls below
     * tolerate null.
     */
    var speechASRActionViewCallback: SpeechASRActionViewCallback? = null

    /** 继续说按钮的防抖点击监听器 */
    private val continueClickListener = object :  DebounceClickListener() {
        override fun onDebouncedClick(v: View?) {
            speechASRActionViewCallback?.onContinueClick()
        }
    }

    /** 搜索按钮的防抖点击监听器 */
    private val searchClickListener = object :  DebounceClickListener() {
        override fun onDebouncedClick(v: View?) {
            speechASRActionViewCallback?.onSearchClick()
        }
    }

    /** 编辑按钮的防抖点击监听器 */
    private val editClickListener = object :  DebounceClickListener() {
        override fun onDebouncedClick(v: View?) {
            speechASRActionViewCallback?.onEditClick()
        }
    }

    init {
        // Orientation is set before inflating so the children are laid out in a row.
        orientation = HORIZONTAL
        // 使用资源文件构建当前布局的子 View
        LayoutInflater.from(context).inflate(R.layout.entrance_asr_bottom_action_layout, this, true)

        // 通过 id 获取按钮的子 View 引用
        continueBtn = findViewById(R.id.continueBtn)
        searchBtn = findViewById(R.id.searchBtn)
        editBtn = findViewById(R.id.editBtn)

        // 给按钮添加点击事件，点击事件由该类实现的 OnClickListener 接口统一分发处理
        continueBtn.setOnClickListener(this)
        searchBtn.setOnClickListener(this)
        editBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or any other id is ignored.
        when(v?.id) {
            R.id.continueBtn -> {
                continueClickListener.onClick(v)
            }
            R.id.searchBtn -> {
                searchClickListener.onClick(v)
            }
            R.id.editBtn -> {
                editClickListener.onClick(v)
            }
        }
    }

    /**
     * For example, false disables the button and sets its alpha to 0.1, while true re-enables it
     * at full opacity.
     */
    fun setSearchBtnEnable(isEnabled: Boolean) {
        searchBtn.isEnabled = isEnabled
        if(isEnabled) {
            searchBtn.alpha = 1f
        } else {
            searchBtn.alpha = 0.1f
        }
    }

}
