/*
 * Wraps a Lottie animation view as a UI element whose props, set by dispatchProperties or the
 * annotated setters, choose the source, frame range, repeat and play state, while play, pause,
 * resume, stop and the query methods answer through a callback with code 0 or 1. A source loads by
 * one of three paths: src through loadSource, src-format with src-polyfill, which fill a format
 * string before parsing it, and inline json. srcPrefix, the source's folder, is shared with
 * fetchBitmap, which Lottie calls per image asset once this object is the image delegate. Animator
 * listeners turn playback into events tagged with loopIndex and animationId.
 */
package com.bytedance.ies.xelement

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.JsonReader
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.LottieListener
import com.bytedance.ies.xelement.api.AccountLogHelper
import com.bytedance.ies.xelement.api.ResourceLoader
import com.bytedance.ies.xelement.api.XResourceLoadInfo
import com.bytedance.ies.xelement.api.XResourceType
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.base.LLog
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.LynxUIMethod
import com.zenlafen.tasm.behavior.o
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.zenlafen.tasm.behavior.ui.image.ImageUrlRedirectUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.StringReader
import java.net.URLDecoder
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Serves as its own ImageAssetDelegate: updateSrcPrefix installs it together with a non-null
 * srcPrefix, and setSrc and setSrcFormat clear both together, so the delegate is set only while
 * srcPrefix holds a folder.
 */
class LynxLottieView protected constructor() : LynxUI<View>(null as Context?), ImageAssetDelegate {
    private var assetLoader: ResourceLoader<XResourceLoadInfo>? = null
    private var cacheConfig: AccountLogHelper? = null

    // whether the animation stays on its last frame when it ends
    private var keepLastFrame = false

    // whether the animation play automatically when render it at first
    private var autoPlay = false

    // set when playstatus is `pause`
    private var paused = false

    // store all the events will be handled
    private var events: Set<String>? = null

    /**
     * Starts at 6, the same default as "rate" and "update-rate"; the update throttle divides by
     * it, so only positive values are kept.
     */
    private var updateRate = 6
    /**
     * currentFrame, totalFrames, lastProgress and lastUpdateTime carry the update listener's state
     * from one animator tick to the next and decide whether an update event is due.
     */
    private var currentFrame = 0
    private var totalFrames = 0
    /**
     * Counts repeats within the current run; the start callback resets it to 0.
     */
    private var loopIndex = 0
    /**
     * Set when playstatus "play" has already started playback in this props batch, so
     * onPropsUpdated does not call playAnimation a second time; cleared at the end of every batch.
     */
    private var pendingPlay = false
    private var lastProgress = 0
    private var lastUpdateTime: Long = 0
    /**
     * Text before the last '/' of the current source, against which fetchBitmap resolves image
     * files; null when no source has set it.
     */
    private var srcPrefix: String? = null
    private var resourceType: XResourceType? = null
    /**
     * True only after the resource loader succeeds; fetchBitmap then picks the image location by
     * resourceType instead of by the scheme of srcPrefix.
     */
    private var resourceMode = false
    /**
     * Off until listenAnimationUpdate turns it on; while off, the update listener computes nothing
     * and sends no update event.
     */
    private var listenUpdate = false

    // for src-polyfill usage
    private var lastPlaceholder: String? = null
    /**
     * Written only by setSrcFormat, as "https" for both http and https or as "file";
     * setSrcPolyfill loads at once only when it holds one of those.
     */
    private var scheme: String? = null
    /**
     * Replaced by a fresh UUID on each load and on play or resume, and sent as animationID with
     * every event so listeners can tell runs apart.
     */
    private var animationId: String? = null
    private var srcPath: String? = null
    private var content: String? = null
    /**
     * fileReady marks a downloaded template in mPlaceholderFile, contentReady a template read into
     * content; loadPolyfillContent needs one of them plus polyfillEnabled, which only
     * setSrcPolyfill turns on.
     */
    private var fileReady = false
    private var contentReady = false
    private var polyfillEnabled = false
    /**
     * Assigned in the download listener right after fileReady is set, and read only in the
     * fileReady branch of loadPolyfillContent.
     */
    private lateinit var mPlaceholderFile: File
    /**
     * Arguments parsed from the last src-polyfill value, spread into String.format against the
     * template.
     */
    private val polyfillArgs: MutableList<String> = ArrayList()

    /**
     * Builds the view and wires every playback callback once; hardware acceleration and merge
     * paths are switched on only above API 19.
     */
    protected fun createLottieView(context: Context): LynxLottieAnimationView {
        val view = LynxLottieAnimationView(context)
        if (Build.VERSION.SDK_INT > 19) {
            view.useHardwareAcceleration(true)
            view.enableMergePathsForKitKatAndAbove(true)
        }
        view.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // Reset before ready and start go out, so both report loop 0 for the new run.
                loopIndex = 0
                // ready and start are sent back to back with identical payloads; the current frame
                // falls back to 0 when the view reference is null.
                sendAnimationEvent("ready", (mView as LottieAnimationView?)?.frame ?: 0, (mView as LottieAnimationView).composition?.m()?.toInt() ?: 0, loopIndex, animationId)
                sendAnimationEvent("start", (mView as LottieAnimationView?)?.frame ?: 0, (mView as LottieAnimationView).composition?.m()?.toInt() ?: 0, loopIndex, animationId)
            }

