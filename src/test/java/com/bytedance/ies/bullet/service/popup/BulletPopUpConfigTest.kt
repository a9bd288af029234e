package com.bytedance.ies.bullet.service.popup

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.popup.screen.ScreenUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BulletPopUpConfigTest {
    private fun popUp(inner: String) =
        Uri.parse("snssdk://lynx_popup?url=" + Uri.encode("https://cdn.example/lynx/sheet.js?$inner"))

    @Test
    fun readsThePopUpParamsOfTheInnerUrl() {
        val context = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        val bottom = BulletPopUpConfig.fromSchema(
            popUp("type=1&height=300&close_by_mask=1&mask_color=00000080&radius=8"), bundle, context
        )
        assertEquals(1, bottom.mode)
        assertEquals(ScreenUtils.dp2px(300, context), bottom.height)
        assertTrue(bottom.closeByMask)
        assertEquals("#80000000", bottom.maskColor) // the trailing alpha pair moves to the front
        // A session id is made once and kept in the bundle.
        assertEquals(bundle.getString("__x_session_id"), bottom.sessionId)
        assertEquals(bottom.sessionId, BulletPopUpConfig.fromSchema(popUp("type=1"), bundle, context).sessionId)

        val right = BulletPopUpConfig.fromSchema(popUp("popup_enter_type=right&close_by_gesture=1"), Bundle(), context)
        assertEquals(3, right.mode)
        // Closing by gesture turns a bottom sheet into mode 2 only.
        assertEquals(2, BulletPopUpConfig.fromSchema(popUp("type=1&close_by_gesture=1"), Bundle(), context).mode)
        assertFalse(right.closeByMask)
        assertEquals(-1, right.height)
        // A type that is no number leaves the mode to popup_enter_type.
        assertEquals(3, BulletPopUpConfig.fromSchema(popUp("type=sheet&popup_enter_type=right"), Bundle(), context).mode)
    }
}
