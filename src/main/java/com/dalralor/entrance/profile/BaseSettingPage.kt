/*
 * Base layout for settings screens. It inflates a shared page layout into itself, then sets up the
 * toolbar with a back arrow that calls onBackClick and a title from getTitle.
 */
package com.dalralor.entrance.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.ui.widget.CommonToolbar

abstract class BaseSettingPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Runs inside the superclass constructor, so getTitle is called before subclass properties are
     * initialised and must not rely on them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.base_setting_page, this, true)
        initView()
    }

    /**
     * This initializer runs after the init block above, so the toolbar entry cached during
     * initView is reset to null and rebuilt on the next lookup.
     */
    private var viewCache: HashMap<Int, View?>? = null

    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var findView = viewCache!![id]
        // A null result is stored too, but it reads the same as a miss, so missing ids are
        // searched again on each call.
        if (findView == null) {
            findView = findViewById(id)
            viewCache!![id] = findView
        }
        return findView
    }

    open fun initView() {
        (findCachedView(R.id.toolBar) as CommonToolbar?)?.applyBuilder(
            CommonToolbar.Builder()
                .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                    onBackClick()
                }
                .setMiddleTitle(getTitle())
                .setBottomDividerVisible()
                .setFirstMargin(16.toPx())
        )
    }

    abstract fun onBackClick()

    abstract fun getTitle(): String
}
