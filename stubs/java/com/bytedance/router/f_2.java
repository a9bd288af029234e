// Stand-in for the router SDK's route intent (obfuscated name com.bytedance.router.f_2): one route to open,
// with its URL, the Intent carrying its extras and flags, the request code and the transition animations.
package com.bytedance.router;

import android.content.Intent;
import android.net.Uri;

public class f_2 {
    private final String url;
    private final Uri uri;
    private final Intent intent;
    private final int requestCode;
    private final boolean forResult;
    private final int enterAnim;
    private final int exitAnim;

    f_2(String url, Intent intent, int requestCode, boolean forResult, int enterAnim, int exitAnim) {
        this.url = url;
        this.uri = url == null ? null : Uri.parse(url);
        this.intent = intent;
        this.requestCode = requestCode;
        this.forResult = forResult;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    /** A builder for a route intent. */
    public static Builder a() {
        return new Builder();
    }

    /** The route URL. */
    public String d() {
        return url;
    }

    /** Enter animation, -1 when none was asked for. */
    public int e() {
        return enterAnim;
    }

    /** Exit animation, -1 when none was asked for. */
    public int f() {
        return exitAnim;
    }

    /** Request code for a result. */
    public int k() {
        return requestCode;
    }

    /** Whether the route is opened for a result. */
    public boolean l() {
        return forResult;
    }

    /** The route URL as a Uri. */
    public Uri m() {
        return uri;
    }

    /** The Intent with the route's extras and flags. */
    public Intent n() {
        return intent;
    }

    public static class Builder {
        private String url;
        private Intent intent = new Intent();
        private int requestCode = -1;
        private boolean forResult;
        private int enterAnim = -1;
        private int exitAnim = -1;

        public Builder a(String url) {
            this.url = url;
            return this;
        }

        Builder a(Intent intent) {
            this.intent = intent;
            return this;
        }

        Builder a(int requestCode) {
            this.requestCode = requestCode;
            this.forResult = true;
            return this;
        }

        Builder a(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return this;
        }

        public f_2 a() {
            return new f_2(url, intent, requestCode, forResult, enterAnim, exitAnim);
        }
    }
}
