/*
 * Sets up two offline web-resource clients and runs channel update checks with per-channel quality
 * tracking. The falcon client is built once, when the object is first touched, reading the app
 * context, access key and root URIs at that moment. initGeckoClient must succeed before
 * updateChannels can reach the server, because updateChannels only sends its request through
 * geckoClient, which is null until then. updateChannels gathers channel names, starts a tracker
 * for each and hands the shared tracker map to ChannelUpdateListener, whose callbacks advance or
 * close each tracker as check, download and activation events arrive.
 */
package com.dalralor.hybrid.geckox

import android.net.Uri
import android.util.Pair
import com.bytedance.common.utility.q
import com.bytedance.falconx.c_2
import com.bytedance.geckox.OptionCheckUpdateParams
import com.bytedance.geckox.e_2
import com.bytedance.geckox.model.CheckRequestBodyModel.TargetChannel
import com.bytedance.geckox.model.UpdatePackage
import com.ss.android.agilelogger.ALog
import com.ss.android.common.applog.AppLog
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.hybrid.settings.WebViewConfigSettingsAccessor
import com.dalralor.quality.gecko.GeckoQualityTracker
import java.io.File

object GeckoManager {
    private val accessKeys = arrayOf("ACCESS_KEY_PLACEHOLDER_1", "ACCESS_KEY_PLACEHOLDER_2", "ACCESS_KEY_PLACEHOLDER_3")

    /**
     * Root locations in a fixed order: the app files geckox directory, then the offline helper's
     * local path, then the bundled LocalGecko asset folder.
     */
    private val rootUris = arrayListOf(
        Uri.fromFile(File(ContextUtils.getAppContext().filesDir, "geckox")),
        Uri.parse(File(GeckoOfflineHelper.getLocalGeckoPath()).absolutePath),
        Uri.parse("asset:///LocalGecko")
    )

    /**
     * Evaluated during object initialization, so getAccessKey and the test-environment flag are
     * read only once here; a later change of environment does not rebuild this config.
     */
    private val falconConfig = com.bytedance.falconx.d.a(ContextUtils.getAppContext())
        .b(getAccessKey())
        .d("CN")
        .a("gecko.snssdk.com")
        .a(GeckoOfflineHelper.getUrlPatterns())
        .b(rootUris)
        .c(AppUtils.getAppHelper().getAid())
        .a()
    val falconClient = c_2(falconConfig)

    fun getAccessKey(): String {
        // Read again on every call, and updateChannels uses the result as the channelsMap key.
        return if (AppUtils.getAppHelper().isTestEnv()) "ACCESS_KEY_PLACEHOLDER_3" else "ACCESS_KEY_PLACEHOLDER_2"
    }

    private var geckoClient: com.bytedance.geckox.c_2? = null
    private var geckoConfig: e_2? = null

    fun initGecko() {
        GeckoOfflineHelper.prepareLocalResource()
    }

    /**
     * Returns false only when the directory is absent and mkdirs fails; an existing directory
     * returns true and is left untouched.
     */
    private fun ensureCacheDir(): Boolean {
        val path = GeckoOfflineHelper.getGeckoxDir()
        val geckoCacheDir = File(path)
        // 如果是文件，直接删除文件。重新创建目录。
        if (geckoCacheDir.isFile) {
            geckoCacheDir.delete()
        }
        return if (!geckoCacheDir.exists()) {
            geckoCacheDir.mkdirs()
        } else {
            true
        }
    }

    /**
     * 开关打开且已有设备ID时初始化Gecko客户端
     */
    fun initGeckoClient() {
        // The guards run in order: settings switch, device id check, then cache directory. Any
        // failed guard returns early and leaves geckoClient unchanged.
        if (!WebViewConfigSettingsAccessor.instance.isGeckoEnabled()) return
        val ok = !q.a(AppLog.getServerDeviceId())
        if (!ok) return
        val accessKey = getAccessKey()
        val dirCreated = ensureCacheDir()
        if (!dirCreated) return
        // A throw from the builder or client factory is only logged, so geckoClient keeps its
        // previous value and callers get no failure signal.
        try {
            geckoConfig = e_2.a(ContextUtils.getAppContext())
                .b(arrayOf(accessKey))
                .a(GeckoNetworkClient())
                .a(AppUtils.getAppHelper().getBuildNumber())
                .b(AppUtils.getAppHelper().getAid())
                .a(File(ContextUtils.getAppContext().filesDir, "geckox"))
                .c("gecko.snssdk.com")
                .a(AppUtils.getAppHelper().getMonitor())
                .a(*accessKeys)
                .a()
            geckoClient = com.bytedance.geckox.c_2.a(geckoConfig)
        } catch (t: Throwable) {
            ALog.d("GeckoxWebOfflineInit", "init geckox client fail ：" + t.message)
        }
    }

