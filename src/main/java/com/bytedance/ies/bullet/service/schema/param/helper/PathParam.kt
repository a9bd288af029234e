/*
 * Declares a String parameter by passing the key "path", UriComponent.path() and an optional
 * default to BaseParam.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import com.bytedance.ies.bullet.service.schema.param.core.BaseParam

class PathParam(defaultValue: String? = null) :
    BaseParam<String>("path", UriComponent.path(), defaultValue)
