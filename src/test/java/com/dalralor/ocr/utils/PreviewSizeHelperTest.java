package com.dalralor.ocr.utils;

import static org.junit.Assert.assertEquals;

import android.util.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreviewSizeHelperTest {

    @Test
    public void largestOfferedSizeWithinTheBoundIsChosenWhateverItsOrientation() {
        // 1440x1080 and 1080x1440 both fit and have the same area; the landscape one is expected.
        // 4032x3024 is too large either way.
        Size bound = new Size(1920, 1080);
        assertEquals(new Size(1440, 1080), PreviewSizeHelper.INSTANCE.chooseSize(
                Arrays.asList(new Size(640, 480), new Size(4032, 3024), new Size(1440, 1080), new Size(1080, 1440)), bound));
        // A size taller than the bound's short side does not fit, even with a smaller area.
        assertEquals(new Size(1280, 720), PreviewSizeHelper.INSTANCE.chooseSize(
                Arrays.asList(new Size(1200, 1100), new Size(1280, 720)), bound));
        // Nothing fits: the bound itself.
        assertEquals(bound, PreviewSizeHelper.INSTANCE.chooseSize(Arrays.asList(new Size(4000, 3000)), bound));
    }
}
