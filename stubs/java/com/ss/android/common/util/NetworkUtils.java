/*
 * Stand-in for the common SDK's network helper (not served by any registry): the connectivity check
 * hands on to the utility SDK's one, and executePost posts with the JDK's HttpURLConnection (the body
 * gzip-compressed when asked), reading at most maxSize bytes of the answer.
 */
package com.ss.android.common.util;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils.CompressType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.bytedance.common.utility.NetworkUtils.isNetworkAvailable(context);
    }

    public static String executePost(int maxSize, String url, byte[] data, CompressType compressType,
            String contentType) throws IOException {
        byte[] body = data;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (contentType != null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            if (compressType == CompressType.GZIP && body != null) {
                ByteArrayOutputStream compressed = new ByteArrayOutputStream();
                try (GZIPOutputStream gzip = new GZIPOutputStream(compressed)) {
                    gzip.write(body);
                }
                body = compressed.toByteArray();
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            try (OutputStream output = connection.getOutputStream()) {
                if (body != null) {
                    output.write(body);
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream input = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    if (maxSize > 0 && answer.size() + read > maxSize) {
                        throw new IOException("answer longer than " + maxSize + " bytes");
                    }
                    answer.write(buffer, 0, read);
                }
            }
            return new String(answer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
