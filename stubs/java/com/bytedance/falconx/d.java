/*
 * Stand-in for the offline web resource SDK's configuration (com.bytedance.falconx.d, named as its
 * callers name it; not served by any registry): which URLs are served offline (patterns), from which
 * package roots, for which access key. Built by new d.a(context)...a().
 */
package com.bytedance.falconx;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class d {
    final Context context;
    final String accessKey;
    final List<Pattern> patterns;
    final List<Uri> roots;

    private d(a builder) {
        context = builder.context;
        accessKey = builder.accessKey;
        patterns = builder.patterns;
        roots = builder.roots;
    }

    public static class a {
        private final Context context;
        private String accessKey = "";
        private List<Pattern> patterns = new ArrayList<>();
        private List<Uri> roots = new ArrayList<>();
        private String region;
        private String host;
        private int appId;

        public a(Context context) {
            this.context = context;
        }

        /** The access key whose packages are served. */
        public a b(String key) {
            accessKey = key;
            return this;
        }

        public a d(String packageRegion) {
            region = packageRegion;
            return this;
        }

        /** The package server's host. */
        public a a(String serverHost) {
            host = serverHost;
            return this;
        }

        /** The URLs served offline. */
        public a a(List<Pattern> urlPatterns) {
            patterns = urlPatterns;
            return this;
        }

        /** The package roots, looked in in order: file paths, file:// or asset:/// URIs. */
        public a b(List<Uri> rootUris) {
            roots = rootUris;
            return this;
        }

        public a c(int id) {
            appId = id;
            return this;
        }

        public d a() {
            return new d(this);
        }
    }
}
