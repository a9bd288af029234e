/*
 * Stand-in for the offline web resource SDK's interceptor (com.bytedance.falconx.c, named c_2 as its
 * callers name it; not served by any registry): a request whose URL one of the configured patterns
 * finds is served from the offline packages. What follows the pattern's match in the URL is
 * <channel>/<path>; the file is <root>/<access key>/<channel>/<newest version>/res/<path> in a file
 * root, or <root>/<channel>/<path> in an asset root. Anything else gets null (the network serves it).
 */
package com.bytedance.falconx;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class c_2 {
    private final d config;

    public c_2(d config) {
        this.config = config;
    }

    public WebResourceResponse a(WebView webView, String url) {
        if (url == null) {
            return null;
        }
        String withoutQuery = url.split("[?#]", 2)[0];
        for (Pattern pattern : config.patterns) {
            Matcher matcher = pattern.matcher(withoutQuery);
            if (!matcher.find()) {
                continue;
            }
            String rest = withoutQuery.substring(matcher.end()).replaceFirst("^/+", "");
            int slash = rest.indexOf('/');
            if (slash <= 0 || rest.contains("..")) {
                continue;
            }
            InputStream stream = open(rest.substring(0, slash), rest.substring(slash + 1));
            if (stream != null) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(withoutQuery);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return new WebResourceResponse(mimeType == null ? "application/octet-stream" : mimeType, "UTF-8", stream);
            }
        }
        return null;
    }

    private InputStream open(String channel, String path) {
        for (Uri root : config.roots) {
            try {
                if ("asset".equals(root.getScheme())) {
                    String assetRoot = root.getPath() == null ? "" : root.getPath().replaceFirst("^/+", "");
                    return config.context.getAssets().open(assetRoot + "/" + channel + "/" + path);
                }
                File channelDir = new File(root.getScheme() == null ? root.toString() : root.getPath(), config.accessKey + "/" + channel);
                File file = new File(newestVersion(channelDir), "res/" + path);
                if (file.isFile()) {
                    return new FileInputStream(file);
                }
            } catch (IOException notThere) {
                // look in the next root
            }
        }
        return null;
    }

    private static File newestVersion(File channelDir) {
        File newest = channelDir;
        long newestVersion = -1;
        File[] versions = channelDir.listFiles();
        if (versions != null) {
            for (File version : versions) {
                try {
                    long value = Long.parseLong(version.getName());
                    if (value > newestVersion) {
                        newestVersion = value;
                        newest = version;
                    }
                } catch (NumberFormatException ignored) {
                    // not a version folder
                }
            }
        }
        return newest;
    }
}
