package com.dalralor.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Loading an image into an ImageLoadView through ImageLoaderUtil, over Lighten and the Fresco pipeline. */
@RunWith(RobolectricTestRunner.class)
// Fresco decodes into a reused bitmap (inBitmap), which only the native graphics of Robolectric honour
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ImageUploaderTest.TestApplication.class)
public class ImageLoaderUtilTest {

    private static class RecordingListener implements ImageLoaderListener {
        volatile boolean succeeded;
        volatile Throwable failure;
        volatile boolean failed;

        @Override
        public void onSuccess(Bitmap bitmap) {
            succeeded = true;
        }

        @Override
        public void onFailure(Throwable throwable) {
            failure = throwable;
            failed = true;
        }

        boolean done() {
            return succeeded || failed;
        }
    }

    private static RecordingListener load(ImageLoadView view, Uri uri) throws InterruptedException {
        RecordingListener listener = new RecordingListener();
        shadowOf(Looper.getMainLooper()).idle();
        ImageLoaderUtil.load(new ImageRequestBuilder2(view).setUri(uri).setListener(listener).build());
        // The host's part: Robolectric's window stays hidden, so the view is told it is shown once the
        // request's controller is set (the drawee starts its request when its drawable becomes visible).
        view.onVisibilityAggregated(true);
        for (int i = 0; i < 500 && !listener.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return listener;
    }

    @Test
    public void loadsALocalFileIntoTheViewAndReportsAMissingOne() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageLoaderUtil.init(RuntimeEnvironment.getApplication(), false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoadView view = new ImageLoadView(activity);
        activity.setContentView(view);

        RecordingListener loaded = load(view, Uri.fromFile(file));
        assertTrue(loaded.succeeded);
        assertNull(loaded.failure);
        assertTrue(view.getHierarchy().hasImage());

        ImageLoadView other = new ImageLoadView(activity);
        activity.setContentView(other);
        RecordingListener missing = load(other, Uri.fromFile(new File(file.getParentFile(), "none.png")));
        assertTrue(missing.failed);
        assertNotNull(missing.failure);
        assertEquals(false, other.getHierarchy().hasImage());
    }
}
