package com.dalralor.quality.upload

import com.dallaren.quality.SceneInfo

/**
 * The constant name becomes the minor scene, so renaming Image or File changes the reported scene.
 */
enum class UploadQualityScene : SceneInfo {
    Image,
    File;

    override val minorScene: String
        get() = name

    override val majorScene: String
        get() = "Upload"

    override val businessType: String
        get() = "common"
}
