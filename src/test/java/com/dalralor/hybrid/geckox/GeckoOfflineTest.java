package com.dalralor.hybrid.geckox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.dalralor.hybrid.ttwebview.GeckoWebViewClient;
import com.dalralor.platform.web.WebTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApp.class)
public class GeckoOfflineTest {

    /**
     * A minimal main-frame GET with no headers, enough for the client to match the URL.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void coveredPageIsServedFromTheOfflinePackage() throws Exception {
        // Writes the page to the spot under the offline path and access key where the client looks
        // for this URL.
        File page = new File(GeckoOfflineHelper.INSTANCE.getLocalGeckoPath() + GeckoManager.INSTANCE.getAccessKey() + "/docs/3/res/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html>offline</html>".getBytes(StandardCharsets.UTF_8));
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        GeckoWebViewClient client = new GeckoWebViewClient(false);

        // The query string "?from=app" does not prevent the match.
        WebResourceResponse response = client.shouldInterceptRequest(webView, get("https://lf3.bytegoofy.com/ez/xxy_mobile/docs/index.html?from=app"));
        assertEquals("text/html", response.getMimeType());
        assertEquals("<html>offline</html>", new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));
        // a URL no pattern covers goes to the network
        assertNull(client.shouldInterceptRequest(webView, get("https://other.example/ez/xxy_mobile/docs/index.html")));
    }
}
