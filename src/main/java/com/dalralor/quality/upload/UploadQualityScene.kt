/*
 * Upload scene info: the major scene is always "Upload", and the minor scene is the entry name
 * (Image or File).
 */
package com.dalralor.quality.upload

import com.dallaren.quality.SceneInfo

enum class UploadQualityScene : SceneInfo {
    Image,
    File;

    override fun getMinorScene(): String = name

    override fun getMajorScene(): String = "Upload"

    override fun getBusinessType(): String = "common"
}
