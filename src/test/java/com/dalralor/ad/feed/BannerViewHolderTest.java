package com.dalralor.ad.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.router.m;
import com.dalralor.ad.R;
import com.dalralor.ad.init.AdInitManager;
import com.dalralor.ad.widget.AdBanner;
import com.dalralor.imageloader.ImageLoaderUtil;
import com.dalralor.imageloader.ImageUploaderTest;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner: each page shows one banner item, and a tap reports the click and opens the item's route.
 * instrumentedPackages gives this class a sandbox of its own, so ImageLoaderUtil reads this application's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImageUploaderTest.TestApplication.class, instrumentedPackages = "com.dalralor.ad.feed")
public class BannerViewHolderTest {

    @Before
    public void setUp() {
        // What RouterInitTask does, and the image loader's start, which the banner's pages draw with.
        m.a("elschema199563");
        RouteRegistry.INSTANCE.init();
        m.a(new RouteLauncher());
        ImageLoaderUtil.init(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void clearCallback() {
        AdInitManager.INSTANCE.setCallback(null);
    }

    @Test
    public void aTappedBannerReportsTheClickAndOpensItsRoute() throws Exception {
        List<JSONObject> clicks = new ArrayList<>();
        AdInitManager.INSTANCE.setCallback((name, json) -> {
            if (name.equals("banner_click")) {
                clicks.add(json);
            }
            return kotlin.Unit.INSTANCE;
        });
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        BannerViewHolder<BannerData> holder = new BannerViewHolder<>(parent, activity);
        List<com.dalralor.ad.widget.BannerData> items = new ArrayList<>();
        items.add(new com.dalralor.ad.widget.BannerData(R.drawable.ad_banner_placeholder, "banner_a", "//webview?url=https%3A%2F%2Fexample.org%2Fa"));
        items.add(new com.dalralor.ad.widget.BannerData(R.drawable.ad_banner_placeholder, "banner_b", "//webview?url=https%3A%2F%2Fexample.org%2Fb"));

        holder.bind(new BannerData("home", items, 3000L), 0);
        AdBanner banner = holder.getItemView().findViewById(R.id.adBanner);
        @SuppressWarnings("unchecked")
        BannerImageAdapter<com.dalralor.ad.widget.BannerData> adapter = (BannerImageAdapter<com.dalralor.ad.widget.BannerData>) banner.getAdapter();
        BannerImageHolder page = adapter.onCreateViewHolder(parent, 0);
        // The banner loops, so adapter position 2 is the second item.
        adapter.onBindViewHolder(page, 2);
        page.itemView.performClick();

        assertEquals(1, clicks.size());
        assertEquals("banner_b", clicks.get(0).getString("adds_from"));
        assertEquals("2", clicks.get(0).getString("position"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouterFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/b", started.getStringExtra("url"));
        assertEquals("home", ((java.util.HashMap<?, ?>) started.getSerializableExtra("query_params")).get("enter_from"));
    }
}
