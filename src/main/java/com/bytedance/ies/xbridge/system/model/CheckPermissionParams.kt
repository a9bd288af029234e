package com.bytedance.ies.xbridge.system.model

import com.bytedance.ies.xbridge.BridgeParams
import com.bytedance.ies.xbridge.getString
import com.bytedance.ies.xbridge.model.params.BaseParamModel

/**
 * Params of x.checkPermission: the permission asked about (camera, microphone, photoAlbum,
 * location, vibrate, notification, calendar).
 */
class CheckPermissionParams : BaseParamModel() {
    lateinit var permission: String

    override fun provideParamList(): List<String> = listOf("permission")

    companion object CheckPermissionParamsParser {
        @JvmStatic
        fun parse(params: BridgeParams): CheckPermissionParams? {
            val permission = params.getString("permission")
            // An empty or missing name gives null. Any non-empty name passes here, and the method
            // itself refuses unknown names.
            if (permission.isEmpty()) return null
            return CheckPermissionParams().also { it.permission = permission }
        }
    }
}
