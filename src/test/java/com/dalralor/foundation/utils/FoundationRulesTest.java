package com.dalralor.foundation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FoundationRulesTest {

    @Test
    public void spUtilsKeepsValuesPerFileName() {
        Context context = RuntimeEnvironment.getApplication();
        // Instances are kept per file name: the same name gives back the same object, and values
        // do not cross files.
        SpUtils first = SpUtils.getInstance(context, "first_file");
        SpUtils second = SpUtils.getInstance(context, "second_file");
        first.put("key", 3);
        second.put("key", "three");

        assertSame(first, SpUtils.getInstance(context, "first_file"));
        assertEquals(3, (int) first.get("key", 0));
        assertEquals("three", second.get("key", ""));
        // A missing key returns the given default, in the default's type.
        assertEquals(Long.valueOf(7L), second.get("absent", 7L));

        // Putting null removes the key rather than storing a null.
        first.put("key", null);
        assertFalse(first.contains("key"));
        assertTrue(second.contains("key"));
    }

    @Test
    public void urlUtilsTellsLocalFromNetworkUrls() {
        assertTrue(UrlUtils.isLocal("file:///sdcard/a.png"));
        assertTrue(UrlUtils.isLocal("content://media/external/images/1"));
        // A bare absolute path with no scheme counts as local. null counts as not local and does
        // not throw.
        assertTrue(UrlUtils.isLocal("/data/user/0/cache/a.png"));
        assertFalse(UrlUtils.isLocal("https://example.com/a.png"));
        assertFalse(UrlUtils.isLocal(null));
    }

    @Test
    public void debounceClickListenerTakesOneClickAnInterval() {
        AtomicInteger clicks = new AtomicInteger();
        DebounceClickListener listener = new DebounceClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                clicks.incrementAndGet();
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        listener.onClick(view);
        // Falls within the interval of the first click, so it is dropped.
        listener.onClick(view);
        assertEquals(1, clicks.get());

        // Advancing the main looper clock by 500 ms is enough for the interval to pass.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        listener.onClick(view);
        assertEquals(2, clicks.get());
    }
}
