/*
 * Declares a String parameter by passing the key "authority", UriComponent.authority() and an
 * optional default to BaseParam.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import com.bytedance.ies.bullet.service.schema.param.core.BaseParam

class AuthorityParam(defaultValue: String? = null) :
    BaseParam<String>("authority", UriComponent.authority(), defaultValue)
