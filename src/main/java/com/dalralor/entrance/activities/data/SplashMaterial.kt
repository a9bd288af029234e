/*
 * Carries a splash screen's image, button image and target link, with each image given once for
 * ordinary screens and once for screens wider than 16:9. It is filled from JSON by
 * toSplashMaterial, and its id, name and expiry come from BaseMaterial.
 */
package com.dalralor.entrance.activities.data

class SplashMaterial : BaseMaterial() {
    /// 不同尺寸图片信息，用于宽屏适配
    var imageWidthGraterThan16To9: Int = 0
    var imageHeightGraterThan16To9: Int = 0
    var imageUrlGrater16to9: String? = null

    var imageWidth: Int = 0
    var imageHeight: Int = 0
    var imageUrl: String? = null

    // 跳转链接
    var openUrl: String? = null

    /**
     * The button image has the same two size sets as the main image. Sizes default to 0 and URLs
     * to null until they are set.
     */
    var imageButtonWidthGrater16to9: Int =  0
    var imageButtonHeightGrater16to9: Int =  0
    var imageButtonUrlGrater16to9: String? =  null

    var imageButtonWidth: Int = 0
    var imageButtonHeight: Int = 0
    var imageButtonUrl: String? = null
}
