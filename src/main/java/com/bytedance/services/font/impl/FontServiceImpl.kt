/*
 * Stores the font size preference in FontLocalSettings and tells registered listeners when a write
 * changes the stored value. Reads replace out-of-range stored values with the normal size.
 */
package com.bytedance.services.font.impl

import com.bytedance.news.common.settings.SettingsManager
import com.bytedance.services.font.api.FontConstants
import com.bytedance.services.font.api.FontSizeChangeListener
import com.bytedance.services.font.api.IFontService
import com.bytedance.services.font.impl.settings.FontLocalSettings
import java.util.ArrayList

class FontServiceImpl : IFontService {

    /**
     * Duplicates are allowed, so a listener registered twice is called twice per change, and each
     * unregister removes one copy.
     */
    private val fontSizeChangeListeners: MutableList<FontSizeChangeListener> = ArrayList()

    override fun getFontSizePref(): Int {
        val value = SettingsManager.obtain(FontLocalSettings::class.java).fontSizePref
        // Values below 0 or above MAX_FONT_SIZE_PREF (3) read as FONT_SIZE_NORMAL; for example, a
        // stored 5 returns 0.
        return if (value < 0 || value > FontConstants.MAX_FONT_SIZE_PREF) {
            FontConstants.FONT_SIZE_NORMAL
        } else {
            value
        }
    }

    override fun setFontSizePref(pref: Int) {
        // The comparison must run before the write below, and it uses the raw stored value rather
        // than the clamped getFontSizePref result.
        val isChanged = pref != SettingsManager.obtain(FontLocalSettings::class.java).fontSizePref
        SettingsManager.obtain(FontLocalSettings::class.java).fontSizePref = pref
        if (isChanged) {
            for (listener in fontSizeChangeListeners) {
                listener.onFontSizeChanged(pref)
            }
        }
    }

    override fun registerFontSizeChangeListener(fontSizeChangeListener: FontSizeChangeListener?) {
        fontSizeChangeListener?.let { fontSizeChangeListeners.add(it) }
    }

    override fun unregisterFontSizeChangeListener(fontSizeChangeListener: FontSizeChangeListener?) {
        fontSizeChangeListener?.let { fontSizeChangeListeners.remove(it) }
    }

}