    fun updateChannels() {
        val qualityTrackers = mutableMapOf<String, GeckoQualityTracker>()
        // An empty group name setting falls back to eloffweb.
        val groupName = WebViewConfigSettingsAccessor.instance.getGeckoGroupName().ifEmpty{"eloffweb"}
        val channels: MutableList<TargetChannel> = mutableListOf()
        // LinkedHashSet keeps insertion order and drops duplicates. With settings ["a",
        // "fe_gecko", ""], the result is fe_gecko, gando_libs, a, because the empty entry is
        // skipped and fe_gecko is already present.
        val prefetchChannels = LinkedHashSet<String>().apply {
            add("fe_gecko")
            add("gando_libs")
        }
        WebViewConfigSettingsAccessor.instance.getPrefetchGeckoChannels()?.let { channelsArray ->
            (0 until channelsArray.length()).forEach { i ->
                channelsArray.getString(i)?.let {
                    if (it.isNotEmpty())
                        prefetchChannels.add(channelsArray.getString(i))
                }
            }
        }
        // Each channel gets a tracker whose main and check-version timers start before the request
        // is sent; the listener finds that tracker later by channel name.
        prefetchChannels.forEach { channel ->
            channels.add(TargetChannel(channel))

            GeckoQualityTracker(channel).also {
                it.startMain()
                it.startCheckVersion()
                qualityTrackers[channel] = it
            }
        }

        // Replaces any earlier list under the current key, so each call sends only this call's
        // channels for that key.
        channelsMap?.put(getAccessKey(), channels)

        val updateParams = OptionCheckUpdateParams()
            .setListener(ChannelUpdateListener(qualityTrackers))
        // Skipped entirely when geckoClient is null.
        geckoClient?.a(groupName, channelsMap, updateParams)
    }

    private var channelsMap: HashMap<String, MutableList<TargetChannel>>? = HashMap()

    /**
     * Holds the same map that updateChannels filled, so each callback finds its tracker by the
     * package's channel. Callbacks for channels missing from the map do nothing, except the
     * version-check success path, which adds them.
     */
    private class ChannelUpdateListener(
        private val map: MutableMap<String, GeckoQualityTracker>
    ) : com.bytedance.geckox.c.a() {

        override fun onUpdateStart(updatePackage: UpdatePackage?) {
            super.onUpdateStart(updatePackage)
            updatePackage?.channel?.let {
                map[it]?.startDownload()
            }
        }

        override fun onActivateFail(updatePackage: UpdatePackage?, t: Throwable?) {
            super.onActivateFail(updatePackage, t)
            updatePackage?.channel?.let {
                // A null throwable is reported as the text null.
                map[it]?.reportActivateError(t.toString())
            }
        }

        override fun onDownloadFail(updatePackage: UpdatePackage?, t: Throwable?) {
            super.onDownloadFail(updatePackage, t)
            updatePackage?.channel?.let {
                map[it]?.reportDownloadError(t.toString())
            }
        }

        override fun onUpdateSuccess(updatePackage: UpdatePackage?, version: Long) {
            super.onUpdateSuccess(updatePackage, version)
            updatePackage?.channel?.let {
                map[it]?.stopMain()
            }
        }

        // Moves timing from download to apply. onActivateSuccess later closes apply, and
        // onUpdateSuccess closes main.
        override fun onDownloadSuccess(updatePackage: UpdatePackage?) {
            super.onDownloadSuccess(updatePackage)
            updatePackage?.channel?.let {
                map[it]?.let {
                    it.stopDownload()
                    it.startApply()
                }
            }
        }

        override fun onActivateSuccess(updatePackage: UpdatePackage?) {
            super.onActivateSuccess(updatePackage)
            updatePackage?.channel?.let {
                map[it]?.stopApply()
            }
        }

        override fun onCheckServerVersionSuccess(
            requestMap: MutableMap<String, MutableList<Pair<String, Long>>>?,
            responseMap: MutableMap<String, MutableList<UpdatePackage>>?
        ) {
            super.onCheckServerVersionSuccess(requestMap, responseMap)
            // Channel names come from the first element of each request pair plus each response
            // package's channel. A channel present in both is visited twice, so its stop calls run
            // twice.
            val checkList = requestMap?.values?.flatten()?.map { it.first }?.toMutableList() ?: mutableListOf()
            val updateList = responseMap?.values?.flatten()?.map { it.channel } ?: emptyList()
            checkList.addAll(updateList)

            for (channel in checkList) {
                var qualityTracker = map[channel]
                // A channel that the server returned but that was not started locally gets a fresh
                // tracker here, with main and check timers running, so the stop calls below have
                // something to close.
                if (null == qualityTracker) {
                    qualityTracker = GeckoQualityTracker(channel).also {
                        map[channel] = it
                        it.startMain()
                    }
                    qualityTracker.startCheckVersion()
                }

                qualityTracker.stopCheckVersion()

                val info = responseMap?.values?.flatten()?.find { it.channel == channel }
                // With no matching response package, or one with neither a full nor a patch
                // update, main timing ends here. For example, fe_gecko with a patch update keeps
                // main open until onUpdateSuccess.
                val hasUpdate = info?.let { it.isFullUpdate || it.isPatchUpdate } ?: false
                if (!hasUpdate) {
                    qualityTracker.stopMain()
                }
            }
        }

        // The parameter shadows the field, so this.map is used to reach the trackers; every
        // requested channel gets the same error text.
        override fun onCheckServerVersionFail(map: MutableMap<String, MutableList<Pair<String, Long>>>?, t: Throwable?) {
            super.onCheckServerVersionFail(map, t)
            map?.let {
                it.values.flatten().map { it.first }.forEach {
                    this.map[it]?.reportCheckVersionError(t.toString())
                }
            }
        }
    }
}
