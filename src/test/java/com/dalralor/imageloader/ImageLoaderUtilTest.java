package com.dalralor.imageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dallaren.quality.stat.StatDispatcher;
import com.dalralor.entrance.R;
import com.dalralor.quality.image.ImageQualityErrNo;
import com.dalralor.xxy.model.nano.RespOfGetImageXUploadAuthToken;
import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.google.protobuf.nano.MessageNano;
import com.ss.android.ex.event.api.ITrackerManager;
import com.ss.android.ex.event.api.TrackerManagerDelegator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import kotlin.Unit;
import standin.backend.BackendServer;

/** Loading an image by URL from the backend stand-in into an ImageLoadView through ImageLoaderUtil, over Lighten and Fresco. */
@RunWith(RobolectricTestRunner.class)
// Fresco decodes into a reused bitmap (inBitmap), which only the native graphics of Robolectric honour
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ImageUploaderTest.TestApplication.class)
public class ImageLoaderUtilTest {
    // GenericDraweeHierarchy's layer of the placeholder
    private static final int PLACEHOLDER_LAYER = 1;

    private BackendServer server;
    private Activity activity;
    /**
     * Copy-on-write because trackEvent may be called on the dispatcher's thread while the test
     * reads the list.
     */
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();

    private static class RecordingListener implements ImageLoaderListener {
        /**
         * volatile because the callbacks may run on a thread other than the one polling in load.
         */
        volatile boolean succeeded;
        volatile boolean failed;

        @Override
        public void onSuccess(Bitmap bitmap) {
            succeeded = true;
        }

        @Override
        public void onFailure(Throwable throwable) {
            failed = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        // Records the fifth argument of each trackEvent call. The cast fails if that argument is
        // not a JSONObject.
        TrackerManagerDelegator.init((ITrackerManager) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ITrackerManager.class}, (proxy, method, arguments) -> {
                    if (method.getName().equals("trackEvent")) {
                        reports.add((JSONObject) arguments[4]);
                    }
                    return null;
                }));
        ImageLoaderUtil.init(RuntimeEnvironment.getApplication(), false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Puts a picture on the backend stand-in (its upload path) and returns the URL it is served at. */
    private String servedImageUrl() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A small 8×6 PNG, enough for a decodable image.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        String token;
        try (InputStream in = new URL(server.getBaseUrl()
                + "/el/v0/vcloud/getImageXUploadAuthToken?auth_type=0&service_id=standin").openStream()) {
            token = MessageNano.mergeFrom(new RespOfGetImageXUploadAuthToken(), in.readAllBytes()).getToken();
        }
        HttpURLConnection upload = (HttpURLConnection) new URL(server.getBaseUrl()
                + "/upload/object?name=picture.png&token=" + token).openConnection();
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(png.toByteArray());
        }
        try (InputStream in = upload.getInputStream()) {
            return server.getBaseUrl() + "/upload/object/"
                    + new JSONObject(new String(in.readAllBytes())).getString("store_uri");
        }
    }

    private RecordingListener load(ImageRequestBuilder2 builder) throws InterruptedException {
        ImageLoadView view = builder.getView();
        activity.setContentView(view);
        RecordingListener listener = new RecordingListener();
        // Lets the new content view settle before the request starts.
        shadowOf(Looper.getMainLooper()).idle();
        ImageLoaderUtil.load(builder.setListener(listener).build());
        // Up to 500 rounds of 10 ms, about 5 seconds of sleep, until either callback fires.
        for (int i = 0; i < 500 && !listener.succeeded && !listener.failed; i++) {
            // The host's part: Robolectric's window stays hidden, so the view is told it is shown once the
            // request's controller is set (the drawee starts its request when its drawable becomes visible).
            shadowOf(Looper.getMainLooper()).idle();
            view.onVisibilityAggregated(true);
            Thread.sleep(10);
        }
        return listener;
    }

    @Test
    public void urlLoadsIntoACircleOverThePlaceholder() throws Exception {
        ImageLoadView view = new ImageLoadView(activity);
        RecordingListener loaded = load(new ImageRequestBuilder2(view).setUrl(servedImageUrl())
                .setPlaceholder(R.drawable.platform_logo_red_round).setFadeIn(true));

        assertTrue(loaded.succeeded);
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        assertTrue(hierarchy.hasImage());
        assertTrue(hierarchy.hasPlaceholderImage());
        assertTrue(hierarchy.getRoundingParams().getRoundAsCircle());
    }

    @Test
    public void cornerRadiusReachesTheView() throws Exception {
        ImageLoadView view = new ImageLoadView(activity);
        // the request's scale is its corner radius, in dp
        assertTrue(load(new ImageRequestBuilder2(view).setUrl(servedImageUrl()).setScale(6f)).succeeded);

        // dp to px: 6 dp at density 2.0 is 12 px.
        float radius = 6f * activity.getResources().getDisplayMetrics().density;
        // Eight values, an x and a y radius for each of the four corners.
        assertArrayEquals(new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                view.getHierarchy().getRoundingParams().getCornersRadii(), 0.01f);
    }

    @Test
    public void brokenUrlShowsThePlaceholderAndIsReported() throws Exception {
        ImageLoadView view = new ImageLoadView(activity);
        RecordingListener broken = load(new ImageRequestBuilder2(view)
                .setUrl(server.getBaseUrl() + "/upload/object/none.png")
                .setPlaceholder(R.drawable.platform_logo_red_round));

        assertTrue(broken.failed);
        assertFalse(view.getHierarchy().hasImage());
        // Fresco's top-level drawable holds a FadeDrawable whose layers show which image is on.
        FadeDrawable layers = (FadeDrawable) view.getHierarchy().getTopLevelDrawable().getCurrent();
        assertTrue(layers.isLayerOn(PLACEHOLDER_LAYER));

        CountDownLatch dispatched = new CountDownLatch(1);
        // The check relies on StatDispatcher running its tasks in order: once this marker has run,
        // reports posted before it should have reached trackEvent.
        StatDispatcher.INSTANCE.post(() -> {
            dispatched.countDown();
            return Unit.INSTANCE;
        });
        // Bounded, so a stalled dispatcher fails the test instead of hanging it.
        assertTrue(dispatched.await(5, TimeUnit.SECONDS));
        assertTrue(reports.stream().anyMatch(report ->
                report.optInt("err_no") == ImageQualityErrNo.ERROR_NO_LOAD_ERROR.getErrNo()));
    }
}
