/*
 * Lazily opens and caches the "mobius_kv" Keva store.
 */
package com.bytedance.privacy.toolkit.utils;

import com.bytedance.crash.b_2;
import com.bytedance.keva.Keva;

public class KevaRepo {

    private static com.bytedance.keva.Keva repo = null;

    public static com.bytedance.keva.Keva getRepo() {
        if(repo == null) {
            try {
                // On failure repo stays null, so this call returns null and the next call tries
                // again.
                repo = Keva.getRepo("mobius_kv",1);
            } catch (Exception e) {
                b_2.a(e, "init_keva_exception");
            }
        }
        return repo;
    }
}
