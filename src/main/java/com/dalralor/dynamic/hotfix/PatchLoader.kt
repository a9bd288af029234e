/*
 * Sets up hotfix support. run initialises Frankie, fetches a remote patch and registers the resume
 * callbacks. loadLocalPatch applies a patch file from external storage and reports the outcome by
 * toast.
 */
package com.dalralor.dynamic.hotfix

import com.bytedance.frankie.Frankie
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.MiscUtils
import com.dalralor.foundation.utils.ToastUtils2

import java.io.File

object PatchLoader : Runnable {

    @Volatile
    private var loaded = false

    override fun run() {
        if (loaded) return
        MiscUtils.runSafely {
            Frankie.getInstance().init(FrankieConfigImpl())
            Frankie.getInstance().loadRemotePatch()
            BaseApplication.requireInstance().registerActivityLifecycleCallbacks(HotfixLifecycleCallbacks)
            // Set last, so if any earlier step throws, the flag stays false and a later run tries
            // again.
            loaded = true
        }
    }

    fun loadLocalPatch() {
        // Looks for app.patch in the app's external files subdirectory named patch.
        val patchFile = File(ContextUtils.getAppContext().getExternalFilesDir("patch"), "app.patch")

        if (!patchFile.exists()) {
            ToastUtils2.showToast("本地patch不存在(${patchFile.absolutePath})")
            return
        }

        Frankie.getInstance().updateFromLocal(patchFile)
        ToastUtils2.showToast("加载本地patch成功：(${patchFile.absolutePath})")
    }
}
