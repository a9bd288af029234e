package com.dalralor.platform.web.xbridge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.bytedance.router.m;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.platform.web.WebTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApp.class)
public class PreviewImageFragmentTest {

    @Test
    public void localPictureOpenedAtThePreviewRouteShowsInTheZoomView() throws Exception {
        // These three steps come before openRoute so that //preview/image resolves to an Intent.
        m.a("elschema199563");
        RouteRegistry.INSTANCE.init();
        m.a(new RouteLauncher());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.png");
        // An 8x6 PNG. Its width, 8, is checked on the shown bitmap at the end.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", picture);

        // what the page's x.previewImage hands the route
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("preview_img_url", picture.getPath());
        extras.putString("preview_img_type", "local");
        RouteNavigator.INSTANCE.openRoute(from, "//preview/image", extras);
        // Under Robolectric the route only records the Intent. The host activity is built from it
        // by hand.
        Intent started = shadowOf(from).getNextStartedActivity();
        RouterFragmentActivity host = Robolectric.buildActivity(RouterFragmentActivity.class, started).setup().get();
        // Lets work posted to the main looper, such as the fragment transaction and the image
        // load, finish before the view is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(host.getSupportFragmentManager().getFragments().get(0) instanceof PreviewImageFragment);
        ImageView zoomView = host.findViewById(com.dalralor.platform.R.id.pinchImgView);
        assertEquals(8, ((BitmapDrawable) zoomView.getDrawable()).getBitmap().getWidth());
    }
}
