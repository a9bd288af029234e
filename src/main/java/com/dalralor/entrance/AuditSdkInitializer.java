/*
 * Hands two anonymous objects to a.a().a: a c whose two methods return ThreadPoolExecutor
 * instances taken from g, and a b that answers yes/no queries. The b also forwards a string and a
 * flag query to its superclass and passes throwables to b_2.a under the tag "BDAuditSDKException".
 * Every method first calls PatchProxy.proxy with its own numeric index. When that result
 * isSupported, the method returns the patched result, or does nothing, instead of running its
 * body. init keeps no state of its own and builds fresh objects on each call.
 */
package com.dalralor.entrance;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.bdauditsdkbase.a;
import com.bytedance.bdauditsdkbase.b;
import com.bytedance.bdauditsdkbase.c;
import com.bytedance.crash.b_2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.platform.godzilla.thread.g;

import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

public class AuditSdkInitializer {
    /**
     * Never assigned in this file; it is the redirect handed to PatchProxy.proxy for index 859,
     * and each anonymous class below declares its own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;

    public static void init() {
        // If index 859 is supported, neither object is created or handed over.
        if (!PatchProxy.proxy(new Object[0], null, patchRedirect, true, 859).isSupported) {
            a.a().a(new c() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // com.bytedance.bdauditsdkbase.c
                public ThreadPoolExecutor b() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 854);
                    if (proxy.isSupported) {
                        return (ThreadPoolExecutor) proxy.result;
                    }
                    // b() returns g.a() while a() below returns g.b(); the letters cross, so keep
                    // each pairing as it is when editing.
                    return g.a();
                }

                @Override // com.bytedance.bdauditsdkbase.c
                public ThreadPoolExecutor a() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 853);
                    if (proxy.isSupported) {
                        return (ThreadPoolExecutor) proxy.result;
                    }
                    return g.b();
                }
            });
            a.a().a(new b() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // com.bytedance.bdauditsdkbase.b
                public boolean c() {
                    String brand;
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 858);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    }
                    boolean isGoogleOrAndroidBrand = false;
                    // The second null test repeats the first. It exists only to assign brand inside
                    // the condition.
                    if (!(Build.BRAND == null || (brand = Build.BRAND) == null)) {
                        // Example: a BRAND of "Google" becomes "google" and the method returns
                        // true; "Samsung" becomes "samsung" and it returns false, as does a null
                        // BRAND.
                        String lowerCase = brand.toLowerCase(Locale.getDefault());
                        if (TextUtils.equals(lowerCase, "google") || TextUtils.equals(lowerCase, "android")) {
                            isGoogleOrAndroidBrand = true;
                        }
                    }
                    if (isGoogleOrAndroidBrand) {
                        return true;
                    }
                    return false;
                }

                @Override // com.bytedance.bdauditsdkbase.b
                public void b(String str) {
                    if (!PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 855).isSupported) {
                        // Unless index 855 is supported, the string goes unchanged to the
                        // superclass method.
                        super.b(str);
                    }
                }

                @Override // com.bytedance.bdauditsdkbase.b
                public boolean b() {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 857);
                    return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : super.b();
                }

                @Override // com.bytedance.bdauditsdkbase.b
                public void a(Throwable th) {
                    if (!PatchProxy.proxy(new Object[]{th}, this, patchRedirect, false, 856).isSupported) {
                        // A null throwable sends only the tag to b_2.a; otherwise the throwable
                        // goes along with the same tag.
                        if (th == null) {
                            b_2.a("BDAuditSDKException");
                        } else {
                            b_2.a(th, "BDAuditSDKException");
                        }
                    }
                }

                @Override // com.bytedance.bdauditsdkbase.b
                public boolean a() {
                    // This method and a(String) below return true for every input, null included,
                    // while d() returns false; none of the three consults PatchProxy.
                    return true;
                }

                @Override // com.bytedance.bdauditsdkbase.b
                public boolean a(String str) {
                    return true;
                }

                @Override // com.bytedance.bdauditsdkbase.b
                public boolean d() {
                    return false;
                }
            });
        }
    }
}