            override fun onAnimationEnd(animation: Animator) {
                val animationView = (mView as LottieAnimationView?)
                if (animationView != null) {
                    // On end the view jumps to its max frame when keepLastFrame is set, otherwise
                    // back to its min frame, and completion then reports the frame it now shows.
                    animationView.frame =
                        if (keepLastFrame) (mView as LottieAnimationView).maxFrame.toInt() else (mView as LottieAnimationView).minFrame.toInt()
                }
                sendAnimationEvent("completion", (mView as LottieAnimationView?)?.frame ?: 0, (mView as LottieAnimationView).composition?.m()?.toInt() ?: 0, loopIndex, animationId)
            }

            override fun onAnimationCancel(animation: Animator) {
                sendAnimationEvent("cancel", (mView as LottieAnimationView?)?.frame ?: 0, (mView as LottieAnimationView).composition?.m()?.toInt() ?: 0, loopIndex, animationId)
            }

            override fun onAnimationRepeat(animation: Animator) {
                // Raised before the repeat event is sent, so the first repeat reports loopIndex 1.
                loopIndex++
                sendAnimationEvent("repeat", (mView as LottieAnimationView?)?.frame ?: 0, (mView as LottieAnimationView).composition?.m()?.toInt() ?: 0, loopIndex, animationId)
            }
        })
        // Throttles update events so listeners are not flooded on every animator tick.
        view.addAnimatorUpdateListener { animation ->
            val composition = (mView as LottieAnimationView).composition
            if (composition != null) {
                if (animation.animatedValue != null && listenUpdate) {
                    try {
                        // The frame is m() times the animator's float value, truncated; for
                        // example m() 60 and a value of 0.5 give frame 30.
                        currentFrame = (composition.m() * (animation.animatedValue as Float)).toInt()
                        totalFrames = composition.m().toInt()
                        // Progress as a whole percent: frame 30 of 60 gives 50. The float division
                        // keeps a totalFrames of 0 from throwing.
                        val newProgress = (currentFrame / totalFrames.toFloat() * 100).toInt()
                        // First and last frames always pass; any other frame needs a changed
                        // percent and a gap of at least 1000 / updateRate ms, which is 166 ms at
                        // the default 6 because of integer division.
                        if (currentFrame == 0 || currentFrame == totalFrames
                            || newProgress != lastProgress && SystemClock.uptimeMillis() - lastUpdateTime >= 1000 / updateRate
                        ) {
                            sendAnimationEvent("update", currentFrame, totalFrames, loopIndex, animationId)
                            lastProgress = newProgress
                            lastUpdateTime = SystemClock.uptimeMillis()
                        }
                    } catch (e: Exception) {
                        // Failures are logged and swallowed, so the listener keeps running on
                        // later ticks.
                        e.printStackTrace()
                        LLog.e("x-lottie", e.toString())
                    }
                }
            }
        }
        return view
    }

    // implements interface ImageAssetDelegate
    override fun fetchBitmap(asset: LottieImageAsset?): Bitmap? {
        // Lottie calls this per image asset; bm collects whatever the chosen branch decodes, and
        // it is then scaled to the asset's declared size. Null comes back when srcPrefix is empty,
        // the asset is null, the file is missing or lies outside the source folder, or nothing
        // decodes.
        var bm: Bitmap? = null
        if (!TextUtils.isEmpty(srcPrefix) && asset != null) {
            // For example dirName "images/" and fileName "img_0.png" give "/images/img_0.png",
            // which is appended to srcPrefix.
            val filePath = "/" + asset.dirName + asset.fileName
            // With the resource loader, ASSET reads from the app's assets and DISK from the file
            // system; any other type yields no bitmap.
            if (resourceMode) {
                when (resourceType) {
                    XResourceType.ASSET -> {
                        val path = srcPrefix + filePath
                        bm = try {
                            BitmapFactory.decodeStream(getLynxContext().assets.open(path))
                        } catch (e: IOException) {
                            LLog.e("x-lottie", "fetchBitmap from Assets Error. mSrcUrl=`$srcPrefix`, filePath=`$path` file not exists.")
                            return null
                        }
                    }
                    XResourceType.DISK -> {
                        val diskFilePath = srcPrefix + filePath
                        // Rejects image paths that resolve outside srcPrefix, such as a fileName
                        // that climbs out with "..".
                        if (!isInsideFolder(srcPrefix!!, diskFilePath)) {
                            LLog.e("x-lottie", "fetchBitmap from Disk Error. mSrcUrl=`$srcPrefix`, filePath=`$diskFilePath` is outside of the animation folder.")
                            return null
                        }
                        if (!File(diskFilePath).exists()) {
                            LLog.e("x-lottie", "fetchBitmap from Disk Error. mSrcUrl=`$srcPrefix`, filePath=`$diskFilePath` file not exists.")
                            return null
                        }
                        bm = BitmapFactory.decodeFile(diskFilePath)
                    }
                    else -> {}
                }
            } else {
                // Without the resource loader, the scheme of srcPrefix decides: "file:/" is read
                // from disk after stripping those six characters, http and https go through
                // fetchImage, and any other prefix yields no bitmap.
                if (srcPrefix!!.startsWith("file:/")) {
                    val filePath1 = srcPrefix!!.substring(6, srcPrefix!!.length) + filePath
                    if (!isInsideFolder(srcPrefix!!.substring(6, srcPrefix!!.length), filePath1)) {
                        LLog.e("x-lottie", "fetchBitmap from Disk Error. mSrcUrl=`$srcPrefix`, filePath=`$filePath1` is outside of the animation folder.")
                        return null
                    }
                    if (!File(filePath1).exists()) {
                        LLog.e("x-lottie", "fetchBitmap from Disk Error. mSrcUrl=`$srcPrefix`, filePath=`$filePath1` file not exists.")
                        return null
                    }
                    bm = BitmapFactory.decodeFile(filePath1)
                } else if (srcPrefix!!.startsWith("http://") || srcPrefix!!.startsWith("https://")) {
                    // fetchImage blocks this thread for up to 3 s. bm, set in onSuccess, is
                    // visible here because the subscriber counts the latch down only after the
                    // callback returns.
                    val url = srcPrefix + filePath
                    fetchImage(url, object : FetchCallback {
                        override fun onSuccess(bitmap: Bitmap) {
                            bm = Bitmap.createBitmap(bitmap)
                        }

                        override fun onFailure() {
                            LLog.e("x-lottie", "fetchBitmap mSrcUrl=`$srcPrefix`, url=`$url` not exists.")
                        }
                    })
                }
            }
            // Covers every branch that produced nothing, including a network fetch that failed or
            // timed out.
            if (bm == null) {
                LLog.e("x-lottie", "bm is empty!")
                return null
            }
            try {
                var res = bm
                // Scales when either side differs, for example a 200x100 file for a 100x50 asset,
                // then recycles the unscaled bitmap.
                if (bm!!.width != asset.width || bm!!.height != asset.height) {
                    res = Bitmap.createScaledBitmap(bm!!, asset.width, asset.height, false)
                    bm!!.recycle()
                }
                return res
            } catch (e: Exception) {
                e.printStackTrace()
                LLog.e("x-lottie", e.toString())
            }
        } else {
            LLog.e("x-lottie", "fetchBitmap error mSrcUrl=`$srcPrefix`, or asset is null")
        }
        return null
    }

    /**
     * Checks containment on canonical paths, so ".." segments and symbolic links are resolved
     * first; an IOException while resolving counts as outside.
     */
    private fun isInsideFolder(folder: String, path: String): Boolean {
        return try {
            val base = File(folder).canonicalFile.path
            // The trailing separator stops a base of "/a/anim" from accepting "/a/animX/b.png".
            val prefix = if (base.endsWith(File.separator)) base else base + File.separator
            File(path).canonicalFile.path.startsWith(prefix)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * @param url      asset url
     * @param callback callback
     *
     */
    fun fetchImage(url: String, callback: FetchCallback) {
        // Fetches the redirected url through Fresco and waits on the calling thread for up to 3
        // seconds; the outcome reaches callback through BitmapFetchSubscriber.
        val finalUrl = ImageUrlRedirectUtils.redirectUrl(getLynxContext(), url)
        val request = com.zenlafen.tasm.ui.image.b.b.a(ImageRequestBuilder.newBuilderWithSource(Uri.parse(finalUrl))).u()
        // A null data source fails at once, without waiting.
        val dataSource = Fresco.getImagePipeline().a(request, "x-lottie")
        if (dataSource == null) {
            callback.onFailure()
            return
        }
        // Holds a single count, which the subscriber releases on any result or failure.
        val countDownLatch = CountDownLatch(1)
        val subscriber = BitmapFetchSubscriber(callback, countDownLatch, dataSource)
        dataSource.subscribe(subscriber, com.facebook.common.b.b.a())
        try {
            // On timeout or interrupt the failure path runs on this thread through onFailureImpl,
            // so callback hears onFailure even when no result arrived.
            if (!countDownLatch.await(3, TimeUnit.SECONDS)) {
                subscriber.onFailure(dataSource)
            }
        } catch (e: InterruptedException) {
            subscriber.onFailure(dataSource)
        }
    }

    override fun createView(context: Context): View {
        return createLottieView(context)
    }

    /**
     * Listeners are removed before the cancel, so cancelling sends no cancel event from a detached
     * element.
     */
    override fun onDetach() {
        super.onDetach()
        (mView as LottieAnimationView).removeAllAnimatorListeners()
        (mView as LottieAnimationView).removeAllUpdateListeners()
        (mView as LottieAnimationView).cancelAnimation()
    }

    override fun onPropsUpdated() {
        super.onPropsUpdated()
        // At the end of a props batch, autoplay starts playback unless playstatus paused it or
        // already started it in this batch.
        if (autoPlay && !paused && !pendingPlay) {
            (mView as LottieAnimationView).playAnimation()
        }
        // Cleared whether or not playback started, so the guard covers one batch only.
        pendingPlay = false
    }

    @LynxProp(name = "startframe", defaultInt = 0)
    fun setStartFrame(number: Int) {
        (mView as LottieAnimationView).setMinFrame(number)
    }

    @LynxProp(name = "endframe", defaultInt = -1)
    fun setEndFrame(number: Int) {
        // A negative end frame, including the default -1, passes Int.MAX_VALUE, so this prop sets
        // no upper limit.
        if (number < 0) {
            (mView as LottieAnimationView).setMaxFrame(Int.MAX_VALUE)
            return
        }
        (mView as LottieAnimationView).setMaxFrame(number)
    }

    @LynxProp(name = "progress")
    fun setProgress(number: Float) {
        (mView as LottieAnimationView).setProgress(number)
    }

    @LynxProp(name = "speed")
    fun setSpeed(number: Float) {
        (mView as LottieAnimationView).setSpeed(number)
    }

    // @param isAutoReverse, Value 0 playAnimation in regular mode.
    // Value 1 playAnimation in reverse mode.
    @LynxProp(name = "auto-reverse")
    fun setReverseMode(isAutoReverse: Boolean) {
        if (isAutoReverse) {
            (mView as LottieAnimationView).setRepeatMode(LottieDrawable.REVERSE)
        } else {
            (mView as LottieAnimationView).setRepeatMode(LottieDrawable.RESTART)
        }
    }

    // @param number : Value -1 playAnimation infinitely.
    // Value 0 playAnimation no repeat.
    // Positive Values represent the number of times the animation should repeat.
    @LynxProp(name = "repetcount", defaultInt = -1)
    fun setRepeat(number: Int) {
        var number = number
        // Any negative count becomes -1, for example -5 becomes -1; zero and positive values pass
        // through unchanged.
        number = if (number < 0) -1 else number
        (mView as LottieAnimationView).setRepeatCount(number)
    }

    // value true : playAnimation infinitely.
    // value false : playAnimation no repeat.
    @LynxProp(name = "loop")
    fun setLoop(loop: Boolean) {
        // loop and the repeat-count props write the same repeat count, so whichever is applied
        // last wins.
        if (loop) {
            (mView as LottieAnimationView).setRepeatCount(-1)
        } else {
            (mView as LottieAnimationView).setRepeatCount(0)
        }
    }

    @LynxProp(name = PROP_OBJECT_FIT)
    fun setObjectFit(value: String) {
        val scaleType: ImageView.ScaleType
        // Unknown values, including the empty string that dispatchProperties passes for null, fall
        // back to CENTER.
        scaleType = when (value) {
            "contain" -> ImageView.ScaleType.FIT_CENTER
            "cover" -> ImageView.ScaleType.CENTER_CROP
            else -> ImageView.ScaleType.CENTER
        }
        (mView as LottieAnimationView).setScaleType(scaleType)
    }

    // value: play、pause
    @LynxProp(name = "playstatus")
    fun setPlayStatus(status: String) {
        // "play" starts at once and sets pendingPlay so onPropsUpdated does not start it again;
        // any status other than play or pause changes nothing.
        if ("play" == status) {
            (mView as LottieAnimationView).playAnimation()
            pendingPlay = true
            paused = false
        } else if ("pause" == status) {
            (mView as LottieAnimationView).cancelAnimation()
            // "pause" cancels the animation rather than pausing it in place, and paused keeps
            // autoplay from restarting it in later batches until play or json clears it.
            paused = true
        }
    }

    @LynxProp(name = "src")
    fun setSrc(source: String?) {
        // Clears the old folder and image delegate first, so images of an earlier source are never
        // resolved against a new one.
        srcPrefix = null
        (mView as LottieAnimationView).setImageAssetDelegate(null)
        // An empty or null source stops here, leaving the current animation loaded but with no
        // image delegate.
        if (TextUtils.isEmpty(source)) {
            return
        }
        // With a resource loader, loading goes through it first, and returns early either way.
        if (assetLoader != null && source != null) {
            resourceType = null
            assetLoader!!.load(source, { info: XResourceLoadInfo ->
                updateSrcPrefix(source)
                resourceMode = true
                resourceType = info.resourceType
                when (info.resourceType) {
                    XResourceType.ASSET -> {
                        val resourcePath = info.resourcePath
                        if (resourcePath != null) {
                            updateSrcPrefix(resourcePath)
                            try {
                                (mView as LottieAnimationView).setAnimation(resourcePath)
                            } catch (e: Exception) {
                                LLog.e("x-lottie", "error: " + e.message)
                                e.printStackTrace()
                            }
                        }
                    }
                    XResourceType.DISK -> {
                        val diskPath = info.resourcePath
                        if (diskPath != null) {
                            updateSrcPrefix(diskPath)
                            try {
                                (mView as LottieAnimationView).setAnimation(JsonReader(FileReader(diskPath)), source)
                            } catch (e: Exception) {
                                LLog.e("x-lottie", "error: " + e.message)
                                e.printStackTrace()
                            }
                        }
                    }
                    else -> {}
                }
            }, { throwable: Throwable, fallback: Boolean ->
                if (fallback) {
                    // After a failure, loadSource runs only when the loader asks for a fallback;
                    // otherwise nothing loads.
                    loadSource(source)
                }
            })
            return
        }
        loadSource(source)
    }

    private fun updateSrcPrefix(source: String) {
        // For example "/sdcard/anim/data.json" gives "/sdcard/anim". A path with no '/' or only a
        // leading one leaves srcPrefix unchanged and installs no delegate.
        val index = source.lastIndexOf('/')
        if (index > 0) {
            srcPrefix = source.substring(0, index)
            (mView as LottieAnimationView).setImageAssetDelegate(this)
        } else {
            LLog.e("x-lottie", "uri is error:$source")
        }
    }

    @LynxProp(name = "json")
    fun setJson(json: String?) {
        // Null or empty json is ignored entirely, so paused is left as it was.
        if (json != null && !json.isEmpty()) {
            try {
                (mView as LottieAnimationView).setAnimationFromJson(json, null)
            } catch (e: Exception) {
                LLog.e("x-lottie", "error")
                e.printStackTrace()
            }
            // Inline JSON plays at once only if autoplay is on and not paused. Afterwards paused
            // is cleared.
            if (!paused && autoPlay) {
                (mView as LottieAnimationView).playAnimation()
            } else {
                (mView as LottieAnimationView).cancelAnimation()
            }
            paused = false
        }
    }

    @LynxProp(name = "src-polyfill")
    fun setSrcPolyfill(placeholder: String) {
        // Arguments are cleared and parsed again only when the placeholder differs from the
        // last one.
        if (placeholder.isNotEmpty() && !(lastPlaceholder == placeholder)) {
            // The new placeholder is remembered before parsing, so a repeat of the same value is
            // skipped even if its earlier load did nothing.
            lastPlaceholder = placeholder
            polyfillArgs.clear()
            // Splits on every comma; an argument wrapped in single quotes has all its single
            // quotes turned into double quotes, so "'a',3" yields "a" in double quotes and 3.
            val p = Pattern.compile("^'.*'\$")
            for (arg in placeholder.split(",").toTypedArray()) {
                var arg = arg
                if (p.matcher(arg).matches()) {
                    arg = arg.replace('\'', '"')
                }
                polyfillArgs.add(arg)
            }
            // src-polyfill may arrive before or after src-format. If scheme is not yet set only
            // the log below runs, and setSrcFormat later calls loadPolyfillContent, which then
            // sees polyfillEnabled.
            polyfillEnabled = true
            when (scheme) {
                "http", "https", "file" -> loadPolyfillContent()
                else -> LLog.e("x-lottie", "lynx-lottie: src-polyfill only valid when schema of srcWithPlaceHolder 'file'(come from Gecko), 'https', 'http' ")
            }
        }
    }

    @LynxProp(name = "src-format")
    fun setSrcFormat(source: String?) {
        // Resets srcPrefix, content, fileReady and the image delegate before any new loading
        // starts.
        srcPrefix = null
        content = ""
        fileReady = false
        (mView as LottieAnimationView).setImageAssetDelegate(null)
        if (TextUtils.isEmpty(source)) {
            return
        }
        try {
            // The redirected url is URL-decoded as UTF-8 before it is parsed, so its scheme and
            // path are read in decoded form.
            val url = URLDecoder.decode(ImageUrlRedirectUtils.redirectUrl(getLynxContext(), source), "UTF-8")
            if (url == null) {
                (mView as LottieAnimationView).setAnimationFromUrl(source)
                return
            }
            val uri = Uri.parse(url)
            val scheme = uri.scheme
            // A url without a scheme is logged and dropped.
            if (scheme == null) {
                LLog.e("x-lottie", "asset for src-format must be in one of 'http','https' 'file'")
                return
            }
            // Only http, https and file load a template; any other scheme is logged and leaves the
            // view unchanged.
            when (scheme) {
                "http", "https" -> {
                    if (url.endsWith(".json")) {
                        updateSrcPrefix(url)
                    }
                    // Both http and https store "https", a value setSrcPolyfill accepts.
                    this.scheme = "https"
                    srcPath = url
                    updateSrcPrefix(url)

                    // download from url then load placeholder
                    com.bytedance.ies.xelement.lottie.LottieFileLoader.load(getLynxContext(), url, cacheConfig)
                        .addListener(LottieListener<File> {
                            // The download finishes asynchronously. fileReady and mPlaceholderFile
                            // are set first, then loadPolyfillContent applies the template if
                            // src-polyfill has already arrived.
                            fileReady = true
                            mPlaceholderFile = it
                            loadPolyfillContent()
                        }).addFailureListener(
                            LottieListener<Throwable> {
                                getLynxContext().a(url, "lottie", "x-lottie setSrcFormat Failed: " + it.message)
                            })
                }
                "file" -> {
                    this.scheme = "file"
                    srcPath = url
                    updateSrcPrefix(url)

                    // read the content from the file then load placeholder
                    val sb = StringBuilder()
                    // The file is read on the calling thread, each line followed by a newline, so
                    // the template keeps its line breaks.
                    BufferedReader(FileReader(uri.path)).use { br -> br.forEachLine { sb.append(it).append("\n") } }

                    content = sb.toString()
                    // Marks the template as ready for whichever of src-format or src-polyfill
                    // arrives last.
                    contentReady = true
                    loadPolyfillContent()
                }
                else -> LLog.e("x-lottie", "asset for src-format must be in one of 'http','https' 'file'")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LLog.e("x-lottie", e.message)
        }
    }

    /**
     * Fills the template and parses it as JSON with srcPath as the cache key, once both halves are
     * present; a downloaded file takes precedence over read content. A template holding %s with
     * the single argument 3 yields 3 in its place.
     */
    private fun loadPolyfillContent() {
        // set placeholder
        if (fileReady && polyfillEnabled) {
            val sb = StringBuilder()
            BufferedReader(FileReader(mPlaceholderFile)).use { br -> br.forEachLine { sb.append(it).append("\n") } }
            content = sb.toString()
            if (polyfillArgs.isNotEmpty()) {
                // Locale.ENGLISH keeps numeric conversions such as %f using '.' as the decimal
                // separator whatever the device locale is.
                val str = String.format(Locale.ENGLISH, content!!, *polyfillArgs.toTypedArray())
                (mView as LottieAnimationView).setAnimation(JsonReader(StringReader(str)), srcPath)
                // A new id is drawn only after the animation was set, so events from the filled
                // template carry it.
                animationId = UUID.randomUUID().toString()
            } else {
                LLog.e("x-lottie", "The content comes from 'src-polyfill' is empty, please check your usage")
            }
        } else if (contentReady && polyfillEnabled) {
            // The content branch reads no file and uses content exactly as setSrcFormat stored it.
            val str = String.format(Locale.ENGLISH, content!!, *polyfillArgs.toTypedArray())
            (mView as LottieAnimationView).setAnimation(JsonReader(StringReader(str)), srcPath)
            animationId = UUID.randomUUID().toString()
        }
    }

    @LynxProp(name = "rate", defaultInt = 6)
    fun setUpdateRate(rate: Int) {
        // For example, rate 10 sets a minimum gap of 100 ms between update events.
        if (rate <= 0) {
            return
        }
        updateRate = rate
    }

    @LynxProp(name = "update-rate", defaultInt = 6)
    fun setUpdateRate2(rate: Int) {
        setUpdateRate(rate)
    }

    @LynxProp(name = "start-frame", defaultInt = 0)
    fun setStartFrame2(startFrame: Int) {
        setStartFrame(startFrame)
    }

    @LynxProp(name = "end-frame", defaultInt = -1)
    fun setEndFrame2(endFrame: Int) {
        setEndFrame(endFrame)
    }

    /**
     * Unlike repetcount, this alias defaults to 0, so a missing repeat-count means no repeat while
     * a missing repetcount means infinite looping.
     */
    @LynxProp(name = "repeat-count", defaultInt = 0)
    fun setRepeatCount(repeatCount: Int) {
        setRepeat(repeatCount)
    }

    /**
     * Read only in onAnimationEnd, so a change takes effect at the next end of playback.
     */
    @LynxProp(name = "keeplastframe", defaultBoolean = true)
    fun setKeepLastFrame(keepLastFrame: Boolean) {
        this.keepLastFrame = keepLastFrame
    }

    @LynxProp(name = "autoplay", defaultBoolean = true)
    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        (mView as LynxLottieAnimationView).setMAutoPlay(autoPlay)
    }

    // implements UIMethod
    override fun setEvents(events: Map<*, *>?) {
        super.setEvents(events)
        // Keeps only the bound event names; sendAnimationEvent drops any event outside this set,
        // and a null map clears it.
        this.events = events?.keys as Set<String>?
    }

    @LynxUIMethod
    fun getDuration(params: ReadableMap, callback: Callback) {
        val data = JavaOnlyMap()
        if (mView != null) {
            // Replies code 0 with the Lottie duration truncated to Int under "data", or code 1
            // with a message when there is no view.
            data.putInt("data", (mView as LottieAnimationView).duration.toInt())
            callback.invoke(0, data)
        } else {
            data.putString("message", "view is not exist")
            callback.invoke(1, data)
        }
    }

    // `isListen` turns the `update` event on or off
    @LynxUIMethod
    fun listenAnimationUpdate(params: ReadableMap, callback: Callback) {
        val data = JavaOnlyMap()
        if (mView != null) {
            data.putBoolean("data", true)
            // Replies true whatever isListen was; the flag is read on the next animator tick.
            listenUpdate = params.getBoolean("isListen")
            callback.invoke(0, data)
        } else {
            data.putString("message", "view is not exist")
            callback.invoke(1, data)
        }
    }

    @LynxUIMethod
    fun isAnimating(params: ReadableMap, callback: Callback) {
        val data = JavaOnlyMap()
        if (mView != null) {
            data.putBoolean("data", (mView as LottieAnimationView).isAnimating)
            callback.invoke(0, data)
        } else {
            data.putString("message", "view is not exist")
            callback.invoke(1, data)
        }
    }

    @LynxUIMethod
    fun pause(params: ReadableMap, callback: Callback) {
        val data = JavaOnlyMap()
        if (mView != null) {
            // Unlike the "pause" playstatus, this pauses in place, so resume continues from the
            // same frame; paused is not set, so autoplay can restart playback on the next props
            // batch.
            try {
                (mView as LottieAnimationView).pauseAnimation()
                callback.invoke(0, data)
            } catch (e: Exception) {
                data.putString("message:", e.message)
                callback.invoke(1, data)
            }
        } else {
            data.putString("message", "view is not exist")
            callback.invoke(1, data)
        }
    }

    @LynxUIMethod
    fun play(params: ReadableMap, callback: Callback) {
        // A new animationId is drawn before playing, so every event of this run carries it.
        animationId = UUID.randomUUID().toString()
        val data = JavaOnlyMap()
        if (mView != null) {
            try {
                (mView as LottieAnimationView).playAnimation()
                callback.invoke(0, data)
            } catch (e: Exception) {
                data.putString("message:", e.message)
                callback.invoke(1, data)
            }
        } else {
            data.putString("message", "view is not exist")
            callback.invoke(1, data)
        }
    }

    @LynxUIMethod
    fun resume(params: ReadableMap, callback: Callback) {
        // resume also draws a new animationId, so events after resuming are not grouped with the
        // earlier run.
        animationId = UUID.randomUUID().toString()
        val data = JavaOnlyMap()
        if (mView != null) {
            try {
                (mView as LottieAnimationView).resumeAnimation()
                callback.invoke(0, data)
            } catch (e: Exception) {
                data.putString("message:", e.message)
                callback.invoke(1, data)
            }
        }
        if (mView == null) {
            data.putString("message", "view is not exist")
            callback.invoke(1, data)
        }
    }

    @LynxUIMethod
    fun stop(params: ReadableMap, callback: Callback) {
        val data = JavaOnlyMap()
        if (mView != null) {
            // cancelAnimation reaches the cancel listener, so stop sends a cancel event when it is
            // bound.
            try {
                (mView as LottieAnimationView).cancelAnimation()
                callback.invoke(0, data)
            } catch (e: Exception) {
                data.putString("message:", e.message)
                callback.invoke(1, data)
            }
        } else {
            data.putString("message", "view is not exist")
            callback.invoke(1, data)
        }
    }

    private fun sendAnimationEvent(eventName: String, current: Int, total: Int, loopIndex: Int, animationId: String?) {
        // Sends nothing unless the name is bound in events; the four values are captured when the
        // event is built.
        if (events != null && events!!.contains(eventName)) {
            // ready: when animation start
            // start: first frame animation
            // update: the status of every frame
            // repeat: onAnimationRepeat
            // cancel: onAnimationCancel
            // completion: onAnimationEnd
            getLynxContext()?.j()?.a(object : com.zenlafen.tasm.a.b(sign, eventName) {
                override fun a(): Map<String, Any?> {
                    // A LinkedHashMap keeps the payload keys in the order current, total,
                    // loopIndex, animationID.
                    val map: MutableMap<String, Any?> = LinkedHashMap()
                    map["current"] = current
                    map["total"] = total
                    map["loopIndex"] = loopIndex
                    map["animationID"] = animationId
                    return map
                }
            })
        }
    }

    // implements UIProperties
    override fun dispatchProperties(props: o) {
        // Applies each key of the batch; a null value gets the same default as the annotated prop,
        // for example a null autoplay becomes true and a null speed becomes 0.
        val iterator = props.a.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            // Keys not listed here go to the superclass, which receives the whole props object
            // once per such key.
            when (key) {
                "src" -> setSrc(props.a.getString(key))
                "src-format" -> setSrcFormat(props.a.getString(key))
                "json" -> setJson(props.a.getString(key))
                "src-polyfill" -> setSrcPolyfill(props.a.getString(key) ?: "")
                "autoplay" -> setAutoPlay(if (props.a.isNull(key)) true else props.a.getBoolean(key, true))
                "loop" -> setLoop(if (props.a.isNull(key)) false else props.a.getBoolean(key, false))
                "repetcount" -> setRepeat(if (props.a.isNull(key)) -1 else props.a.getInt(key, -1))
                "startframe" -> setStartFrame(if (props.a.isNull(key)) 0 else props.a.getInt(key, 0))
                "endframe" -> setEndFrame(if (props.a.isNull(key)) -1 else props.a.getInt(key, -1))
                "progress" -> setProgress(if (props.a.isNull(key)) 0.0.toFloat() else props.a.getDouble(key, 0.0).toFloat())
                "speed" -> setSpeed(if (props.a.isNull(key)) 0.0.toFloat() else props.a.getDouble(key, 0.0).toFloat())
                "playstatus" -> setPlayStatus(props.a.getString(key) ?: "")
                "objectfit" -> setObjectFit(props.a.getString(key) ?: "")
                "update-rate" -> setUpdateRate2(if (props.a.isNull(key)) 6 else props.a.getInt(key, 6))
                "keeplastframe" -> setKeepLastFrame(if (props.a.isNull(key)) true else props.a.getBoolean(key, true))
                "start-frame" -> setStartFrame2(if (props.a.isNull(key)) 0 else props.a.getInt(key, 0))
                "end-frame" -> setEndFrame2(if (props.a.isNull(key)) -1 else props.a.getInt(key, -1))
                "repeat-count" -> setRepeatCount(if (props.a.isNull(key)) 0 else props.a.getInt(key, 0))
                "rate" -> setUpdateRate(if (props.a.isNull(key)) 6 else props.a.getInt(key, 6))
                "auto-reverse" -> setReverseMode(if (props.a.isNull(key)) false else props.a.getBoolean(key, false))
                else -> super.dispatchProperties(props)
            }
        }
    }

    companion object {
        protected const val PROP_OBJECT_FIT = "objectfit"
    }

    interface FetchCallback {
        fun onSuccess(bitmap: Bitmap)
        fun onFailure()
    }

    /**
     * Loads src without the resource loader, so resourceMode is cleared and fetchBitmap falls back
     * to the scheme of srcPrefix. file is parsed on this thread, http and https are downloaded and
     * parsed in the listener, asset and assets load from the app's assets, and any other scheme
     * does nothing.
     */
    private fun loadSource(source: String?) {
        try {
            resourceMode = false;
            val url = ImageUrlRedirectUtils.redirectUrl(getLynxContext(), source)
            // A null redirect skips the scheme handling and hands source to setAnimationFromUrl.
            if (url != null) {
                val uri = Uri.parse(url)
                // A url without a scheme is dropped silently.
                val scheme = uri.scheme ?: return
                when (scheme) {
                    "file" -> {
                        updateSrcPrefix(url)
                        (mView as LottieAnimationView).setAnimation(JsonReader(FileReader(uri.path)), url)
                        animationId = UUID.randomUUID().toString()
                        return
                    }
                    "assets", "asset" -> {}
                    "http", "https" -> {
                        // srcPrefix is set only when the last path segment ends in .json, so
                        // network images are looked up beside that JSON; otherwise it stays
                        // cleared and no delegate is installed.
                        if (uri.lastPathSegment != null && uri.lastPathSegment!!.endsWith(".json")) {
                            updateSrcPrefix(url)
                        }

                        // download the file, then load it
                        com.bytedance.ies.xelement.lottie.LottieFileLoader.load(getLynxContext(), url, cacheConfig)
                            .addListener(LottieListener<File> {
                                // The id is drawn only once the download has succeeded, just
                                // before the animation is set.
                                animationId = UUID.randomUUID().toString()
                                (mView as LottieAnimationView).setAnimation(JsonReader(FileReader(it)), source)
                            })
                            .addFailureListener(LottieListener<Throwable> {
                                getLynxContext().a(url, "lottie", "x-lottie setSrc Failed: " + it.message)
                            })
                        return
                    }
                    else -> return
                }
                var uriPath = uri.path
                if (uriPath != null) {
                    if (uriPath.startsWith("/")) {
                        uriPath = uriPath.substring(1)
                    }
                    if (uriPath.endsWith(".json")) {
                        // A .json path with no '/' lies at the assets root, so its images folder
                        // is "images/".
                        val slash = uriPath.lastIndexOf('/')
                        val folder = if (slash >= 0) uriPath.substring(0, slash) + "/images/" else "images/"
                        (mView as LottieAnimationView).setImageAssetsFolder(folder)
                    }
                    (mView as LottieAnimationView).setAnimation(uriPath)
                    animationId = UUID.randomUUID().toString()
                    return
                }
                // A url whose path is null loads nothing.
                return
            }
            (mView as LottieAnimationView).setAnimationFromUrl(source)
        } catch (e: Exception) {
            e.printStackTrace()
            LLog.e("x-lottie", e.toString())
        }
    }
}
