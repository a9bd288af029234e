package com.dalralor.platform.praisedialog.dialog

import com.dalralor.platform.TestPlatformApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestPlatformApp::class)
class PraiseDialogControllerTest {

    @Test
    fun searchesCountOnlyWhileEnabledAndShowingResetsTheCount() {
        // While disabled, an increment is ignored and the count stays 0.
        PraiseDialogController.setEnabled(false)
        PraiseDialogController.setSearchCount()
        assertEquals(0L, PraiseDialogController.getSearchCount())

        PraiseDialogController.setEnabled(true)
        // Seeded to 48, so one increment gives 49, which is enough for canShow.
        PraiseDialogController.setSearchCount(48L)
        PraiseDialogController.setSearchCount()
        assertEquals(49L, PraiseDialogController.getSearchCount())
        assertTrue(PraiseDialogController.canShow())

        // markShown resets the count to 0 and blocks further showing.
        PraiseDialogController.markShown()

        assertEquals(0L, PraiseDialogController.getSearchCount())
        assertFalse(PraiseDialogController.canShow())
    }
}
