/*
 * Builds a popup configuration from a schema Uri whose nested "url" query parameter carries the
 * popup options, plus values from a Bundle and the device screen. fromSchema reads each option
 * with SchemaParamReader and fills in defaults. It resolves sizes given as percentages or an
 * aspect ratio in dp, converts them to pixels with ScreenUtils and normalizes the colors before
 * calling the data class constructor. It also writes into the caller's bundle: a session id when
 * none is stored, and a flag when radius is positive.
 */
package com.bytedance.ies.bullet.service.popup

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.base.api.SessionIdGenerator
import com.bytedance.ies.bullet.service.popup.screen.ScreenUtils
import com.bytedance.ies.bullet.service.schema.util.SchemaParamReader
import com.bytedance.ies.bullet.ui.common.util.BarUtils
import org.json.JSONObject

/**
 * When built by fromSchema, width, height, touchLimit, dragMaxHeight and a positive radius are
 * pixels, and -1 in width or height means the dimension was not given; screenWidth and
 * screenHeight are only non-null for such an unset dimension.
 */
data class BulletPopUpConfig(
    val sessionId: String = "",
    val mode: Int = 0,
    private val extras: JSONObject,
    val triggerOrigin: Int = 0,
    val schema: Uri = Uri.EMPTY,
    val bundle: Bundle? = null,
    val width: Int = 0,
    val height: Int = 0,
    val touchLimit: Int = 0,
    val maskColor: String,
    val closeByMask: Boolean = false,
    private val closeByGesture: Boolean = false,
    val keyboardStyle: JSONObject? = null,
    val style: JSONObject? = null,
    val blockBackPress: Boolean = false,
    val listenKeyboard: Boolean = false,
    val lastContainerID: String = "",
    var extraBundle: Bundle? = null,
    val screenWidth: Int? = null,
    val screenHeight: Int? = null,
    private val ensureShowOnForeground: Boolean = false,
    private val showLoading: Boolean = false,
    val showError: Boolean = false,
    val radius: Int = -1,
    val closeByMaskUntilLoaded: Boolean = false,
    val allowClosed: Boolean = true,
    var dragMaxHeight: Int = 0,
    val dragByGesture: Boolean = false,
    val dragFollowGesture: Boolean = true,
    val dragBack: Boolean = true,
    val title: String = "",
    val hideNavBar: Boolean = false,
    val titleColor: String? = null,
    val navBarColor: String? = null,
) {

    companion object {

        /**
         * Both dimensions must be zero or negative; fromSchema leaves a dimension at -1 when
         * neither a size nor a percent other than 100 was given, so width_percent=100 with no
         * width also counts as full size.
         */
        fun isFullScreenSize(config: BulletPopUpConfig): Boolean {
            return config.width <= 0 && config.height <= 0
        }

        @JvmStatic
        fun fromSchema(schema: Uri, bundle: Bundle, context: Context): BulletPopUpConfig {
            // All later options are read from this nested url, not from schema itself; without a
            // "url" parameter the reads target Uri.EMPTY.
            var url = Uri.EMPTY
            SchemaParamReader.getParam(schema, "url")?.let {
                url = Uri.parse(it)
            }
            // mode values: 1 = bottom, 3 = right, 0 = anything else
            var mode = 0
            // A numeric "type" wins, mapping 2 to mode 3; popup_enter_type is read only when type
            // is absent or not an integer, because the let block yields Unit and never triggers
            // the elvis.
            SchemaParamReader.getParam(url, "type")?.toIntOrNull()?.let {
                mode = when (it) {
                    1 -> 1
                    2 -> 3
                    else -> 0
                }
            } ?: SchemaParamReader.getParam(url, "popup_enter_type")?.let {
                mode = when (it) {
                    "bottom" -> 1
                    "right" -> 3
                    else -> 0
                }
            }
            val triggerOrigin =
                SchemaParamReader.getParam(url, "trigger_origin")?.toIntOrNull() ?: 0

            val maskColor = SchemaParamReader.getParam(url, "mask_color") ?: ""
            val closeByMask = SchemaParamReader.getParam(url, "close_by_mask") == "1"
            val closeByGesture = SchemaParamReader.getParam(url, "close_by_gesture") == "1"
            val blockBackPress = SchemaParamReader.getParam(url, "block_back_press") == "1"
            val listenKeyboard = SchemaParamReader.getParam(url, "listen_keyboard") == "1"
            val lastContainerID = SchemaParamReader.getParam(url, "origin_container_id") ?: ""

            // -1 marks a size or percent as not given; width and height stay in dp until the
            // conversion further down.
            var width = SchemaParamReader.getParam(url, "width")?.toIntOrNull() ?: -1
            var height = SchemaParamReader.getParam(url, "height")?.toIntOrNull() ?: -1
            val widthPercent = SchemaParamReader.getParam(url, "width_percent")?.toIntOrNull() ?: -1
            val heightPercent = SchemaParamReader.getParam(url, "height_percent")?.toIntOrNull() ?: -1
            val aspectRatio = SchemaParamReader.getParam(url, "aspect_ratio")?.toDoubleOrNull() ?: -1

            val touchLimit = SchemaParamReader.getParam(url, "touch_limit")?.toIntOrNull() ?: 0
            val showOnForeground = SchemaParamReader.getParam(url, "show_on_foreground") == "1"
            // Unlike the "== \"1\"" flags, showLoading, showError and allowClosed default to true
            // and only an explicit "0" turns them off.
            val showLoading = SchemaParamReader.getParam(url, "show_loading") != "0"
            val showError = SchemaParamReader.getParam(url, "show_error") != "0"
            val radius = SchemaParamReader.getParam(url, "radius")?.toIntOrNull() ?: -1
            val closeByMaskUntilLoaded = SchemaParamReader.getParam(url, "mask_close_until_loaded") == "1"
            val allowClosed = SchemaParamReader.getParam(url, "allowClosed") != "0"

            // 下拉类参数
            var dragMaxHeight = SchemaParamReader.getParam(url, "drag_height")?.toIntOrNull() ?: -1
            val dragMaxHeightPercent = SchemaParamReader.getParam(url, "drag_height_percent")?.toIntOrNull() ?: -1
            // Null when drag_except_statusbar is absent or not numeric; true only for the value 1.
            val dragExceptBarHeight = SchemaParamReader.getParam(url, "drag_except_statusbar")?.toIntOrNull()?.let {
                it == 1
            }
            var dragByGesture = SchemaParamReader.getParam(url, "drag_by_gesture") == "1"
            // Following the gesture defaults to on when the parameter is missing, while drag_back
            // defaults to off.
            val dragFollowGesture = (SchemaParamReader.getParam(url, "drag_follow_gesture")?.toIntOrNull() ?: 1) == 1
            val dragBack = (SchemaParamReader.getParam(url, "drag_back")?.toIntOrNull() ?: 0) == 1

            val title = SchemaParamReader.getParam(url, "title") ?: ""
            // The navigation bar is hidden unless hide_nav_bar is present with an integer other
            // than 1.
            val hideNavigationBar = (SchemaParamReader.getParam(url, "hide_nav_bar")?.toIntOrNull() ?: 1) == 1

            // The '#' is added before normalizeColor sees the value: "ffffff80" becomes the 9-char
            // "#ffffff80" and then "#80ffffff", while "ffffff" becomes the 7-char "#ffffff", which
            // normalizeColor leaves unchanged.
            val textColor = bundle.getString("__x_bullet_text_color")?.let { "#$it" }
            val navBarColor = bundle.getString("__x_bullet_bg_color")?.let { "$it" }

            val keyboardStyle = JSONObject()
            val style = JSONObject()

            val sessionId = ensureSessionId(bundle)

            // Gesture closing turns the bottom mode 1 into mode 2; the right mode 3 is left as is.
            if (closeByGesture && mode == 1) {
                mode = 2
            }

            // The height is kept in dp; with drag_except_statusbar=1 the navigation bar height,
            // converted from px to dp, is subtracted, and this reduced value drives height_percent
            // and drag_height_percent.
            var screenHeight = ScreenUtils.getScreenSize(context).height
            if (dragExceptBarHeight == true) {
                screenHeight = ScreenUtils.getScreenSize(context).height - ScreenUtils.px2dp(BarUtils.instance.getNavigationBarHeight(context), context)
            }
            if (width == -1) {
                // A percent of 100 keeps width at -1, meaning full width; for example, 50 on a 360
                // dp wide screen gives 180 dp.
                if (widthPercent != -1 && widthPercent != 100) {
                    width = (widthPercent * ScreenUtils.getScreenSize(context).width / 100.0).toInt()
                }
            }
            // Once a width is known, aspect_ratio overrides height and height_percent: width 200
            // dp with ratio 1.5 gives height 300 dp.
            if (aspectRatio != -1 && width != -1) {
                height = ((aspectRatio as Double) * width).toInt()
            } else if (height == -1) {
                if (heightPercent != -1 && heightPercent != 100) {
                    height = (heightPercent * screenHeight / 100.0).toInt()
                }
            }
            // Conversion comes after all dp arithmetic so that percents and ratios are applied to
            // dp values, not pixels.
            if (width != -1) {
                width = ScreenUtils.dp2px(width, context)
            }
            if (height != -1) {
                height = ScreenUtils.dp2px(height, context)
            }

            if (dragByGesture) {
                if (dragMaxHeight == -1) {
                    // Unlike width and height, a drag percent of exactly 100 is applied.
                    if (dragMaxHeightPercent != -1 && dragMaxHeightPercent <= 100) {
                        dragMaxHeight = (dragMaxHeightPercent * screenHeight / 100.0).toInt()
                    }
                }
                if (dragMaxHeight != -1) {
                    dragMaxHeight = ScreenUtils.dp2px(dragMaxHeight, context)
                }
                // Dragging is dropped when the drag limit does not exceed the popup height in px;
                // with both left at -1 it is dropped, while an unset height of -1 and any drag
                // limit keeps it.
                if (dragMaxHeight <= height) {
                    dragByGesture = false
                }
            } else {
                // -1 marks "no drag limit" whenever drag_by_gesture is not "1".
                dragMaxHeight = -1
            }

            if (radius > 0) {
                bundle.putBoolean("", true)
            }

            // Only a positive touch_limit is converted to px; anything else becomes 0.
            val touchCancel = if (touchLimit > 0) {
                ScreenUtils.dp2px(touchLimit, context)
            } else {
                0
            }

            val newMaskColor = normalizeColor(maskColor)

            // The screen size is filled in, converted to px, only for a dimension left at -1,
            // giving the popup a concrete size there.
            val screenWidth = if (width == -1) {
                ScreenUtils.dp2px(ScreenUtils.getScreenSize(context).width, context)
            } else {
                null
            }
            val screenHeightInt = if (height == -1) {
                ScreenUtils.dp2px(ScreenUtils.getScreenSize(context).height, context)
            } else {
                null
            }

            // Only a positive radius is converted to px; zero or the default -1 pass through
            // unchanged.
            val radiusValue = if (radius > 0) {
                ScreenUtils.dp2px(radius, context)
            } else {
                radius
            }

            val realTitleColor = if (textColor != null) { normalizeColor(textColor) } else null
            val realNavBarColor = if (navBarColor != null) { normalizeColor(navBarColor) } else null

            // extras is a new empty object, keyboardStyle and style are empty objects, and
            // extraBundle starts null; only a caller can later assign the var extraBundle.
            return BulletPopUpConfig(
                sessionId = sessionId,
                mode = mode,
                extras = JSONObject(),
                triggerOrigin = triggerOrigin,
                schema = schema,
                bundle = bundle,
                width = width,
                height = height,
                touchLimit = touchCancel,
                maskColor = newMaskColor,
                closeByMask = closeByMask,
                closeByGesture = closeByGesture,
                keyboardStyle = keyboardStyle,
                style = style,
                blockBackPress = blockBackPress,
                listenKeyboard = listenKeyboard,
                lastContainerID = lastContainerID,
                extraBundle = null,
                screenWidth = screenWidth,
                screenHeight = screenHeightInt,
                ensureShowOnForeground = showOnForeground,
                showLoading = showLoading,
                showError = showError,
                radius = radiusValue,
                closeByMaskUntilLoaded = closeByMaskUntilLoaded,
                allowClosed = allowClosed,
                dragMaxHeight = dragMaxHeight,
                dragByGesture = dragByGesture,
                dragFollowGesture = dragFollowGesture,
                dragBack = dragBack,
                title = title,
                hideNavBar = hideNavigationBar,
                titleColor = realTitleColor,
                navBarColor = realNavBarColor,
            )
        }

        // Moves the trailing alpha pair of an 8/9 char color to the front; prefixes 6 char colors with '#'
        private fun normalizeColor(color: String): String {
            var newColor = color
            // Lengths other than 6, 8 and 9 are returned unchanged; "ff000080" becomes
            // "#80ff0000", and "#ff000080" loses its '#' first and gives the same result.
            if (newColor.length == 8 || newColor.length == 9) {
                if (newColor.contains("#")) {
                    newColor = newColor.drop(1)
                }
                newColor = newColor.takeLast(2) + newColor.dropLast(2)
                newColor = "#$newColor"

            } else if (newColor.length == 6) {
                newColor = "#$newColor"
            }
            return newColor
        }

        /**
         * The generated id is stored back into the bundle, so anything later reading
         * "__x_session_id" from the same bundle sees the id used here.
         */
        private fun ensureSessionId(bundle: Bundle): String {
            var sessionId = bundle.getString("__x_session_id")
            if (sessionId.isNullOrEmpty()) {
                sessionId = SessionIdGenerator.generate()
                bundle.putString("__x_session_id", sessionId)
            }
            return sessionId
        }
    }
}
